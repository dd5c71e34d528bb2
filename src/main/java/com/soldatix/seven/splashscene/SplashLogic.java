/*
 * Runs the splash screen: it loads a splash atlas, builds seven splash items from it and plays
 * them one at a time in random order. Meanwhile update keeps feeding TextureProvider's asset
 * loading. Each time an item reports that its actions have ended, the next random item is shown if
 * loading is still in progress; otherwise the scene closes to the menu. At least one item always
 * plays in full, because the loading flag is checked only when an item finishes.
 */
package com.soldatix.seven.splashscene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.soldatix.seven.engine.BaseLogic;
import com.soldatix.seven.engine.Drawable;
import com.soldatix.seven.engine.ObjectActionEndListener;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.splashscene.objects.SplashObject;
import com.soldatix.seven.utils.TextureProvider;

import java.util.LinkedList;
import java.util.List;

public class SplashLogic extends BaseLogic implements ObjectActionEndListener {
    private TextureAtlas atlas;

    private SplashItemsCollection splashObjects;

    private SplashObject currentObject;

    private boolean isLoaded = false;

    @Override
    public void onShow() {
        splashObjects = new SplashItemsCollection();

        loadSplashAtlas();

        splashObjects.add(new SplashObject(atlas, "item1", this));
        splashObjects.add(new SplashObject(atlas, "item2", this));
        splashObjects.add(new SplashObject(atlas, "item3", this));
        splashObjects.add(new SplashObject(atlas, "item4", this));
        splashObjects.add(new SplashObject(atlas, "item5", this));
        splashObjects.add(new SplashObject(atlas, "item6", this));
        splashObjects.add(new SplashObject(atlas, "item7", this));

        showNextObject();
    }

    @Override
    public List<Drawable> getDrawableObjects() {
        // The item collection is itself the list of drawables, so all seven items are handed to
        // the renderer.
        return splashObjects;
    }

    private void loadSplashAtlas() {
        atlas = new TextureAtlas(Gdx.files.internal("atlases/splash.atlas"));
    }

    private void showNextObject() {
        // Picks a random item different from the one just shown and starts its actions; the item
        // later calls onObjectActionsEnd on this logic.
        currentObject = (SplashObject) splashObjects.getRandomNext();
        currentObject.performActions();

    }

    @Override
    public void update(float delta) {
        // Once loading reports completion the flag stays true, and short-circuiting stops further
        // continueLoading calls.
        isLoaded = isLoaded || TextureProvider.getInstance().continueLoading();
    }

    @Override
    public void onObjectActionsEnd() {
        if (!isLoaded) {
            showNextObject();
        } else {
            close(new ShowMenuScreen());
        }
    }

    @Override
    public void redrawObjects() {
        // A fresh atlas is built before the base redraw runs.
        loadSplashAtlas();
        super.redrawObjects();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The atlas is created here, not by TextureProvider, so this logic disposes it after the
        // base cleanup.
        atlas.dispose();
    }

    /**
     * Linked list of splash items that can return a random item, never the same index twice in a
     * row.
     */
    private class SplashItemsCollection extends LinkedList<Drawable> {
        private int lastItem = -1;

        public Drawable getRandomNext() {
            int currentItem;
            do {
                // Rerolls until the index differs from the previous one, so the list needs at
                // least two items for the loop to end; an empty list makes nextInt throw.
                currentItem = RandomProvider.getRandom().nextInt(this.size());
            } while (currentItem == lastItem);
            lastItem = currentItem;
            return this.get(currentItem);
        }
    }
}
