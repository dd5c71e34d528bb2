/*
 * A full-stage overlay actor that fades the screen to and from black by tweening its own alpha
 * through the shared TweenManager from TweenProvider. It stretches the white_pixel region over the
 * stage, tinted with the actor color, so the suggest_screen atlas must already be loaded in the
 * AssetManager before construction. fadeOut kills any running tween on this actor before it
 * starts, then calls its listener once the fade to opaque completes.
 */
package com.soldatix.seven.engine.scene2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.soldatix.seven.engine.ActorAccessor;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.TweenProvider;

public class FadeEffect extends Actor {

    private static final Color GENERAL_COLOR = new Color(Color.BLACK);
    private static final float DURATION = 0.5f;
    private static final float ALPHA_CLEAN = 0f;
    private static final float ALPHA_FULL = 1f;

    private final TextureRegion whitePixel;

    public FadeEffect(AssetManager assetManager) {
        TextureAtlas atlas = assetManager.get("atlases/suggest_screen.atlas");
        whitePixel = atlas.findRegion("white_pixel");
        // Starts as opaque black, so the screen stays covered until fadeIn runs.
        setColor(GENERAL_COLOR);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(getColor());
        // Uses the stage origin and size rather than the actor's own bounds, so the actor must be
        // on a stage when drawn.
        batch.draw(whitePixel, 0f, 0f, getStage().getWidth(), getStage().getHeight());
    }

    public void fadeIn() {
        // Tweens alpha from its current value to fully transparent over DURATION seconds.
        Tween.to(this, ActorAccessor.ALPHA, DURATION).target(ALPHA_CLEAN).start(TweenProvider.getManager());
    }

    public void fadeOut(final DelegateAction endListener) {
        final TweenManager manager = TweenProvider.getManager();
        // Removing earlier tweens on this actor stops a pending fadeIn from fighting this fade
        // over alpha.
        manager.killTarget(this);
        Tween.to(this, ActorAccessor.ALPHA, DURATION).target(ALPHA_FULL).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Only the COMPLETE event runs the listener, once alpha has reached 1.
                switch (type) {
                    case COMPLETE:
                        endListener.run();
                }
            }
        }).start(manager);
    }
}
