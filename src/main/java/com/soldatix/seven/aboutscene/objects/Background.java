/*
 * Fills the stage with one image, scaled to cover it at its own aspect ratio and centred so any
 * overflow is cropped evenly on both sides; it owns its texture and disposes it when it leaves the
 * stage.
 */
package com.soldatix.seven.aboutscene.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Disposable;

public class Background extends Actor implements Disposable {
    private final Sprite sprite;

    public Background() {
        Texture bgTexture = new Texture(Gdx.files.internal("single/about_background.png"));
        sprite = new Sprite(bgTexture);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        sprite.draw(batch);
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);

        if (stage != null) {
            layout(stage);
        } else {
            dispose();
        }
    }

    private void layout(Stage stage) {
        Texture texture = sprite.getTexture();
        float width;
        float height;
        // Matches the side where the stage is relatively larger. For a 1024x1024 texture on a
        // 1000x1778 stage, aspect 0.5625 is less than 1, so the image becomes 1778x1778 and 389
        // units are cut from each side.
        if (stage.getWidth() / stage.getHeight() > (float) texture.getWidth() / texture.getHeight()) {
            width = stage.getWidth();
            height = texture.getHeight() * width / texture.getWidth();
        } else {
            height = stage.getHeight();
            width = texture.getWidth() * height / texture.getHeight();
        }

        sprite.setSize(width, height);
        sprite.setCenter(stage.getWidth() / 2f, stage.getHeight() / 2f);
    }

    @Override
    public void dispose() {
        sprite.getTexture().dispose();
    }
}
