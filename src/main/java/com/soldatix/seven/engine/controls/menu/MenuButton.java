/*
 * A fixed-size menu button that calls the logic's menuPressed on click and takes a blue tint while
 * pressed. When a camera controller is set, its x follows the camera's left edge, so it keeps its
 * screen position as the view scrolls horizontally.
 */
package com.soldatix.seven.engine.controls.menu;

import com.badlogic.gdx.graphics.Color;
import com.soldatix.seven.achievescene.CameraController;
import com.soldatix.seven.engine.BaseLogic;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

public class MenuButton extends Button
{
    /**
     * Fixed once at class load: 0.3 on large screens and 0.4 otherwise.
     */
    public static final float SIZE = BaseRenderer.isLargeScreen() ? 0.3f : 0.4f;
    private CameraController camController;

    public MenuButton(final BaseLogic logic, CameraController camController)
    {
        this(logic);
        setCamController(camController);
    }

    public MenuButton(final BaseLogic logic)
    {
        super(BaseRenderer.C_WIDTH, BaseRenderer.C_HEIGHT, SIZE, SIZE);
        setOrigin(1, 1);

        setDrawBehavior(new MenuButtonDrawBehavior(
                new RegionContainer("environment", "menubutton", this), this));

        setOnClickCommand(new DelegateAction()
        {
            @Override
            public void run()
            {
                logic.menuPressed();
            }
        });
    }

    @Override
    public float getX()
    {
        // Offsets by the camera's left edge. With position.x 4.8, camera x 10 and camera width
        // 4.8, the result is 4.8 + 10 - 2.4 = 12.4. Without a controller the base x is used, and y
        // is never shifted.
        return camController != null ?
                position.x + camController.getCamPosition().x - camController.getCamWidth() / 2.0f : super.getX();
    }

    public void setCamController(CameraController camController)
    {
        this.camController = camController;
    }

    @Override
    protected void onPressedChanged(boolean newValue)
    {
        // The cast assumes the draw behavior set in the constructor was not replaced with another
        // type.
        super.onPressedChanged(newValue);
        ((MenuButtonDrawBehavior)drawBehavior).setPressed(newValue);
    }

    private class MenuButtonDrawBehavior extends BasicDrawBehavior
    {
        private final Color pressedColor = new Color(0, 0.5f, 0.75f , 1);

        public MenuButtonDrawBehavior(GraphicContainer graphicContainer, MenuButton managedObject)
        {
            super(graphicContainer, managedObject);
        }

        public void setPressed(boolean pressed)
        {
            // Releasing the button restores its current colour rather than a cached one.
            graphicContainer.setColor(pressed ? pressedColor : MenuButton.this.getColor());
        }
    }
}
