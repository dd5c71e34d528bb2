package com.soldatix.seven.overlayscene;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.scene2.StageX;

/**
 * Scene, that always drawn and updated on top of the all the assets and actors
 *
 */
public class OverlayScene {
    /**
     * Single pause key, so one hold here is undone by exactly one release below.
     */
    private static final String PAUSE_KEY = "overlay_scene";

    private final AssetManager assets;
    private final StageX stage;

    private SuspendActor suspendActor;

    public OverlayScene(AssetManager assets) {
        this.assets = assets;

        // Width fixed at 1000 world units; zero min height lets height follow the screen aspect.
        stage = new StageX(new ExtendViewport(1000, 0), new PolygonSpriteBatch());
        // Registered at priority 10000, above the scene2 stages (0) and the screens (-100), so a
        // suspend that consumes input holds it from every screen; only the debug handler is after it.
        MainGame.inst().getInput().addProcessor(stage, 10000);
    }

    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    public void render(float delta) {
        stage.act(delta);
        stage.draw();
    }

    public void dispose() {
        MainGame.inst().getInput().removeProcessor(stage);
        stage.dispose();
    }

    public void suspendHold() {
        // Repeated holds are ignored, so only one suspend actor and one pause hold exist at a
        // time.
        if (suspendActor != null) return;
        suspendActor = new SuspendActor(assets);
        stage.addActor(suspendActor);
        MainGame.inst().getPauseManager().holdPause(PAUSE_KEY);
    }

    public void suspendRelease() {
        // Release without a prior hold does nothing, so the pause is never released twice.
        if (suspendActor == null) return;
        suspendActor.dismiss();
        suspendActor = null;
        MainGame.inst().getPauseManager().releasePause(PAUSE_KEY);
    }
}
