/*
 * Button drawing that swaps between two graphics: the pressed one while the button reports
 * pressed, the released one otherwise. It draws before the button's children and nothing after
 * them.
 */
package com.soldatix.seven.engine.drawbehaviors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;

/**
 * DrawBehavior for the buttons with two GraphicsContainer objects - one for the pressed button and one for the released button.
 */
public class BasicButtonDrawBehavior extends DrawBehavior {
    private final Button managedButton;
    private final GraphicContainer releasedGraphic;
    private final GraphicContainer pressedGraphic;

    public BasicButtonDrawBehavior(GraphicContainer releasedGraphic, GraphicContainer pressedGraphic, Button managedButton) {
        super(managedButton);
        this.managedButton = managedButton;
        this.releasedGraphic = releasedGraphic;
        this.pressedGraphic = pressedGraphic;

        // Registering both lets redraw initialize the pair and dispose release it; the
        // constructor's redraw prepares them before the first frame.
        registerGraphicContainer(releasedGraphic);
        registerGraphicContainer(pressedGraphic);

        redraw();
    }

    @Override
    public void preChildrenDraw(SpriteBatch spriteBatch, float deltaTime) {
        if (managedButton.isPressed())
            pressedGraphic.draw(spriteBatch);
        else releasedGraphic.draw(spriteBatch);
    }

    @Override
    public void postChildrenDraw(SpriteBatch spriteBatch, float deltaTime) {
    }
}
