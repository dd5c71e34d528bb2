/*
 * Button that flips a boolean state on each click before running the normal click handling, so the
 * click command already sees the new state. A change notifies the optional action first and then
 * the onToggleStateChanged hook. Setting the same value notifies nothing, and the constructor's
 * initial value is set without any notification.
 */
package com.soldatix.seven.engine.controls;

import com.soldatix.seven.engine.DelegateAction;

public class ToggleButton extends Button {

    private boolean isToggledOn = false;

    private DelegateAction toggleChangedAction = null;

    public ToggleButton(float x, float y, float width, float height, boolean toggledOn) {
        super(x, y, width, height);
        isToggledOn = toggledOn;
    }

    public final boolean isToggledOn() {
        return isToggledOn;
    }

    protected final void setToggledOn(boolean isToggledOn) {
        if (this.isToggledOn == isToggledOn) return;

        this.isToggledOn = isToggledOn;

        if (toggleChangedAction != null) {
            toggleChangedAction.run();
        }
        onToggleStateChanged(isToggledOn);
    }

    protected void onToggleStateChanged(boolean isToggledOn) { }

    public final void setToggledChangedAction(DelegateAction action) {
        this.toggleChangedAction = action;
    }

    @Override
    protected void onClick() {
        setToggledOn(!isToggledOn);
        super.onClick();
    }
}
