/*
 * Card with no picture: its face is a background image with blue task text, drawn into a frame
 * buffer, and creating the card plays the sunlight sound at half volume.
 */
package com.soldatix.seven.gamescene.objects.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.utils.CardTextRenderUtils;
import com.soldatix.seven.utils.TextureProvider;

public class SunlightCard extends Card implements Disposable {

    public static final String CARD_EXTENSION = "SunlightCard";

    private static final Color TEXT_COLOR = Color.valueOf("1f66a2ff");

    private final Rectangle textBounds;

    public SunlightCard(String imageName, String taskText) {
        super(imageName, taskText);

        this.textBounds = computeTextBounds();

        setDrawBehavior(new BasicDrawBehavior(
                new FrameBufferContainer(new SunlightCardDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this),
                this
        ));

        // The sound is played in the constructor, so it sounds each time a SunlightCard is
        // created, not when it is first drawn.
        MainGame.inst().getSounds().play("sunlight", 0.5f);
    }

    private Rectangle computeTextBounds() {
        // Fixed text area: x 32, y 344, 416 wide and 320 high, in frame-buffer pixels.
        return new Rectangle(32, 344, 416, 320);
    }

    private class SunlightCardDrawFunction implements DrawFunction {
        @Override
        public Disposable[] draw(SpriteBatch batch, int w, int h) {
            // Only this file background is loaded and drawn; it is the single entry in the
            // returned disposal array.
            Texture tCardBg = new Texture(Gdx.files.internal("single/card_sunlight.png"));
            batch.draw(tCardBg, 0, 0, w, h);

            final BitmapFont font = TextureProvider.getInstance().getFontManager().getFont("arial_cards");
            CardTextRenderUtils.drawCardText(batch, getTaskText(), textBounds, font, TEXT_COLOR);

            return new Disposable[] {tCardBg};
        }
    }
}
