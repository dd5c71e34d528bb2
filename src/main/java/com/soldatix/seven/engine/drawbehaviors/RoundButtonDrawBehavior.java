/*
 * Round button built on the overlap behavior, with fixed back, overlap and light-shadow regions
 * named under environment plus an image from the caller. Each frame draws back, image, then shadow
 * beneath the children, and the overlap above them while pressed.
 */
package com.soldatix.seven.engine.drawbehaviors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

public class RoundButtonDrawBehavior extends ButtonPressedOverlapDrawBehavior {
    private final GraphicContainer lightShadow;
    private final GraphicContainer buttonImage;

    public RoundButtonDrawBehavior(GraphicContainer buttonImageGraphic, Button button) {
        super(new RegionContainer("environment", "roundbutton_back", button),
                new RegionContainer("environment", "roundbutton_overlap", button),
                button);

        lightShadow = new RegionContainer("environment", "roundbutton_lightshadow", button);

        this.buttonImage = buttonImageGraphic;

        // Registered so redraw and dispose cover these two along with the parent's back and
        // overlap graphics.
        registerGraphicContainer(lightShadow);
        registerGraphicContainer(this.buttonImage);
    }

    @Override
    public void preChildrenDraw(SpriteBatch spriteBatch, float deltaTime) {
        super.preChildrenDraw(spriteBatch, deltaTime);
        buttonImage.draw(spriteBatch);
        lightShadow.draw(spriteBatch);
    }
}
