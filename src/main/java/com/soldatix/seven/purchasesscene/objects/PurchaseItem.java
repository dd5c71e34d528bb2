/*
 * A clickable purchase tile. It holds a picture, a name block hung beneath it, and a shadow drawn
 * behind it. It also carries either a price label or a sold-out stamp, depending on the bought
 * flag. Changing the flag swaps that child and toggles whether the tile can be touched. moveTo
 * records the target Y at once so the row layout can stack the next row before the tween arrives.
 */
package com.soldatix.seven.purchasesscene.objects;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;

import java.util.Iterator;

public class PurchaseItem extends Button {
    static final float ANIMATION_DURATION = 1f;

    private String sku;
    private final String price;
    private final TextDescription name;
    /**
     * Unscaled height of the picture plus its name block; getTotalHeight applies the current
     * scale.
     */
    private float totalHeight;
    private final Shadow shadow;
    private final Color boughtColor = Color.valueOf("44444488");
    private boolean isBought;

    /**
     * Destination Y of the last moveTo, read by the row layout while the tween is still running.
     */
    private float targetY;

    public PurchaseItem(float x, float y, float width, float scale,
                        String texture, String name,
                        String price, String sku) {
        super(x, y, width, width);
        this.price = price;
        this.name = Localization.getTextDescription(name);
        this.totalHeight = height;

        setOrigin(0.5f, 0.5f);
        setScale(scale);

        setDrawBehavior(new PurchaseItemDrawBehavior(
                new RegionContainer("purchases", texture, this),
                this));

        // With the block's top-centre origin, a y of -height/2 hangs the name just below the
        // picture.
        NameTextBlock nameTextBlock = new NameTextBlock(0, 0 - height / 2, width, this.name);
        addChild(nameTextBlock);
        totalHeight += nameTextBlock.getHeight();

        // Same texture, drawn slightly lower and larger with a tint, as a silhouette behind the
        // item.
        shadow = new Shadow(0, -0.07f, width, texture);
        shadow.setScale(1.07f);
        addChild(shadow);

        // Starting as not bought makes the refresh add the price label.
        isBought = false;
        refreshBoughtState();

        this.sku = sku;
    }

    private void refreshBoughtState() {
        // Removing through the iterator avoids a concurrent modification while the old price label
        // or stamp is cleared, and each removed child is disposed.
        for (Iterator<BaseObject> iterator = children.iterator(); iterator.hasNext(); ) {
            BaseObject child = iterator.next();
            if (child instanceof PriceLabel
                    || child instanceof SoldOut) {
                iterator.remove();
                child.dispose();
            }
        }

        // Bought tiles can't be touched, are tinted with boughtColor, and get a stamp over the top
        // half.
        if (isBought) {
            setTouchable(false);
            setColor(boughtColor);
            addChild(new SoldOut(0, 0, width, height * 0.5f));
        } else {
            setTouchable(true);
            setColor(Color.WHITE);
            addChild(new PriceLabel(width * 0.15f, -height * 0.35f, price));
        }
    }

    public float getTotalHeight() {
        return totalHeight * getScale();
    }

    public void moveTo(float x, float y) {
        targetY = y;
        // Stops a running position tween so a new move doesn't fight the old one.
        preventTween(BaseObjectAccessor.POSITION);
        // Back.OUT overshoots and then settles; the random delay of 0.3 to 0.7 s staggers the
        // items so they don't all land together.
        Tween.to(this, BaseObjectAccessor.POSITION, ANIMATION_DURATION)
                .target(x, y)
                .ease(Back.OUT)
                .delay(RandomProvider.getRandom().nextFloat() * 0.4f + 0.3f)
                .start(TweenProvider.getManager());
    }

    public float getTargetY() {
        return targetY;
    }

    @Override
    public void draw(SpriteBatch spriteBatch, float delta) {
        // The shadow is drawn first so it lies under the picture, then skipped in the child loop
        // so it isn't drawn twice.
        shadow.draw(spriteBatch, delta);

        if (isDrawable() && drawBehavior != null)
            drawBehavior.preChildrenDraw(spriteBatch, delta);

        for (BaseObject child : children) {
            if (child instanceof Shadow)
                continue; //hide self-drawn shadow

            child.draw(spriteBatch, delta);
        }

        if (isDrawable() && drawBehavior != null)
            drawBehavior.postChildrenDraw(spriteBatch, delta);
    }

    public void setBought(boolean isBought) {
        // Returns early when nothing changed, so the children aren't rebuilt and their random tilt
        // isn't rolled again.
        if (this.isBought == isBought) return;

        this.isBought = isBought;
        refreshBoughtState();
    }

    public boolean getBought() {
        return this.isBought;
    }

    public String getSku() {
        return this.sku;
    }

    private class Shadow extends BaseObject {
        private final Color color = Color.valueOf("00000030");

        public Shadow(float x, float y, float width, String texture) {
            super(x, y, width, width);
            setOrigin(0.5f, 0.5f);

            RegionContainer regionContainer = new RegionContainer("purchases", texture, this);
            regionContainer.setColor(color);
            setDrawBehavior(new BasicDrawBehavior(
                    regionContainer,
                    this));

            setTouchable(false);
        }
    }

    private class PurchaseItemDrawBehavior extends BasicDrawBehavior {

        private final Color PRESSED_COLOR = Color.valueOf("88bbffff");

        public PurchaseItemDrawBehavior(GraphicContainer graphicContainer, BaseObject parent) {
            super(graphicContainer, parent);
        }

        @Override
        public void preChildrenDraw(SpriteBatch batch, float delta) {
            // A pressed tile shows PRESSED_COLOR; otherwise it shows the item's own colour, which
            // is boughtColor or white.
            graphicContainer.setColor(PurchaseItem.this.isPressed() ? PRESSED_COLOR : PurchaseItem.this.getColor());

            super.preChildrenDraw(batch, delta);
        }
    }
}
