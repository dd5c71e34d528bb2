/*
 * Full-screen modal layer that dims the stage behind an InfoDialog and owns the dialog's
 * lifecycle. Adding it to a stage triggers layout and the show animation and takes keyboard focus.
 * The dialog's OK button, a click on the dimmed area, or ENTER or BACK all call closeDialog, which
 * fades the dim and the dialog and then removes the holder from its parent. The dim colour is a
 * Color object tweened through ColorAccessor and read by draw each frame.
 */
package com.soldatix.seven.craftscene.objects.infodialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.soldatix.seven.engine.ColorAccessor;
import com.soldatix.seven.engine.TweenProvider;

public class InfoDialogHolder extends Group {
    private static final float FADE_DURATION = 0.5f;

    private static final float FADE_ALPHA_START	= 0.0f;
    private static final float FADE_ALPHA_END = 0.5f;

    private final Color fadeColor;
    private final TextureRegion background;
    private final InfoDialog infoDialog;

    public InfoDialogHolder(AssetManager assets, String message) {
        TextureAtlas atlas = assets.get("atlases/suggest_screen.atlas");
        background = atlas.findRegion("white_pixel");
        // The colour is copied from the constant so the alpha tweens change only this holder's
        // colour; it starts fully transparent.
        fadeColor = new Color(Color.BLACK);
        fadeColor.a = FADE_ALPHA_START;

        addListener(new HolderClickListener());

        infoDialog = new InfoDialog(atlas, message, this);
        addActor(infoDialog);
    }

    public void setTextAlignment(int textAlignment) {
        infoDialog.setTextAlignment(textAlignment);
    }

    public void setTextFontScale(float scale) {
        infoDialog.setTextFontScale(scale);
    }

    public void closeDialog() {
        // Disabling touch stops further clicks from starting a second close while the fade runs.
        setTouchable(Touchable.disabled);

        infoDialog.onClosingDialog(FADE_DURATION);
        // remove runs only after the 0.5 s background fade ends, and that fade lasts as long as
        // the dialog's own fade.
        fadeOutBackground(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        });
    }

    private void showDialog() {
        fadeInBackground();
        infoDialog.onShowingDialog(FADE_DURATION);

        // Keyboard focus is what lets HolderClickListener.keyDown receive ENTER and BACK.
        Stage stage = getStage();
        if (stage != null) {
            stage.setKeyboardFocus(this);
        } else {
            throw new IllegalStateException("Call InfoDialogHolder#showDialog without adding to stage.");
        }
    }

    private void fadeInBackground() {
        Tween.to(fadeColor, ColorAccessor.ALPHA, FADE_DURATION)
                .target(FADE_ALPHA_END)
                .start(TweenProvider.getManager());
    }

    private void fadeOutBackground(final Runnable runnable) {
        Timeline.createSequence()
                .push(Tween.to(fadeColor, ColorAccessor.ALPHA, FADE_DURATION).target(FADE_ALPHA_START))
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        runnable.run();
                    }
                }))
                .start(TweenProvider.getManager());
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // setStage also runs with null when the holder is removed, so layout and the show
        // animation happen only when it is added.
        if (stage != null) {
            recomputeLayout(stage);
            showDialog();
        }
    }

    private void recomputeLayout(Stage stage) {
        infoDialog.recomputeLayout(stage);
        // The holder spans the whole stage so clicks anywhere outside the dialog hit it.
        setSize(stage.getWidth(), stage.getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Stage stage = getStage();
        if (stage != null) {
            // The white pixel is stretched over the stage and tinted by fadeColor, so its alpha,
            // moving between 0 and 0.5, sets how dark the dim is.
            batch.setColor(fadeColor);
            batch.draw(background, 0, 0, stage.getWidth(), stage.getHeight());
        }

        super.draw(batch, parentAlpha);
    }

    private class HolderClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Check whether this container is targeted
            if (event.getTarget() != InfoDialogHolder.this) {
                return;
            }

            closeDialog();
        }

        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            switch (event.getKeyCode()) {
                case Input.Keys.ENTER:
                case Input.Keys.BACK:
                    // Stopping the event keeps other listeners from handling the same key; other
                    // keys return false and pass on.
                    event.stop();
                    closeDialog();
                    return true;
            }
            return false;
        }
    }
}
