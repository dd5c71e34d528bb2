/*
 * A Group with a background image stretched to fill it and a picture anchored at its bottom
 * centre, both at twice their atlas size. Its click listener shifts the whole group down by 15% of
 * its height on press and back up on release. Clicks are reported to the Listener unless the
 * button is disabled. Disabling fades the picture and refuses new touches.
 */
package com.soldatix.seven.craftscene.objects;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class BottomContextButton extends Group {
    private static final Color COLOR_PIC_ENABLED = new Color(0xffffffff);
    /**
     * Same white, but with low alpha, so a disabled picture looks faded.
     */
    private static final Color COLOR_PIC_DISABLED = new Color(0xffffff22);

    private final Image imgPic;
    private Listener listener;
    private boolean disabled;

    public BottomContextButton(AssetManager assets, String pictureRegionKey) {
        final TextureAtlas atlas = assets.get("atlases/suggest_screen.atlas", TextureAtlas.class);

        Image imgBack = new Image(atlas.findRegion("btn_bottom_back"));
        imgBack.setFillParent(true);
        addActor(imgBack);
        // Twice the background's preferred size; imgBack follows this size because of
        // setFillParent.
        setSize(imgBack.getPrefWidth() * 2f, imgBack.getPrefHeight() * 2f);

        imgPic = new Image(atlas.findRegion(pictureRegionKey));
        imgPic.setSize(imgPic.getPrefWidth() * 2f, imgPic.getPrefHeight() * 2f);
        // Align.bottom makes the point the picture's bottom centre, which puts it horizontally
        // centred on the group's bottom edge.
        imgPic.setPosition(getWidth() * 0.5f, 0f, Align.bottom);
        imgPic.setColor(COLOR_PIC_ENABLED);
        addActor(imgPic);

        addListener(new InputHandler());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;

        if (disabled) {
            imgPic.setColor(COLOR_PIC_DISABLED);
        } else {
            imgPic.setColor(COLOR_PIC_ENABLED);
        }
    }

    private class InputHandler extends ClickListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning false while disabled means this listener does not take the touch, so no
            // press shift, touchUp or clicked follows.
            if (disabled) return false;

            if (super.touchDown(event, x, y, pointer, button)) {
                // moveBy without a duration shifts at once. The shift happens only when super
                // accepted the touch, and touchUp undoes it.
                addAction(Actions.moveBy(0f, -getHeight() * 0.15f));
                return true;
            }
            return false;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);

            // scene2d calls touchUp only after touchDown returned true, so each downward shift is
            // paired with exactly one upward shift.
            addAction(Actions.moveBy(0f, getHeight() * 0.15f));
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Checked again because the button can be disabled between press and release.
            if (disabled) return;

            if (listener != null) {
                listener.onClicked(BottomContextButton.this);
            }
        }
    }

    public static interface Listener {
        void onClicked(BottomContextButton contextButton);
    }
}
