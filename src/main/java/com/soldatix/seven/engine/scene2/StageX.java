package com.soldatix.seven.engine.scene2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Stage with modal support for ModalHolder: keys go to the top modal first (a plain Stage sends
 * them only to the keyboard focus), and while the top modal consumes input every event is
 * reported as handled, so the input multiplexer stops at this stage. Keys the modal ignores pass
 * on as usual.
 */
public class StageX extends Stage {

    public StageX(Viewport viewport, Batch batch) {
        super(viewport, batch);
    }

    /**
     * The topmost ModalHolder on the stage root that is not being dismissed, or null.
     */
    private ModalHolder topModal() {
        SnapshotArray<Actor> children = getRoot().getChildren();
        // Walks from the last child backwards, starting with the one drawn on top. Only direct
        // children of the root count; a modal inside another group is not found.
        for (int i = children.size - 1; i >= 0; i--) {
            Actor actor = children.get(i);
            // A modal fading out after dismiss() passes keys on to the modal below it.
            if (actor instanceof ModalHolder && !((ModalHolder) actor).isDismissed()) {
                return (ModalHolder) actor;
            }
        }
        return null;
    }

    private boolean modalConsumesInput() {
        ModalHolder modal = topModal();
        return modal != null && modal.consumesInput();
    }

    //<editor-fold desc="========= INPUT =========">
    @Override
    public boolean keyDown(int keyCode) {
        ModalHolder modal = topModal();
        // The modal sees each key before the keyboard focus does; a key it takes never reaches the
        // focus.
        if (modal != null && modal.onKeyDown(keyCode)) return true;
        return super.keyDown(keyCode);
    }

    @Override
    public boolean keyUp(int keyCode) {
        ModalHolder modal = topModal();
        if (modal != null && modal.onKeyUp(keyCode)) return true;
        return super.keyUp(keyCode);
    }

    @Override
    public boolean keyTyped(char character) {
        ModalHolder modal = topModal();
        if (modal != null && modal.onKeyTyped(character)) return true;
        return super.keyTyped(character);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // The normal hit dispatch runs first, so the modal's own listeners still get the touch.
        // The return value only decides whether the multiplexer goes on.
        boolean handled = super.touchDown(screenX, screenY, pointer, button);
        return handled || modalConsumesInput();
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        boolean handled = super.touchDragged(screenX, screenY, pointer);
        return handled || modalConsumesInput();
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean handled = super.touchUp(screenX, screenY, pointer, button);
        return handled || modalConsumesInput();
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        boolean handled = super.mouseMoved(screenX, screenY);
        return handled || modalConsumesInput();
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        boolean handled = super.scrolled(amountX, amountY);
        return handled || modalConsumesInput();
    }
    //</editor-fold>
}
