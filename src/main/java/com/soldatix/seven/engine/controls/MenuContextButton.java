/*
 * Menu button placed near the top of the canvas whose click calls the logic's menuPressed. When a
 * camera controller is attached, getX reports the stored x shifted by the camera's left edge, so
 * the button follows a scrolling camera. Pressing tints its region blue and releasing restores the
 * button's own colour.
 */
package com.soldatix.seven.engine.controls;

import com.badlogic.gdx.graphics.Color;
import com.soldatix.seven.achievescene.CameraController;
import com.soldatix.seven.engine.BaseLogic;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

public class MenuContextButton extends Button {
    public static final float INDENT = 0.05f;
    /**
     * 0.3 units on large screens and 0.4 otherwise; the back and sound buttons use the same rule
     * for their layout.
     */
    public static final float SIZE = BaseRenderer.isLargeScreen()
            ? 0.3f
            : 0.4f;

    private CameraController camController;

    public MenuContextButton(final BaseLogic logic, CameraController controller) {
        this(logic);
        setCamController(controller);
    }

    public MenuContextButton(final BaseLogic logic) {
        super(2.95f, BaseRenderer.C_HEIGHT - INDENT, SIZE, SIZE);

        setOrigin(1, 1);

        setDrawBehavior(new MenuButtonDrawBehavior(
                new RegionContainer("environment", "menubutton", this),
                this));
        setOnClickCommand(new DelegateAction() {
            @Override
            public void run() {
                logic.menuPressed();
            }
        });
    }

    @Override
    protected void onPressedChanged(boolean pressed) {
        super.onPressedChanged(pressed);

        ((MenuButtonDrawBehavior) drawBehavior).setPressed(pressed);
    }

    @Override
    public float getX() {
        if (camController != null) {
            // The camera's left edge is its centre minus half its width. For example, stored x
            // 2.95 with the camera at 5 and width 4 gives 2.95 + 5 - 2 = 5.95.
            return position.x + camController.getCamPosition().x - camController.getCamWidth()/2;
        } else {
            return super.getX();
        }
    }

    public void setCamController(CameraController camController) {
        this.camController = camController;
    }

    private class MenuButtonDrawBehavior extends BasicDrawBehavior {
        private final Color pressedColor = new Color(0f, .5f, .75f, 1f);

        public MenuButtonDrawBehavior(GraphicContainer container, MenuContextButton object) {
            super(container, object);
        }

        /**
         * Called on every pressed transition. The unpressed colour is read from the button at that
         * moment, so a colour set while pressed takes effect on release.
         */
        public void setPressed(boolean pressed) {
            graphicContainer.setColor(pressed ? pressedColor : MenuContextButton.this.getColor());
        }
    }
}
