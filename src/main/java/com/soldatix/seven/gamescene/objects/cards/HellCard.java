/*
 * Card with no picture: its face is a background image with white task text, drawn into a frame
 * buffer, and creating the card plays the hell sound at full volume.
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

public class HellCard extends Card implements Disposable {

    public static final String CARD_EXTENSION = "HellCard";

    private static final Color TEXT_COLOR = Color.WHITE;

    private final Rectangle textBounds;

    public HellCard(String imageName, String taskText) {
        super(imageName, taskText);

        this.textBounds = computeTextBounds();

        setDrawBehavior(new BasicDrawBehavior(
                new FrameBufferContainer(new HellCardDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this),
                this
        ));

        // The sound is played in the constructor, so it sounds each time a HellCard is created,
        // not when it is first drawn.
        MainGame.inst().getSounds().play("hell", 1f);
    }

    private Rectangle computeTextBounds() {
        // Fixed text area: x 32, y 280, 416 wide and 400 high; with no picture, the text fills
        // most of the face.
        return new Rectangle(32, 280, 416, 400);
    }

    class HellCardDrawFunction implements DrawFunction {

        @Override
        public Disposable[] draw(SpriteBatch batch, int w, int h) {
            // Only this file background is loaded, drawn and returned for disposal; getCardImage
            // is not used here.
            Texture tCardBg = new Texture(Gdx.files.internal("single/card_hell.png"));
            batch.draw(tCardBg, 0, 0, w, h);

            final BitmapFont font = TextureProvider.getInstance().getFontManager().getFont("arial_cards");
            CardTextRenderUtils.drawCardText(batch, getTaskText(), textBounds, font, TEXT_COLOR);

            return new Disposable[] {tCardBg};
        }
    }
}
