/*
 * Moves an actor's y to a fixed target over time, starting from wherever the actor is when the
 * action begins.
 */
package com.soldatix.seven.engine.scene2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class MoveToYAction extends TemporalAction
{
	private float start, end;

	public MoveToYAction(float end, float duration, Interpolation interpolation)
	{
		super(duration, interpolation);
		this.end = end;
	}

	@Override
	protected void begin()
	{
		start = actor.getY();
	}

	@Override
	protected void update(float percent)
	{
		// percent arrives already eased; for example, start 50, end 150 and percent 0.25 give y
		// 75.
		this.actor.setY(start + (end - start) * percent);
	}

}
