/*
 * Editable card widget for a crafted card prototype: a fixed-size card face with a text area, a
 * color badge and an error token, all bound to a CraftedCardProtoModel. Text and badge edits
 * arrive through the child listeners, are written back into the model and forwarded to the
 * CardStateListener. validateCard checks the text length rules and hands the resulting messages to
 * the error token. The layout size is fixed by the card width and the card region's aspect ratio.
 */
package com.soldatix.seven.craftscene.objects.card;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.soldatix.seven.craftscene.CraftScreenCommons;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.craft.CraftedCardProtoModel;
import com.soldatix.seven.engine.craft.CraftedCardsStorage;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextureProvider;

public class ProtoCraftedCard extends WidgetGroup implements CardText.Listener, CraftBadge.Listener {

    /**
     * Text length bounds, also passed to the native editor as its limits.
     */
    public static final int TASK_MIN_LENGTH = 4;
    public static final int TASK_MAX_LENGTH = 512;

    public static final Color DEBUG_COLOR = Color.valueOf("ffffff00");
    public static final Color SHADOW_COLOR = Color.valueOf("00000033");
    /**
     * The card is narrower on square screens.
     */
    public static final float CARD_WIDTH = BaseRenderer.isSquareScreen() ? 550f : 700f;

    private final float fixedWidth;
    private final float fixedHeight;

    private final TextureRegion cardRegion;
    private final CardText cardText;
    private final CraftBadge craftBadge;
    private final ErrorToken errorToken;

    private final CraftedCardProtoModel model;
    private final CardStateListener stateListener;
    /**
     * Reused by every validateCard call; the error token keeps its own copy.
     */
    private final Array<String> validationErrors = new Array<>(8);

    public ProtoCraftedCard(AssetManager assets, CardStateListener stateListener, CraftedCardProtoModel model) {
        this.model = model;
        this.stateListener = stateListener;

        TextureAtlas atlas = assets.get("atlases/suggest_screen.atlas", TextureAtlas.class);
        BitmapFont font = TextureProvider.getInstance().getFontManager().getFont("junegull_blue");

        cardRegion = atlas.findRegion("card_crafted");
        fixedWidth = CARD_WIDTH;
        // The height follows the region's aspect ratio, so a 400 by 600 region at width 700 gives
        // 1050.
        fixedHeight = fixedWidth * cardRegion.getRegionHeight() / cardRegion.getRegionWidth();
        setOrigin(fixedWidth * 0.5f, fixedHeight * 0.5f);

        cardText = new CardText(font, atlas, prepareTextRect());
        // The text is set before the listener is attached, so loading the model does not write
        // back into it or notify the state listener.
        cardText.setText(model.getText());
        cardText.setListener(this);
        addActor(cardText);

        craftBadge = new CraftBadge(atlas);
        craftBadge.setSize(fixedWidth * 0.23f, fixedHeight * 0.2f);
        // The badge's top-left corner sits at 66.6% of the width on the card's top edge, which is
        // 466.2 at width 700.
        craftBadge.setPosition(fixedWidth * 0.666f, fixedHeight, Align.topLeft);
        // Same ordering as the text: the badge takes the model color before it can report changes.
        craftBadge.setBadgeColor(model.getBadgeColor());

        craftBadge.setListener(this);
        addActor(craftBadge);

        errorToken = new ErrorToken(assets);
        errorToken.setSize(fixedWidth * 0.28125f, fixedHeight * 0.15625f);
        float tokenDistance = fixedWidth * 0.033f;
        // Offset up and left by 3.3% of the width, so the token overhangs the top-left corner; at
        // width 700 the offset is 23.1 units.
        errorToken.setPosition(-tokenDistance, fixedHeight + tokenDistance, Align.topLeft);
        addActor(errorToken);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only clicks whose event is not already marked handled trigger the highlight.
                if (!event.isHandled()) {
                    highlightItems();
                }
            }
        });

        // Runs once all children exist, so the error token reflects the initial model text.
        validateCard();
    }

    public ProtoCraftedCard(AssetManager assets, CardStateListener stateListener) {
        this(assets, stateListener, CraftedCardsStorage.obtainProtoModel());
    }

    @Override
    public void onTextChanged(CardText text) {
        model.setText(text.getText());
        stateListener.cardStateChanged(this);
    }

    @Override
    public void onBadgeColorChanged(CraftBadge badge) {
        // Copies the values into the model's existing Color instead of sharing the badge's
        // instance.
        model.getBadgeColor().set(badge.getBadgeColor());
        stateListener.cardStateChanged(this);
    }

    public String getTaskText() {
        return cardText.getText();
    }

    public boolean validateCard() {
        validationErrors.clear();

        String text = getTaskText();
        // The trimmed text decides the outcome. An empty text gives one error; otherwise too short
        // and too long are checked separately, so "abc" fails only the minimum of 4.
        text = text != null ? text.trim() : null;
        if (text == null || text.isEmpty()) {
            validationErrors.add(Localization.getString("craft_error_text_empty"));
        } else {
            if (text.length() < TASK_MIN_LENGTH) {
                validationErrors.add(Localization.getString("craft_error_text_too_short"));
            }
            if (text.length() > TASK_MAX_LENGTH) {
                validationErrors.add(Localization.getString("craft_error_text_too_long"));
            }
        }

        errorToken.setErrors(validationErrors);

        // Returns true only when no rule failed.
        return validationErrors.size == 0;
    }

    public CraftedCardProtoModel getModel() {
        return model;
    }

    @Override
    public float getPrefWidth() {
        return fixedWidth;
    }

    @Override
    public float getPrefHeight() {
        return fixedHeight;
    }

    @Override
    public float getMaxWidth() {
        return fixedWidth;
    }

    @Override
    public float getMaxHeight() {
        return fixedHeight;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The shadow is the same card region tinted translucent black and shifted 15 units left
        // and down. It is drawn before the card so it sits beneath it.
        float shadowMargin = 15;
        batch.setColor(SHADOW_COLOR);
        batch.draw(cardRegion,
                getX() - shadowMargin, getY() - shadowMargin,
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());

        batch.setColor(getColor());
        batch.draw(cardRegion, getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        // Children draw last, over the card face.
        super.draw(batch, parentAlpha);
    }

    public void highlightItems() {
        addAction(prepareHighlightAction(cardText));
    }

    /**
     * At width 700 the text area starts at x 70 and is 560 wide. Vertically it starts at 10% of
     * the height and takes 75% of it, so its top edge lies at 85%.
     */
    private Rectangle prepareTextRect() {
        return new Rectangle(
                fixedWidth * (1f - 0.8f) * 0.5f,
                fixedHeight * 0.25f * 0.4f,
                fixedWidth * 0.8f,
                fixedHeight * 0.75f
        );
    }

    /**
     * Highlights each actor in turn, with a 0.15 second gap between actors and none after the
     * last. Each actor's running actions are cleared first.
     */
    private SequenceAction prepareHighlightAction(Actor ... actors) {
        SequenceAction seqAction = Actions.sequence();
        for (int i = 0; i < actors.length; i++) {
            final Actor actor = actors[i];
            RunnableAction highlightAction = Actions.run(new Runnable() {
                @Override
                public void run() {
                    actor.clearActions();
                    CraftScreenCommons.highlightActor(actor);
                }
            });
            seqAction.addAction(highlightAction);
            if (i != actors.length - 1) {
                seqAction.addAction(Actions.delay(0.15f));
            }
        }
        return seqAction;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " " + getTaskText();
    }

}
