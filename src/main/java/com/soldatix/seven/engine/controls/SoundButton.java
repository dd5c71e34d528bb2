/*
 * Toggle button that switches the game's sound on or off, starting from the current sound setting.
 * It plays no generic click sound. Instead, after the toggle flips, its command writes the new
 * state into the sound settings and plays a confirmation sound only when sound was just turned on.
 * Drawing picks the on or off region from the toggle state, and both regions are tinted blue while
 * pressed. Like the menu button, it can follow a camera through getX.
 */
package com.soldatix.seven.engine.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.achievescene.CameraController;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.drawbehaviors.DrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

public class SoundButton extends ToggleButton {
    public static final float SIZE = BaseRenderer.isLargeScreen()
            ? 0.3f
            : 0.4f;

    private CameraController camController;

    public SoundButton(float x, float y, CameraController controller) {
        this(x, y);
        setCamController(controller);
    }

    public SoundButton(float x, float y) {
        super(x, y, SIZE, SIZE, MainGame.inst().getSounds().isSoundOn());

        setOrigin(1, 1);
        // Null makes Button.onClick skip its sound, so the command below is the only audio on a
        // click.
        setClickSound(null);
        setDrawBehavior(new SoundButtonDrawBehavior(
                new RegionContainer("environment", "soundbutton_on", this),
                new RegionContainer("environment", "soundbutton_off", this),
                this));

        final SoundButton soundButton = this;
        setOnClickCommand(new DelegateAction() {
            @Override
            public void run() {
                // This runs after ToggleButton.onClick has flipped the state, so isToggledOn
                // already holds the new value. Tapping while on stores false and plays nothing;
                // tapping while off stores true and plays the confirmation at volume 0.5.
                MainGame.inst().getSounds().setSoundOn(soundButton.isToggledOn());
                if (soundButton.isToggledOn()) {
                    MainGame.inst().getSounds().play("achieve", 0.5f);
                }
            }
        });
    }

    @Override
    protected void onPressedChanged(boolean pressed) {
        super.onPressedChanged(pressed);

        ((SoundButtonDrawBehavior) drawBehavior).setPressed(pressed);
    }

    @Override
    public float getX() {
        if (camController != null) {
            // This is the same camera-relative x as the menu button: the stored x plus the
            // camera's left edge.
            return position.x + camController.getCamPosition().x - camController.getCamWidth() / 2;
        } else {
            return super.getX();
        }
    }

    public void setCamController(CameraController camController) {
        this.camController = camController;
    }

    private class SoundButtonDrawBehavior extends DrawBehavior {
        private final Color pressedColor = new Color(0f, .5f, .75f, 1f);

        private final GraphicContainer toggledContainer;
        private final GraphicContainer untoggledContainer;
        private final SoundButton soundButton;

        public SoundButtonDrawBehavior(GraphicContainer toggledContainer, GraphicContainer untoggledContainer, SoundButton soundButton) {
            super(soundButton);
            this.toggledContainer = toggledContainer;
            this.untoggledContainer = untoggledContainer;
            this.soundButton = soundButton;
        }

        public void setPressed(boolean pressed) {
            // Both regions are tinted, because which one is drawn is decided later, at draw time,
            // from the toggle state.
            toggledContainer.setColor(pressed ? pressedColor : SoundButton.this.getColor());
            untoggledContainer.setColor(pressed ? pressedColor : SoundButton.this.getColor());
        }

        @Override
        public void preChildrenDraw(SpriteBatch batch, float parentAlpha) {
            // The region is chosen on every draw, so a toggle flip needs no extra work here.
            if (soundButton.isToggledOn()) {
                toggledContainer.draw(batch);
            } else {
                untoggledContainer.draw(batch);
            }
        }

        @Override
        public void postChildrenDraw(SpriteBatch batch, float parentAlpha) {
            // NO-OP
        }
    }
}
