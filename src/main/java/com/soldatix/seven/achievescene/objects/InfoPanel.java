/*
 * A header panel that shows how many cards are opened out of the total, and how many cards have
 * been drawn. StatisticTabDrawFunction renders the text into a 240×94 frame buffer, which
 * BasicDrawBehavior then draws as the object. The opened and total counts are read once in the
 * constructor, while the drawn count is read from preferences each time the draw function runs.
 */
package com.soldatix.seven.achievescene.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.gamescene.CardFactory;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.PreferencesUtils;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

public class InfoPanel extends BaseObject {
    public static final int BUFFER_WIDTH = 240;
    public static final int BUFFER_HEIGHT = 94;

    /**
     * 0.5875 / 1.5 ≈ 0.392, which matches the buffer's 94 / 240 ≈ 0.392, so the buffer is drawn
     * without stretching.
     */
    public static final float HEIGHT = 0.58750004f;
    public static final float WIDTH = 1.5f;

    private TextDescription openedText;
    private TextDescription openedAllText;
    private TextDescription drawedText;

    private int openedCards;
    private int cardsQuantity;

    /**
     * Paints the tinted background over the whole buffer, then draws both lines of text centred
     * horizontally at 70% and 30% of the buffer height.
     */
    class StatisticTabDrawFunction implements DrawFunction {
        private final Color colorPaneBack = new Color(0xffffffdd);

        private TextureRegion getBackgroundTexture(){
            return TextureProvider.getInstance().obtainRegion("environment", "achieve_info_pane");
        }

        @Override
        public Disposable[] draw(SpriteBatch batch, int width, int height) {
            batch.setColor(colorPaneBack);
            batch.draw(getBackgroundTexture(), 0, 0, width, height);

            TextureProvider.getInstance().drawText(batch, getOpenedText(), width * 0.5f, height * 0.7f, 0.5f, 0.5f, getOpenedFontSize(), Color.BLACK);
            TextureProvider.getInstance().drawText(batch, getTotalText(), width * 0.5f, height * 0.3f, 0.5f, 0.5f, getTotalFontSize(), Color.BLACK);
            return null;
        }
    }

    public InfoPanel(){
        // Placed at height C_HEIGHT with origin (0.5, 1), so the panel hangs from its top-centre
        // point.
        super(0, BaseRenderer.C_HEIGHT, WIDTH, HEIGHT);
        origin.set(0.5f, 1f);

        openedText = Localization.getTextDescription("achieve_opened");
        openedAllText = Localization.getTextDescription("achieve_opened_all");
        drawedText = Localization.getTextDescription("achieve_drawed");

        openedCards = PreferencesUtils.getOpenedCardsAmount();
        cardsQuantity = CardFactory.getInstance().getAllCardsAmount();

        setDrawBehavior(new BasicDrawBehavior(
                new FrameBufferContainer(new StatisticTabDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this),
                this
        ));

        // Large screens get a 0.7 scale.
        if(BaseRenderer.isLargeScreen()) {
            setScale(0.7f);
        }
    }

    /**
     * Once every card is opened, a single localised message replaces the counter; otherwise the
     * text reads like "label 12/40".
     */
    private String getOpenedText(){
        if (openedCards == cardsQuantity)
            return openedAllText.getText();
        else
            return openedText.getText() + " " + openedCards + "/" + cardsQuantity;
    }

    /**
     * Picks the font size of whichever text getOpenedText chose, using the same all-opened test.
     */
    private int getOpenedFontSize(){
        if (openedCards == cardsQuantity)
            return openedAllText.getFontSize();
        else
            return openedText.getFontSize();
    }

    private String getTotalText(){
        // Appends the current drawn-cards count, read from preferences on every call.
        return drawedText + " " + PreferencesUtils.getDrawedCardsAmount();
    }

    private int getTotalFontSize(){
        return drawedText.getFontSize();
    }
}
