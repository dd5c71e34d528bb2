/*
 * Tween Engine accessor that lets tweens read and write an Actor's scale, position, rotation and
 * alpha, chosen by the type constants. getValues fills the array and returns how many components
 * that type has, and setValues writes them back in the same order.
 */
package com.soldatix.seven.engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ActorAccessor implements TweenAccessor<Actor> {
	public static final int SCALE		= 0;
	public static final int XY			= 1;
	public static final int ROTATION	= 2;
	public static final int ALPHA		= 3;

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		switch (tweenType) {
			case SCALE:
				// Only the X scale is read, while setValues applies the value to both axes.
				returnValues[0] = target.getScaleX();
				return 1;
			case XY:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				return 2;
			case ROTATION:
				returnValues[0] = target.getRotation();
				return 1;
			case ALPHA:
				returnValues[0] = target.getColor().a;
				return 1;
			default:
				// Unknown types report -1 components and setValues ignores them.
				return -1;
		}
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case SCALE:
				target.setScale(newValues[0]);
				break;
			case XY:
				target.setX(newValues[0]);
				target.setY(newValues[1]);
				break;
			case ROTATION:
				target.setRotation(newValues[0]);
				break;
			case ALPHA:
				// The value is written straight into the actor's Color, so the change shows on the
				// next draw.
				target.getColor().a = newValues[0];
				break;
		}
	}
}
