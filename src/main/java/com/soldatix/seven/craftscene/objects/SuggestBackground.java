/*
 * A full-screen background actor that loads its own texture and scales it to cover the whole stage
 * while keeping its aspect ratio. It is centred, so any overflow is cropped evenly on both sides.
 * Layout runs when the actor is added to a stage, and removal from a stage disposes the texture.
 */
package com.soldatix.seven.craftscene.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Disposable;

public class SuggestBackground extends Actor implements Disposable {
    private final Sprite sprite;

    public SuggestBackground() {
        Texture texture = new Texture(Gdx.files.internal("single/suggest_background.png"));
        sprite = new Sprite(texture);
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
        float width, height;

        // A stage wider in aspect than the texture takes the stage width. For example, a 1920x1080
        // stage and a 1024x1024 texture give 1920x1920, overflowing vertically.
        if (stage.getWidth() / stage.getHeight() > (float)texture.getWidth() / texture.getHeight()) {
            width = stage.getWidth();
            height = texture.getHeight() * width / texture.getWidth();
        } else {
            height = stage.getHeight();
            width = texture.getWidth() * height / texture.getHeight();
        }

        sprite.setSize(width, height);
        sprite.setCenter(stage.getWidth() / 2, stage.getHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Ignores parentAlpha and the actor's own position and colour; only the sprite's layout
        // applies.
        sprite.draw(batch);
    }

    @Override
    public void dispose() {
        sprite.getTexture().dispose();
    }
}
