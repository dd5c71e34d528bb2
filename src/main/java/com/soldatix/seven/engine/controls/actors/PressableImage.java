/*
 * Shows an image that can be tapped; it tints itself while held and runs an optional action when
 * released. A scene2d input listener handles the touch events. On press it calls setPressed(true),
 * which saves the current color and applies pressedColor. On release it calls setPressed(false),
 * which restores the saved color, and then runs the action.
 */
package com.soldatix.seven.engine.controls.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PressableImage extends Image {

    private boolean pressed;
    /**
     * Parsed once from a hex string. setPressedColor copies into this instance instead of
     * replacing it, which is why the field can stay final.
     */
    private final Color pressedColor = Color.valueOf("ffffff88");
    /**
     * Holds the color the image had just before the press, so that the release can put it back.
     */
    private final Color tmpGeneralColor = new Color(Color.WHITE);
    private final Runnable onClickAction;

    public PressableImage(TextureRegion textureRegion, final Runnable onClickAction) {
        super(textureRegion);
        this.onClickAction = onClickAction;

        setTouchable(Touchable.enabled);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer is accepted. Returning false leaves other fingers
                // unhandled, and scene2d then sends no touchUp for them.
                if (pointer != 0) return false;
                setPressed(true);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setPressed(false);
                if (onClickAction != null) {
                    onClickAction.run();
                }
            }
        });
    }

    private void setPressed(boolean pressed) {
        this.pressed = pressed;
        if (pressed) {
            // The current color must be saved before setColor replaces it; otherwise the release
            // would restore the pressed tint.
            tmpGeneralColor.set(getColor());
            setColor(pressedColor);
        } else {
            setColor(tmpGeneralColor);
        }
    }

    private boolean isHit(float x, float y) {
        return x > getX() && x < getX() + getWidth()
                && y > getY() && y < getY() + getHeight();
    }

    public void setPressedColor(Color color) {
        pressedColor.set(color);
    }
}
