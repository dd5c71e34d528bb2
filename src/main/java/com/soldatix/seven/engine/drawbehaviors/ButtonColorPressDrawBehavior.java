/*
 * Tints a single graphic each frame, using the pressed tint while the button is pressed and the
 * button's own color otherwise, then draws it beneath the children.
 */
package com.soldatix.seven.engine.drawbehaviors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;

/**
 * Draw behavior for a button.
 * Uses one GraphicContainer.
 * This container is being tinted when the button is pressed.
 */
public class ButtonColorPressDrawBehavior extends DrawBehavior {
    private GraphicContainer graphics;
    private Color pressedTint;
    private Button managedButton;

    public ButtonColorPressDrawBehavior(GraphicContainer graphics, Color pressedTint, Button managedButton) {
        super(managedButton);
        this.graphics = graphics;
        // Copied so later changes to the caller's Color object do not alter the tint.
        this.pressedTint = new Color(pressedTint);
        this.managedButton = managedButton;
        registerGraphicContainer(graphics);
        redraw();
    }

    @Override
    public void preChildrenDraw(SpriteBatch spriteBatch, float deltaTime) {
        Color color = managedButton.isPressed() ? pressedTint : managedButton.getColor();
        // Color is set every frame because the pressed tint would otherwise stay on the container
        // after release; this also picks up changes to the button color.
        graphics.setColor(color);
        graphics.draw(spriteBatch);
    }

    @Override
    public void postChildrenDraw(SpriteBatch spriteBatch, float deltaTime) {
    }
}
