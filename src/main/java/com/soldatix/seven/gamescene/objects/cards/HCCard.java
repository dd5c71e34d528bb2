/*
 * Card with its picture near the bottom and dark-grey task text above it, drawn into a frame
 * buffer by an inner draw function that the constructor wraps in a BasicDrawBehavior.
 */
package com.soldatix.seven.gamescene.objects.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.utils.CardTextRenderUtils;
import com.soldatix.seven.utils.TextureProvider;

public class HCCard extends Card implements Disposable {

    public static final String CARD_EXTENSION = "HCCard";

    private static final Color TEXT_COLOR = new Color(0x333333FF);

    private final Rectangle textBounds;

    public HCCard(String imageName, String taskText) {
        super(imageName, taskText);

        this.textBounds = computeTextBounds();

        setDrawBehavior(new BasicDrawBehavior(
                new FrameBufferContainer(new HCCardDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this),
                this)
        );
    }

    private Rectangle computeTextBounds() {
        // The text box starts 10 pixels above the picture's top edge, and its height makes it end
        // 32 pixels below the buffer top, since textY + textH = BUFFER_HEIGHT - 32.
        final float textH = BUFFER_HEIGHT - (PCT_Y + PCT_SIDE) - 42;
        final float textY = PCT_Y + PCT_SIDE + 10;
        return new Rectangle(32, textY, 416, textH);
    }

    class HCCardDrawFunction implements DrawFunction {
        @Override
        public Disposable[] draw(SpriteBatch batch, int w, int h) {
            Texture bg = getCardImage();

            // The background is loaded from file on every render and returned with the picture, so
            // both are in the disposal array.
            Texture tCardBg = new Texture(Gdx.files.internal("single/card_hc.png"));
            batch.draw(tCardBg, 0, 0, w, h);

            final BitmapFont font = TextureProvider.getInstance().getFontManager().getFont("arial_cards");
            CardTextRenderUtils.drawCardText(batch, getTaskText(), textBounds, font, TEXT_COLOR);

            // Drawing order is background, text, then picture; the text box starts above the
            // picture, so the two do not overlap.
            batch.draw(bg, PCT_X, PCT_Y, PCT_SIDE, PCT_SIDE);

            return new Texture[] {bg, tCardBg};
        }
    }
}
