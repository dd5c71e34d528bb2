/*
 * An achievement item that always counts as opened and draws a two-layer badge instead of a card
 * thumbnail. The base layer is tinted with the product of the current focus colour and the card's
 * badge colour, and the top layer with the focus colour alone.
 */
package com.soldatix.seven.achievescene.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.soldatix.seven.achievescene.AchieveItemHandler;
import com.soldatix.seven.achievescene.objects.tokens.TokenManager;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.gamescene.CardDescription;
import com.soldatix.seven.utils.TextureProvider;

public class CraftedAchieveItem extends AchieveItem {

    public CraftedAchieveItem(float positionX, float positionY, CardDescription cardDescription, int screen, AchieveItemHandler achieveItemHandler, TokenManager tokenManager) {
        super(positionX, positionY, cardDescription, screen, achieveItemHandler, tokenManager);
    }

    @Override
    protected GraphicContainer prepareContainer(CardDescription cardDescription) {
        // Runs from the AchieveItem constructor, before this subclass's constructor body.
        return new CraftedItemGraphicContainer(this, cardDescription.getBadgeColor());
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
    }

    @Override
    public boolean isOpened() {
        return true;
    }

    private static class CraftedItemGraphicContainer extends GraphicContainer{
        /**
         * One scratch colour shared by all instances, overwritten on each draw call.
         */
        private static final Color TMP_COLOR = new Color();

        private TextureRegion regionBase, regionTop;
        private final Color badgeColor;
        private final Color focusedColor;

        protected CraftedItemGraphicContainer(BaseObject object, Color badgeColor) {
            super(object);

            // Copies the badge colour so later changes to the caller's Color do not affect this
            // badge.
            this.badgeColor = new Color(badgeColor);
            this.focusedColor = new Color(Color.WHITE);
        }

        @Override
        public void initialize() {
            // The regions exist only between initialize and dispose, so draw needs initialize to
            // have run first.
            regionBase = TextureProvider.getInstance().obtainRegion("cards_tokens", "crafted_item_base");
            regionTop = TextureProvider.getInstance().obtainRegion("cards_tokens", "crafted_item_top");
        }

        @Override
        public void dispose() {
            regionBase = null;
            regionTop = null;
        }

        @Override
        public GraphicContainer setColor(Color color) {
            // Stores the colour for draw instead of applying it at once; with badge (1, 0.5, 0,
            // 1), white draws the base as (1, 0.5, 0, 1), and focus colour (0, 0, 0, 0.8) draws it
            // as (0, 0, 0, 0.8).
            this.focusedColor.set(color);
            return this;
        }

        @Override
        public void draw(SpriteBatch batch) {
            super.setColor(TMP_COLOR.set(focusedColor).mul(badgeColor));
            this.drawRegion(batch, regionBase);
            super.setColor(focusedColor);
            this.drawRegion(batch, regionTop);
        }
    }
}
