/*
 * Touch-driven button that tracks a pressed state and fires a click when a touch is released
 * inside its area. Touch down presses it only while it is drawable, and dragging keeps it pressed
 * only while inside the touchable area. Release always clears the press before deciding whether to
 * click. A click runs the optional command and then plays the click sound at volume 0.15 unless
 * that sound is null; performClick takes the same path without any touch.
 */
package com.soldatix.seven.engine.controls;

import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.DelegateAction;

public class Button extends BaseObject {
    private boolean isPressed;
    private String clickSound = "click";

    private DelegateAction onClickCommand;

    public Button(float x, float y, float width, float height) {
        super(x, y, width, height);
        setPressed(false);
    }

    @Override
    protected void onTouchDown(float x, float y) {
        if (!isDrawable()) return;

        super.onTouchDown(x, y);
        setPressed(true);
    }

    @Override
    protected void onTouchDragged(float x, float y) {
        super.onTouchDragged(x, y);

        setPressed(isWithinTouchableArea(x, y));
    }

    @Override
    protected void onTouchUp(float x, float y) {
        super.onTouchUp(x, y);
        setPressed(false);

        if (isWithinTouchableArea(x, y)){
            onClick();
        }
    }

    /**
     * Sets the sound to be played after button is pressed.
     * @param fxName Name of the sound effect or null when no sound is needed.
     */
    public void setClickSound(String fxName) {
        this.clickSound = fxName;
    }

    public final boolean isPressed() {
        return isPressed;
    }

    public final void setPressed(boolean isPressed) {
        // Returning early on no change means onPressedChanged fires only on real transitions; for
        // example, many drag events inside the area notify just once.
        if (this.isPressed == isPressed) return;

        this.isPressed = isPressed;
        onPressedChanged(isPressed());
    }

    protected void onPressedChanged(boolean pressed) { }

    protected void onClick() {
        if (onClickCommand != null) {
            onClickCommand.run();
        }
        if (clickSound != null) {
            MainGame.inst().getSounds().play(clickSound, 0.15f);
        }
    }

    public void setOnClickCommand(DelegateAction onClickCommand) {
        this.onClickCommand = onClickCommand;
    }

    protected DelegateAction getOnClickCommand() {
        return onClickCommand;
    }

    public final void performClick() {
        onClick();
    }

}
