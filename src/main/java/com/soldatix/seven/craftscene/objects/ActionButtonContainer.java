/*
 * A Group that owns ActionButtons, builds them from the suggest screen atlas, and stacks the
 * active ones vertically around its own origin. Each added button gets this container as its
 * holder, so setActive on any button calls back into rearrangeButtons. That method repositions
 * only active buttons, in insertion order, while inactive ones keep their last Y. Positions are
 * set instantly while the group has no stage and are animated once it has one.
 */
package com.soldatix.seven.craftscene.objects;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.soldatix.seven.engine.scene2.ColoredRegionDrawable;
import com.soldatix.seven.engine.scene2.MoveToYAction;

import java.util.ArrayList;
import java.util.List;

public class ActionButtonContainer extends Group implements ActionButtonHolder {
    public static final float BUTTON_SPACING_FACTOR = 0.3f;

    private final AssetManager assets;

    private final List<ActionButton> buttons;

    public ActionButtonContainer(float x, float y, AssetManager assets) {
        this.assets = assets;

        setPosition(x,y);

        buttons = new ArrayList<ActionButton>();
    }

    /**
     * The atlas must already be loaded in the AssetManager. Only a missing picture region throws;
     * the two background regions are looked up unchecked, and the pressed one is tinted with
     * pressedColor.
     */
    public static ActionButton createButton(AssetManager assets, String picRegionKey, Color pictureColor, Color pressedColor) {
        TextureAtlas atlas = assets.get("atlases/suggest_screen.atlas");

        TextureAtlas.AtlasRegion pictureRegion = atlas.findRegion(picRegionKey);
        if (pictureRegion == null) {
            throw new IllegalArgumentException("[Suggest screen atlas] Can't find region for key: " + picRegionKey);
        }

        ActionButton button = new ActionButton(pictureRegion, pictureColor);
        button.setStyle(new Button.ButtonStyle(
                new TextureRegionDrawable(atlas.findRegion("action_button")),
                new ColoredRegionDrawable(atlas.findRegion("action_button_pressed"), pressedColor),
                null));

        return button;
    }

    public void addButton(ActionButton button) {
        addActor(button);
        buttons.add(button);
        button.assignHolder(this);

        // Shift other buttons
        rearrangeButtons();
    }

    /**
     * Returns early with no buttons or no active buttons, so nothing moves.
     */
    private void rearrangeButtons() {
        if (buttons.size() == 0) return;

        int activeAmount = 0;
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isActive()) {
                activeAmount++;
            }
        }
        if (activeAmount == 0) return;

        // One step is the button height plus a 30% gap.
        float step = ActionButton.HEIGHT + (ActionButton.HEIGHT * BUTTON_SPACING_FACTOR);
        // Centres the stack on 0. With HEIGHT 100 and three active buttons, step is 130 and the
        // first y is 130*2*0.5 - 50 = 80, followed by -50 and -180, so the middle button's centre
        // sits at 0.
        float y = step * (activeAmount - 1) * 0.5f - ActionButton.HEIGHT * 0.5f;

        for (int i = 0; i < buttons.size(); i++) {
            ActionButton button = buttons.get(i);
            if (!button.isActive()) continue;

            // Perform smooth or instant shift.
            setButtonY(button, y);

            y -= step;
        }
    }

    private void setButtonY(ActionButton button, float y) {
        if (getStage() == null) {
            // Instantly if has no stage.
            button.setY(y);
        } else {
            // Perform smooth shift animation
            float duration = MathUtils.random(0.9f, 1.2f);
            // Earlier Y moves are removed, so a still running one cannot finish at a stale Y.
            Array<Action> actions = button.getActions();
            // The loop runs backwards so that removeAction shrinking the array does not skip the
            // next entry.
            for (int i = actions.size - 1; i >= 0; i--) {
                if (actions.get(i) instanceof MoveToYAction) button.removeAction(actions.get(i));
            }
            button.addAction(new MoveToYAction(y, duration, Interpolation.elasticOut));
        }
    }

    @Override
    public void onButtonsChanged() {
        rearrangeButtons();
    }

}
