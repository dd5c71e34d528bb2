/*
 * Summarises a game in a message box. It shows the mode title in a mode colour, a "cards drawn"
 * line ending with openedQuantity, a "previous cards" heading and a row of card thumbnails.
 * Localized texts and the mode colour are resolved once in the constructor, and drawing is done
 * through a 480 by 560 frame buffer by MessageBoxDrawFunction. Keys starting with "craftedCard"
 * are looked up in the crafted card list and drawn as a badge-tinted token; all other keys are
 * drawn as thumbnails from the card_thumbs atlas. The single ok button closes the box.
 */
package com.soldatix.seven.gamescene.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.GameMode;
import com.soldatix.seven.engine.controls.messageboxes.MessageBox;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.gamescene.CardDescription;
import com.soldatix.seven.gamescene.CardFactory;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

import java.util.List;

public class StatisticMessageBox extends MessageBox {
    public static final float WIDTH = 2.5f;
    /**
     * The height keeps the buffer's aspect ratio: 2.5 times 560 divided by 480 gives 2.9166665.
     */
    public static final float HEIGHT = 2.9166665f;
    public static final float BUTTON_Y = -1.0412499f;
    public static final float BUTTON_SIZE = 0.65f;
    public static final int BUFFER_WIDTH = 480;
    public static final int BUFFER_HEIGHT = 560;
    /**
     * An RGBA8888 value with alpha 0x22, about 0.13, giving a faint black for card shadows.
     */
    public static final Color COLOR_SHADOW = new Color(0x00000022);
    public static final String CARDS_PREVIOUS = "static_previous_cards";
    public static final String CARDS_DRAWED = "static_cards_drawed";
    private final List<String> lastCards;
    private final TextDescription textDescriptionMode;
    private final TextDescription textDescriptionDrawed;
    private final TextDescription textDescriptionPrevious;
    private final Color modeColor;
    private final int openedQuantity;

    public StatisticMessageBox(int openedQuantity, List<String> cardKeys, GameMode mode) {
        super(0, 0, WIDTH, HEIGHT, BUTTON_Y, BUTTON_SIZE);

        // The field keeps the caller's list itself, not a copy.
        lastCards = cardKeys;
        textDescriptionMode = Localization.getTextDescription(getStringKeyByMode(mode));
        textDescriptionDrawed = Localization.getTextDescription(CARDS_DRAWED);
        textDescriptionPrevious = Localization.getTextDescription(CARDS_PREVIOUS);
        modeColor = getColorByMode(mode);
        this.openedQuantity = openedQuantity;

        setOrigin(0.5f, 0.5f);
        setDrawBehavior(new BasicDrawBehavior(
                new FrameBufferContainer(new MessageBoxDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this),
                this
        ));

        // Large screens show the box at 70 percent size.
        if (BaseRenderer.isLargeScreen()) {
            setScale(0.7f);
        }

        addButton("rb_ok", new DelegateAction() {
            @Override
            public void run() {
                StatisticMessageBox.this.close();
            }
        });

        setOnShowSound("message", 0.5f);
    }

    private Color getColorByMode(GameMode mode) {
        // Only these three modes are accepted; any other mode throws, and a null mode fails on the
        // switch itself before any case is reached.
        switch (mode) {
            case ORIGINAL:
                return Color.valueOf("226688ff");
            case HARDCORE:
                return Color.valueOf("882222ff");
            case ULTIMATE:
                return Color.valueOf("886600ff");
            default:
                throw new RuntimeException("Wrong mode: " + mode.toString());
        }
    }

    private String getStringKeyByMode(GameMode mode) {
        switch (mode) {
            case ORIGINAL:
                return "mode_original";
            case HARDCORE:
                return "mode_hardcore";
            case ULTIMATE:
                return "mode_ultimate";
            default:
                throw new RuntimeException("Wrong mode: " + mode.toString());
        }
    }

    private class MessageBoxDrawFunction implements DrawFunction {
        private static final float MODE_Y = 0.88f;
        private static final float DRAWED_Y = 0.73f;
        private static final float PREVIOUS_Y = 0.58f;
        private static final float CARDS_Y = 0.38f;
        private static final float SHADOW_SHIFT_FACTOR = 0.15f;

