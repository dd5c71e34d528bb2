/*
 * A scene2d button that draws a faint shadow copy of its "up" drawable shifted downward, then the
 * normal button, then a tinted picture over its left part. The active flag drives horizontal
 * slides: turning active moves it to X_DEFAULT with an elastic ease and a random duration, turning
 * inactive moves it back to X_OUT. Each real change in the flag notifies the assigned holder so it
 * can restack the buttons. Clicks run the delegate action only while the button is active.
 */
package com.soldatix.seven.craftscene.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.soldatix.seven.craftscene.CraftScreen;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.scene2.MoveToXAction;

import java.util.ArrayList;
import java.util.List;

public class ActionButton extends Button {
    public static final float SHADOW_SHIFT_X = 0f;
    public static final float X_OUT = 0;

    /**
     * RATIO scales every size below to 80% on large screens, before CraftScreen.convertSize is
     * applied.
     */
    public static final float RATIO = (BaseRenderer.isLargeScreen()) ? 0.8f : 1f;
    public static final float WIDTH = CraftScreen.convertSize(RATIO * 200);
    public static final float HEIGHT = CraftScreen.convertSize(RATIO * 100);
    /**
     * Places the button's horizontal centre on the parent's x = 0; for example, a WIDTH of 200
     * gives -100.
     */
    public static final float X_DEFAULT = -(WIDTH * 0.5f);
    public static final float PIC_SIZE = CraftScreen.convertSize(RATIO * 75);
    /**
     * Centres the picture vertically inside the button.
     */
    public static final float PIC_Y = (HEIGHT - PIC_SIZE) * 0.5f;
    public static final float PIC_X = 0.111f * WIDTH;
    public static final Color SHADOW_COLOR = Color.valueOf("00000033");
    public static final float SHADOW_SHIFT_Y = -20f * RATIO;

    // Objects
    private final TextureRegion picture;
    private final Color picColor;
    private boolean active;
    private DelegateAction action;

    // Logic

    private ActionButtonHolder holder;

    public ActionButton(TextureRegion picture, Color picColor) {
        this.picture = picture;
        // Copied so that later changes to the caller's Color do not retint this picture.
        this.picColor = new Color(picColor);
        setSize(WIDTH, HEIGHT);
        setX(X_OUT);
        // Vertically centred on the parent's origin; a holder's restack later overrides this Y.
        setY(-HEIGHT * 0.5f);
        active = false;

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClicked();
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draw shadow
        batch.setColor(SHADOW_COLOR);
        // Reuses the style's up drawable so the shadow's shape matches the button, so a style with
        // an up drawable must be set before the first draw.
        getStyle().up.draw(batch, getX() + SHADOW_SHIFT_X, getY() + SHADOW_SHIFT_Y, getWidth(), getHeight());

        // Draw button
        super.draw(batch, parentAlpha);

        // Draw picture
        batch.setColor(picColor);
        // Drawn last so it sits above the button background; the batch colour is left as picColor
        // afterwards.
        batch.draw(picture, getX() + PIC_X, getY() + PIC_Y, PIC_SIZE, PIC_SIZE);
    }

    public void setClickAction(DelegateAction action) {
        this.action = action;
    }

    public boolean isActive() {
        return active;
    }

    /** Triggers activation or deactivation of the button */
    public void setActive(boolean status) {
        // A repeated call with the same status returns here, so no animation restarts and the
        // holder is not notified.
        if (active == status) return;

        active = status;
        if (active) {
            performAppearAnimation();
        } else {
            performDisappearAnimation();
        }
        // The holder runs after the slide is queued, so it sees the new active value when counting
        // active buttons.
        if (holder != null) {
            holder.onButtonsChanged();
        }
    }

    public void assignHolder(ActionButtonHolder holder) {
        this.holder = holder;
    }

    private void performAppearAnimation() {
        // Dropping earlier slides first stops an unfinished MoveToXAction from fighting the new
        // one over X.
        removeMoveXActions();
        // The random duration makes buttons that appear together bounce out of step.
        float duration = MathUtils.random(0.5f, 1.3f);
        addAction(new MoveToXAction(X_DEFAULT, duration, Interpolation.elasticOut));
    }

    private void performDisappearAnimation() {
        removeMoveXActions();
        addAction(new MoveToXAction(X_OUT, 0.25f, Interpolation.pow3In));
    }

    private void removeMoveXActions() {
        // Matches are collected first so that getActions() is not modified while it is being
        // iterated.
        List<Action> actions = new ArrayList<Action>();
        for (Action action : getActions()) {
            if (action instanceof MoveToXAction) {
                actions.add(action);
            }
        }

        for (Action action : actions) {
            removeAction(action);
        }
    }

    private void onClicked(){
        // Inactive buttons, which have slid out, ignore clicks.
        if (!active) return;

        if (action != null) {
            action.run();
        }
    }
}
