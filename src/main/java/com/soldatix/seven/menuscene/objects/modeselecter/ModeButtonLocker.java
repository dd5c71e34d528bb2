/*
 * Overlay button for a locked mode button. It hit-tests with the mode button's bounds, runs the
 * lock command when clicked, and tints its mode_locker region light blue while pressed. ModeButton
 * shows or hides it through setEnabled.
 */
package com.soldatix.seven.menuscene.objects.modeselecter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

class ModeButtonLocker extends Button {

	/**
	 * At 400 by 180 pixels the buffer constants give 160 pixels per unit (180 / 1.125), the same
	 * density as ModeButton. The locker is taller than the button.
	 */
	public static final float WIDTH = 2.5f;
	public static final float HEIGHT = 1.125f;
	public static final int BUFFER_W = 400;
	public static final int BUFFER_H = 180;
	
	private final ModeButton modeButton;
	private final ModeButtonDrawBehavior drawBehavior;

	public ModeButtonLocker(ModeButton modeButton, DelegateAction lockCommand) {
		super(0, 0, WIDTH, HEIGHT);

		this.modeButton = modeButton;
		this.setOnClickCommand(lockCommand);
		setOrigin(0.5f, 0.5f);

		drawBehavior = new ModeButtonDrawBehavior(
			new RegionContainer("environment", "mode_locker", this),
			this
		);
		setDrawBehavior(drawBehavior);
	}

	@Override
	protected void onPressedChanged(boolean pressed) {
		super.onPressedChanged(pressed);

		drawBehavior.updateColor(pressed);
	}

	@Override
	public Rectangle getBounds() {
		return modeButton.getBounds();
	}

	/**
	 * Drawable and touchable are switched together, so a hidden locker also stops taking touches.
	 */
	public void setEnabled(boolean enable) {
		setDrawable(enable);
		setTouchable(enable);
	}

	private class ModeButtonDrawBehavior extends BasicDrawBehavior {

		private final Color releasedColor = Color.WHITE;
		/**
		 * This is an opaque light blue. updateColor hands one of these two instances to the
		 * container on every press change.
		 */
		private final Color pressedColor = new Color(0.3f, 0.7f, 0.9f, 1f);

		public ModeButtonDrawBehavior(GraphicContainer graphicContainer, BaseObject baseObject) {
			super(graphicContainer, baseObject);
		}

		public void updateColor(boolean pressed) {
			graphicContainer.setColor(pressed ? pressedColor : releasedColor);
		}
	}
}
