/*
 * Plays a Spine skeleton intro while textures load, then reports completion through a callback.
 * Each render clears the screen and polls TextureProvider for loading progress. When loading
 * completes, the main track switches to the disappear animation. Three separate AnimationState
 * instances (the intro sequence, the gear and the glow) then pose the same skeleton in turn before
 * it is drawn. When the intro state's listener sees the finish_disappearing event, it notifies the
 * CompletionListener and sets finished, after which nothing more is drawn.
 */
package com.soldatix.seven.splashscene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.soldatix.seven.utils.TextureProvider;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

public class SplashScreen extends ScreenAdapter {
    /**
     * World width in units; the world height is derived from the screen's aspect ratio.
     */
    private static final float VIEWPORT_WIDTH = 1000f;

    private static final Color CLEAR_COLOR = new Color(0x000000ff);

    private boolean loaded = false;
    private boolean finished = false;
    private final CompletionListener completionListener;

    private final TextureAtlas atlas;
    private final Batch batch;
    private final SkeletonRenderer skeletonRenderer;

    private final Skeleton skeleton;
    private final AnimationState appearAnimState;
    private final AnimationState gearAnimation;
    private final AnimationState glowAnimation;

    public SplashScreen(CompletionListener completionListener) {
        this.completionListener = completionListener;

        atlas = new TextureAtlas("atlases/splash_screen.atlas");
        batch = new SpriteBatch();

        // Minimum and maximum width are both 1000 and height may range from 0 to unbounded, so the
        // world stays 1000 wide and grows in height. For example, a 1080x1920 screen gives a world
        // of about 1000x1777.8.
        ExtendViewport viewport = new ExtendViewport(VIEWPORT_WIDTH, 0, VIEWPORT_WIDTH, Float.MAX_VALUE);
        // Centring the camera puts the world origin at the bottom-left, so half the world size is
        // the screen centre used below. The projection is read once here and not refreshed in
        // render.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        batch.setProjectionMatrix(viewport.getCamera().combined);

        skeletonRenderer = new SkeletonRenderer();

        skeleton = initializeSkeleton(atlas);
        skeleton.setPosition(viewport.getWorldWidth()/2f, viewport.getWorldHeight()/2f);

        // Each state gets its own AnimationStateData, so track 0 of each runs independently of the
        // other two.
        appearAnimState = new AnimationState(new AnimationStateData(skeleton.getData()));
        // Queued sequence: appear plays once, then loading loops until render replaces the queue.
        appearAnimState.addAnimation(0, "appear", false, 0);
        appearAnimState.addAnimation(0, "loading", true, 0);
        appearAnimState.addAnimation(0, "disappear", true, 0);
        appearAnimState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                // Only this named event ends the splash; reaching the end of the animation alone
                // does not.
                if (event.getData().getName().equals("finish_disappearing")) {
                    disappearAnimationFinished();
                }
            }
        });

        gearAnimation = new AnimationState(new AnimationStateData(skeleton.getData()));
        gearAnimation.setAnimation(0, "gear_rotating", true);

        glowAnimation = new AnimationState(new AnimationStateData(skeleton.getData()));
        glowAnimation.setAnimation(0, "glowing", true);

        Gdx.gl.glClearColor(0, 0, 0, 1);
    }

    private Skeleton initializeSkeleton(TextureAtlas atlas) {
        SkeletonJson json = new SkeletonJson(atlas);
        SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal("spine/splash_loader.json"));
        return new Skeleton(skeletonData);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(CLEAR_COLOR.r, CLEAR_COLOR.g, CLEAR_COLOR.b, CLEAR_COLOR.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Caps each step at 1/60 s so a long loading frame cannot make the animations jump; a 0.1
        // s frame advances them by only about 0.0167 s.
        delta = MathUtils.clamp(delta, 0, 1f/60f);

        if (!loaded) {
            if (continueLoading(delta)) {
                loaded = true;
                // setAnimation discards whatever is still queued on track 0 and starts disappear
                // without looping.
                appearAnimState.setAnimation(0, "disappear", false);
            }
        }

        appearAnimState.update(delta);
        appearAnimState.apply(skeleton);

        gearAnimation.update(delta);
        gearAnimation.apply(skeleton);

        glowAnimation.update(delta);
        glowAnimation.apply(skeleton);

        // Must follow all three apply calls so bone transforms reflect the combined pose before
        // drawing.
        skeleton.updateWorldTransform();

        // Animation updates keep running after finished is set; only drawing stops.
        if (!finished) {
            batch.begin();
            skeletonRenderer.draw(batch, skeleton);
            batch.end();
        }
    }

    private boolean continueLoading(float delta) {
        return TextureProvider.getInstance().continueLoading();
    }

    /**
     * The listener is invoked before finished is set, so it runs while the screen still counts as
     * unfinished.
     */
    private void disappearAnimationFinished() {
        if (completionListener != null) {
            completionListener.onSplashScreenFinished();
        }
        finished = true;
    }

    @Override
    public void dispose() {
        atlas.dispose();
        batch.dispose();
    }

    public interface CompletionListener {
        void onSplashScreenFinished();
    }
}
