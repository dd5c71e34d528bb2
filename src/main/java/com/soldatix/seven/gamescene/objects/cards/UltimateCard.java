/*
 * Card framed by eight randomly coloured gems. The draw function renders a background, the task
 * text, the card picture and the gems into a frame buffer. It loads the gem regions into fields at
 * the start of each render, and getGemTexture maps a random index to one of them, so those fields
 * must be set before the gem loop runs.
 */
package com.soldatix.seven.gamescene.objects.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.utils.CardTextRenderUtils;
import com.soldatix.seven.utils.TextureProvider;

import java.util.ArrayList;
import java.util.List;

public class UltimateCard extends Card implements Disposable {

    public static final String CARD_EXTENSION = "UltimateCard";

    public static final Color TEXT_COLOR = Color.valueOf("3c351eff");

    private final Rectangle textBounds;

    public UltimateCard(String imageName, String taskText) {
        super(imageName, taskText);

        this.textBounds = computeTextBounds();

        setDrawBehavior(new BasicDrawBehavior(
                new FrameBufferContainer(new UltimateCardDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this),
                this)
        );

        highlightColor.set(0xFF171888);
    }

    private Rectangle computeTextBounds() {
        // Like the standard layout, except that the text box ends 40 pixels below the buffer top:
        // textY + textH = BUFFER_HEIGHT - 40.
        final float textH = BUFFER_HEIGHT - (PCT_Y + PCT_SIDE) - 50;
        final float textY = PCT_Y + PCT_SIDE + 10;
        return new Rectangle(34, textY, 412, textH);
    }

    class UltimateCardDrawFunction implements DrawFunction {
        private TextureRegion gemTGreen;
        private TextureRegion gemTBlue;
        private TextureRegion gemTRed;
        private TextureRegion gemTPurple;

        @Override
        public Disposable[] draw(SpriteBatch batch, int w, int h) {
            Texture bg = getCardImage();

            // Loaded on every render before the loop below; getGemTexture returns these fields and
            // would return null if they were unset.
            gemTGreen = RenderUtils.loadTextureRegion("environment", "gem_green");
            gemTBlue = RenderUtils.loadTextureRegion("environment", "gem_blue");
            gemTRed = RenderUtils.loadTextureRegion("environment", "gem_red");
            gemTPurple = RenderUtils.loadTextureRegion("environment", "gem_purple");

            Texture tCardBg = new Texture(Gdx.files.internal("single/card_ultimate.png"));
            batch.draw(tCardBg, 0, 0, w, h);

            final BitmapFont font = TextureProvider.getInstance().getFontManager().getFont("arial_cards");
            CardTextRenderUtils.drawCardText(batch, getTaskText(), textBounds, font, TEXT_COLOR);

            batch.draw(bg, PCT_X, PCT_Y, PCT_SIDE, PCT_SIDE);

            // Eight centres, each inset 25 pixels: the four corners, the middles of the left and
            // right edges, and the middles of the bottom and top edges.
            List<Vector2> gemCoords = new ArrayList<Vector2>();
            gemCoords.add(new Vector2(25, 25));
            gemCoords.add(new Vector2(25, h/2f));
            gemCoords.add(new Vector2(25, h-25));

            gemCoords.add(new Vector2(w-25, 25));
            gemCoords.add(new Vector2(w-25, h/2f));
            gemCoords.add(new Vector2(w-25, h-25));

            gemCoords.add(new Vector2(w/2f, 25));
            gemCoords.add(new Vector2(w/2f, h-25));

            for (Vector2 coord : gemCoords) {
                // nextInt(4) yields 0 to 3, matching the four switch cases; colours are chosen
                // again each time this function renders and are not stored with the card.
                int gemType = RandomProvider.getRandom().nextInt(4);
                // Each 50x50 gem is centred on its point, so a corner gem at (25, 25) spans 0 to
                // 50 and touches both edges.
                batch.draw(getGemTexture(gemType), coord.x - 25, coord.y - 25, 50, 50);
            }

            // The picture and the background are returned for disposal; the gem regions are not.
            return new Texture[] {bg, tCardBg};
        }

        private TextureRegion getGemTexture(int gemType) {
            switch (gemType){
                case 0:
                    return gemTGreen;
                case 1:
                    return gemTBlue;
                case 2:
                    return gemTRed;
                case 3:
                    return gemTPurple;
                default:
                    // Any index outside 0..3 throws rather than returning null.
                    throw new IllegalArgumentException("Invalid gem number: "+gemType);
            }
        }
    }
}
