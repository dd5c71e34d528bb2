/*
 * A toggle button for game sound whose initial state comes from the current sound setting. A click
 * writes the toggle state back to the sound settings and plays a confirmation only when sound
 * turns on. Its draw behavior shows one of two regions by toggle state and tints both while
 * pressed. An optional camera controller ties its x to the camera.
 */
package com.soldatix.seven.engine.controls.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.achievescene.CameraController;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.controls.ToggleButton;
import com.soldatix.seven.engine.drawbehaviors.DrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

public class SoundButton extends ToggleButton
{
    /**
     * Fixed once at class load: 0.3 on large screens and 0.4 otherwise.
     */
    public static final float SIZE = BaseRenderer.isLargeScreen() ? 0.3f : 0.4f;
    private CameraController camController;

    public SoundButton(float x, float y, CameraController camController)
    {
        this(x, y);
        setCamController(camController);
    }

    public SoundButton(float x, float y)
    {
        super(x, y, SIZE, SIZE, MainGame.inst().getSounds().isSoundOn());
        setOrigin(1, 1);

        // The click sound is set to null, and the command below plays its own sound when turning
        // sound on.
        setClickSound(null);

        setDrawBehavior(new SoundButtonDrawBehavior(
                new RegionContainer("environment", "soundbutton_on", this),
                new RegionContainer("environment", "soundbutton_off", this),
                this));

        // Held in a local so the anonymous action can reach the button, because inside the action
        // "this" is the DelegateAction.
        final SoundButton button = this;
        setOnClickCommand(new DelegateAction()
        {
            @Override
            public void run()
            {
                // isToggledOn is read when the command runs, so the sound setting mirrors the
                // toggle state at that moment.
                MainGame.inst().getSounds().setSoundOn(button.isToggledOn());
                if (button.isToggledOn())
                    MainGame.inst().getSounds().play("achieve", 0.5f);
            }
        });
    }

    @Override
    public float getX()
    {
        // The same camera offset as the menu button: position.x plus camera x minus half the
        // camera width, or the base x without a controller.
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
        super.onPressedChanged(newValue);
        ((SoundButtonDrawBehavior)drawBehavior).setPressed(newValue);
    }

    private class SoundButtonDrawBehavior extends DrawBehavior
    {
        private final Color pressedColor = new Color(0, 0.5f, 0.75f , 1);
        private final GraphicContainer toggledContainer, untoggledContainer;
        private final SoundButton soundButton;

        public SoundButtonDrawBehavior(GraphicContainer toggledContainer, GraphicContainer untoggledContainer, SoundButton managedObject)
        {
            super(managedObject);
            this.toggledContainer = toggledContainer;
            this.untoggledContainer = untoggledContainer;
            soundButton = managedObject;
        }

        public void setPressed(boolean pressed)
        {
            // Both containers are tinted, so the pressed colour shows on whichever one is drawn,
            // even after a toggle.
            toggledContainer.setColor(pressed ? pressedColor : SoundButton.this.getColor());
            untoggledContainer.setColor(pressed ? pressedColor : SoundButton.this.getColor());
        }

        @Override
        public void preChildrenDraw(SpriteBatch spriteBatch, float parentAlpha)
        {
            // Only one of the two regions is drawn per call, and parentAlpha is not used.
            if (soundButton.isToggledOn())
                toggledContainer.draw(spriteBatch);
            else
                untoggledContainer.draw(spriteBatch);
        }

        @Override
        public void postChildrenDraw(SpriteBatch spriteBatch, float parentAlpha)
        {

        }
    }
}
