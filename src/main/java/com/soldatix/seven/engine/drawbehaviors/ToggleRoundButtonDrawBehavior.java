/*
 * Round toggle button: like the round button but with two images, showing the on image while the
 * button is toggled on and the off image otherwise. Layer order each frame is back, chosen image,
 * light shadow, then the children, then the overlap while pressed.
 */
package com.soldatix.seven.engine.drawbehaviors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.engine.controls.ToggleButton;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

public class ToggleRoundButtonDrawBehavior extends ButtonPressedOverlapDrawBehavior {
    private final GraphicContainer lightShadow;
    private final GraphicContainer toggledOffImage;
    private final GraphicContainer toggledOnImage;

    private final ToggleButton toggleButton;

    public ToggleRoundButtonDrawBehavior(GraphicContainer toggledOffImage, GraphicContainer toggledOnImage, ToggleButton toggleButton) {
        super(new RegionContainer("environment", "roundbutton_back", toggleButton),
                new RegionContainer("environment", "roundbutton_overlap", toggleButton),
                toggleButton);

        lightShadow = new RegionContainer("environment", "roundbutton_lightshadow", toggleButton);

        this.toggledOffImage = toggledOffImage;
        this.toggledOnImage = toggledOnImage;

        // All three are registered, both images included, so redraw and dispose cover them
        // together with the parent's back and overlap graphics.
        registerGraphicContainer(lightShadow);
        registerGraphicContainer(toggledOffImage);
        registerGraphicContainer(toggledOnImage);

        this.toggleButton = toggleButton;
    }

    @Override
    public void preChildrenDraw(SpriteBatch spriteBatch, float deltaTime) {
        super.preChildrenDraw(spriteBatch, deltaTime);

        // Toggle state picks the image, while the pressed state only affects the overlap drawn
        // after the children.
        if (toggleButton.isToggledOn()) toggledOnImage.draw(spriteBatch);
        else toggledOffImage.draw(spriteBatch);

        lightShadow.draw(spriteBatch);
    }
}
