/*
 * Button drawing in two layers: a back graphic always drawn beneath the children, and an overlap
 * graphic drawn over them only while the button is pressed. Subclasses add their own layers after
 * the back graphic.
 */
package com.soldatix.seven.engine.drawbehaviors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;

public class ButtonPressedOverlapDrawBehavior extends DrawBehavior {
    private final GraphicContainer backGraphic;
    private final GraphicContainer overlapGraphic;

    public ButtonPressedOverlapDrawBehavior(GraphicContainer backGraphic, GraphicContainer overlapGraphic, Button controlledButton) {
        super(controlledButton);

        this.backGraphic = backGraphic;
        this.overlapGraphic = overlapGraphic;

        registerGraphicContainer(backGraphic);
        registerGraphicContainer(overlapGraphic);

        redraw();
    }

    @Override
    public void preChildrenDraw(SpriteBatch spriteBatch, float deltaTime) {
        backGraphic.draw(spriteBatch);
    }

    @Override
    public void postChildrenDraw(SpriteBatch spriteBatch, float deltaTime) {
        // The cast holds because the constructor accepts only a Button as the managed object.
        if (((Button) managedObject).isPressed()) {
            overlapGraphic.draw(spriteBatch);
        }
    }
}
