/*
 * Moves an actor's x to a fixed target over time, starting from wherever the actor is when the
 * action begins.
 */
package com.soldatix.seven.engine.scene2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class MoveToXAction extends TemporalAction
{
	private float start, end;

	public MoveToXAction(float end, float duration, Interpolation interpolation)
	{
		super(duration, interpolation);
		this.end = end;
	}

	@Override
	protected void begin()
	{
		start = actor.getX();
	}

	@Override
	protected void update(float percent)
	{
		// percent arrives already eased; for example, start 100, end 300 and percent 0.5 give x
		// 200.
		this.actor.setX(start + (end - start) * percent);
	}

}
