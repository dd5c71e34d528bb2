/*
 * Generic libGDX screen that ties a logic object and a renderer together and passes fade and input
 * events between them. The constructor registers the screen as the renderer's fade listener and as
 * the logic's screen controller, and gives the renderer to the logic as its camera holder. Each
 * frame, render calls logic.onShow once, updates the logic, then draws the logic's drawables
 * through the renderer. Input stays blocked while inputLock is true: it starts locked, unlocks
 * when a fade-out starts and locks again when a fade-in starts. closeScene stores a close action
 * that runs after the fade-in ends, or at once when no fade-out is on.
 */
package com.soldatix.seven.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.soldatix.seven.MainGame;

public abstract class BaseScreen<TRenderer extends BaseRenderer, TLogic extends BaseLogic> implements Screen, InputProcessor,
        FadeListener, ScreenController {

    /**
     * Set by closeScene and invoked by onSceneClosing once the closing fade-in has finished.
     */
    private SceneCloseAction closeAction;
    /**
     * Defers logic.onShow to the first render call instead of show, so it runs just before the
     * first update.
     */
    private boolean isFirstRender = true;

    protected TLogic logic;
    protected TRenderer renderer;
    /**
     * Starts true so no input reaches the logic until the renderer signals the first fade-out
     * start.
     */
    protected boolean inputLock = true;

    public BaseScreen(TRenderer renderer, TLogic logic) {
        this.logic = logic;
        this.renderer = renderer;
        renderer.setFadeListener(this);
        logic.setScreenController(this);
        logic.setCameraHolder(renderer);
    }

    @Override
    public void show() {
        // hide removes this same processor, so every show must be paired with a hide.
        MainGame.inst().getInput().addProcessor(this, -100);
    }

    @Override
    public void render(float delta) {
        if (isFirstRender) {
            logic.onShow();
            isFirstRender = false;
        }

        logic.update(delta);

        // The renderer receives the drawables in the reversed order supplied by the logic.
        renderer.render(logic.getDrawableObjectsReverse(), delta);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void hide() {
        MainGame.inst().getInput().removeProcessor(this);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void onStartFadeOut() {
        inputLock = false;
        logic.onStartFadeOut();
    }

    @Override
    public void onEndFadeOut() {
        logic.onEndFadeOut();
    }

    @Override
    public void onStartFadeIn() {
        inputLock = true;
        logic.onStartFadeIn();
    }

    @Override
    public void onEndFadeIn() {
        logic.onEndFadeIn();
        // Closing is posted to run on the render thread at the start of a later frame, not inside
        // the renderer's fade callback.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                onSceneClosing();
            }
        });
    }

    @Override
    public void dispose() {
        logic.dispose();
        renderer.dispose();
    }

    public TLogic getLogic() {
        return logic;
    }

    public TRenderer getRenderer() {
        return renderer;
    }

    //region InputProcessor

    @Override
    public boolean keyDown(int keycode) {
        // Unlike the other handlers, key-downs are reported as consumed while locked, so they do
        // not fall through to other processors.
        if (inputLock)
            return true;

        // MENU and SPACE go to logic.menuPressed, and ESCAPE and BACK go to logic.backPressed; any
        // other key returns false and passes on.
        switch (keycode) {
            case Input.Keys.MENU:
            case Input.Keys.SPACE:
                logic.menuPressed();
                return true;

            case Input.Keys.ESCAPE:
            case Input.Keys.BACK:
                logic.backPressed();
                return true;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (inputLock)
            return false;

        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        if (inputLock)
            return false;

        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (inputLock)
            return false;
        // Only the first pointer is forwarded; extra fingers in a multi-touch are left for other
        // processors.
        if (pointer != 0)
            return false;

        // Screen pixels are converted to world coordinates through BaseRenderer before the logic
        // sees them.
        return logic.touchDown(BaseRenderer.s2wX(screenX), BaseRenderer.s2wY(screenY));
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (inputLock)
            return false;
        if (pointer != 0)
            return false;

        return logic.touchDragged(BaseRenderer.s2wX(screenX), BaseRenderer.s2wY(screenY));
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (inputLock)
            return false;
        if (pointer != 0)
            return false;

        return logic.touchUp(BaseRenderer.s2wX(screenX), BaseRenderer.s2wY(screenY));
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Movement is reported as consumed whenever input is unlocked, but it is never forwarded
        // to the logic.
        return !inputLock;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return !inputLock;
    }

    protected void backPressed() {
    }

    protected void menuPressed() {
    }

    //endregion

    //region ScreenController

    @Override
    public final void closeScene(SceneCloseAction closeAction) {
        this.closeAction = closeAction;
        // With fade-out on, the fade-in is started and its end triggers onSceneClosing through
        // onEndFadeIn; otherwise the scene closes at once.
        if (renderer.isFadeOutOn) {
            renderer.startFadeIn();
        } else {
            onSceneClosing();
        }
    }

    /**
     * logic.onClosing runs before the stored action, so the logic is told it is closing before the
     * action executes.
     */
    private final void onSceneClosing() {
        logic.onClosing();
        closeAction.closeAction();
    }

    //endregion
}