        @Override
        public Disposable[] draw(SpriteBatch batch, int width, int height) {
            TextureRegion background = getBackgroundTexture();

            batch.draw(background, 0, 0, width, height);

            // On a 480-pixel buffer, each card is 120 pixels wide and the outer margin is 24
            // pixels.
            float cardSize = width * 0.25f;
            float cardsShiftX = width * 0.05f;

            // The title uses a fixed font size of 60 instead of the description's own size.
            TextureProvider.getInstance().drawMultiTextCentred(batch, textDescriptionMode.getText(), width / 2, height * MODE_Y, 0.5f, 0.5f,
                    60f, modeColor);

            // The count is appended directly to the label text with no separator added.
            TextureProvider.getInstance().drawMultiTextCentred(batch, textDescriptionDrawed.getText() + openedQuantity, width / 2, height * DRAWED_Y,
                    0.5f, 0.5f, textDescriptionDrawed.getFontSize(), Color.BLACK);

            TextureProvider.getInstance().drawMultiTextCentred(batch, textDescriptionPrevious.getText(), width / 2, height * PREVIOUS_Y,
                    0.5f, 0.5f, textDescriptionPrevious.getFontSize(), Color.BLACK);

            // Example with three cards: (480 - 48 - 360) / 4 = 18 pixels between cards. With four
            // cards the result is (480 - 48 - 480) / 5 = -9.6, so the thumbnails overlap. An empty
            // list divides by 1 and draws no cards.
            float cardsDistance = (width - cardsShiftX * 2 - cardSize * lastCards.size()) / (lastCards.size() + 1);

            // Cards are laid out from right to left
            int i = 0;
            for (String key : lastCards) {
                i++;
                // With three cards, i = 1, 2 and 3 give x = 318, 180 and 42, so the first key in
                // the list is drawn rightmost.
                float x = width - (cardsDistance + cardSize) * i - cardsShiftX;
                // Card centres sit at 0.38 of the height: 560 times 0.38 is 212.8, minus 60 gives
                // a bottom edge of 152.8.
                float y = height * CARDS_Y - cardSize / 2;

                if (key.startsWith("craftedCard")) {
                    drawCraftedCard(batch, key, x, y, cardSize);
                } else {
                    drawRegularCard(batch, key, x, y, cardSize);
                }
            }

            // Nothing is created here, since all regions come from TextureProvider, so an empty
            // array is returned.
            return new Disposable[0];
        }

        private void drawRegularCard(SpriteBatch batch, String key, float x, float y, float size) {
            TextureRegion img = TextureProvider.getInstance().obtainRegion("card_thumbs", key);
            // The shadow is drawn first in translucent black, and the colour is reset before the
            // card so the card itself is untinted.
            batch.setColor(COLOR_SHADOW);
            float shadowShift = size * SHADOW_SHIFT_FACTOR;
            // For a 120-pixel card, the shift is 18 pixels and the shadow is scaled 1.15 to 138
            // pixels from its bottom-left corner. Drawing it at x - 9 puts its centre exactly
            // under the card's, while y - 18 leaves it 9 pixels lower.
            batch.draw(img, x - shadowShift / 2, y - shadowShift, 0f, 0f, size, size, 1.15f, 1.15f, 0f);
            batch.setColor(Color.WHITE);
            batch.draw(img, x, y, size, size);
        }

        private void drawCraftedCard(SpriteBatch batch, String key, float x, float y, float size) {
            CardDescription curDesc = null;
            // A linear search by image name that takes the first match.
            for (CardDescription desc : CardFactory.getInstance().getCraftedCardList()) {
                if (desc.getImageName().equals(key)) {
                    curDesc = desc;
                    break;
                }
            }

            // An unknown crafted key is logged, and its slot is left empty while the other cards
            // still draw.
            if (curDesc == null) {
                Gdx.app.error(StatisticMessageBox.class.getSimpleName(), "Can't find crafted card description with key: " + key);
                return;
            }

            TextureRegion topImage = TextureProvider.getInstance().obtainRegion("cards_tokens", "crafted_item_top");
            TextureRegion baseImage = TextureProvider.getInstance().obtainRegion("cards_tokens", "crafted_item_base");

            batch.setColor(COLOR_SHADOW);
            float shadowShift = size * SHADOW_SHIFT_FACTOR;
            batch.draw(baseImage, x - shadowShift / 2, y - shadowShift, 0f, 0f, size, size, 1.15f, 1.15f, 0f);

            // The base is tinted with the card's badge colour. The colour is then reset so the top
            // layer and any later draws are untinted.
            batch.setColor(curDesc.getBadgeColor());
            batch.draw(baseImage, x, y, size, size);
            batch.setColor(Color.WHITE);
            batch.draw(topImage, x, y, size, size);
        }

        private TextureRegion getBackgroundTexture() {
            // Taken from the environment atlas and stretched over the whole buffer by the caller.
            return TextureProvider.getInstance().obtainRegion("environment", "message_box_small");
        }
    }

}
