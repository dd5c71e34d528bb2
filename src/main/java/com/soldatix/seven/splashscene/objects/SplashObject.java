/*
 * Plays a short burst effect for one sprite. The sprite stays hidden until performActions resets
 * it to the splash centre at half size and full opacity. It then fades out while growing and
 * drifting randomly over 0.2 s. When the timeline completes, onEvent hides it again and notifies
 * the end listener, so the effect can be replayed any number of times.
 */
package com.soldatix.seven.splashscene.objects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.ObjectActionEndListener;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;
import com.soldatix.seven.splashscene.SplashRenderer;

public class SplashObject extends BaseObject implements TweenCallback{
	
	public final static float ACTIONS_DURATION = 0.2f;
	
	public static final float START_SCALE = 0.5F;
	public static final float END_SCALE = 1.5F;
	
	/**
	 * Read once when the class is initialised, so the start point does not follow later changes to
	 * the renderer's centre.
	 */
	public static final float START_X = SplashRenderer.getCenterX();
	public static final float START_Y = SplashRenderer.getCenterY();
	
	public static final float MAX_Y_DEVIATION = 0.5F;
	public static final float MAX_X_DEVIATION = 1.0F;
	
	public static final float WIDTH = 3.0F;
	public static final float HEIGHT = 3.0F;
	
	private final ObjectActionEndListener endListener;

	public SplashObject(TextureAtlas atlas, String name, ObjectActionEndListener endListener) {
		super(START_X, START_Y, WIDTH, HEIGHT);
		
		this.endListener = endListener;
		
		this.origin.set(0.5f, 0.5f);
		// The sprite starts invisible and untouchable, and nothing shows until performActions is
		// called.
		this.setOpacity(0.0f);
		this.setDrawable(false);
		this.setTouchable(false);
		
		setDrawBehavior(new BasicDrawBehavior(new RegionContainer(atlas, name, this), this));
	}

	public void performActions(){
		super.preventTween();
		// The reset must run before the timeline is built, because the random position target is
		// computed from the centre position it sets.
		this.reset();
		// The three tweens run in parallel. The x target is offset by nextFloat*2-1, a range of
		// [-1, 1): a draw of 0.25 gives -0.5. The y target only rises, by [0, 0.5).
		Timeline.createSequence().beginParallel()
						.push(Tween.to(this, BaseObjectAccessor.OPACITY, ACTIONS_DURATION).target(0).ease(Quad.OUT))
						.push(Tween.to(this, BaseObjectAccessor.SCALE, ACTIONS_DURATION).target(END_SCALE).ease(Quad.OUT))
						.push(Tween.to(this, BaseObjectAccessor.POSITION, ACTIONS_DURATION)
						.target(position.x + RandomProvider.getRandom().nextFloat()*MAX_X_DEVIATION*2 - 1.0f, 
								position.y + RandomProvider.getRandom().nextFloat()*MAX_Y_DEVIATION).ease(Linear.INOUT))
						.setCallback(this)
				.start(TweenProvider.getManager());
	}
	
	private void reset(){
		this.setScale(START_SCALE);
		this.isDrawable = true;
		this.setOpacity(1.0f);
		this.setPosition(START_X, START_Y);	
	}
	
	@Override
	public void reloadGraphics() {
		
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		// Only the COMPLETE event ends the effect, which leaves the object hidden at START_SCALE
		// for the next run.
		if(type == TweenCallback.COMPLETE){
			isDrawable = false;
			setScale(START_SCALE);
			endListener.onObjectActionsEnd();
		}
	}



}
