/*
 * A grid tile in the achievement scene that shows one card's thumbnail and reacts to taps. Its
 * look follows the CardDescription: unopened cards get the COLOR_CLOSED tint, and opened but
 * disabled cards are drawn at reduced opacity. Purchasable, locked and disabled flags are mirrored
 * into the shared TokenManager by adding or removing this item. Touch events run down, then
 * dragged, then up: a down inside the area focuses the item, drags add up distance and drop focus
 * once it grows too large, and an up while still focused runs the click command.
 */
package com.soldatix.seven.achievescene.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.achievescene.AchieveItemHandler;
import com.soldatix.seven.achievescene.AchieveLogic;
import com.soldatix.seven.achievescene.objects.tokens.TokenManager;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;
import com.soldatix.seven.gamescene.CardDescription;
import com.soldatix.seven.utils.PurchasePackage;

public class AchieveItem extends BaseObject {
    public static float SIZE;
    public static float ORIGIN_X;
    public static float ORIGIN_Y;
    public static float ALPHA_ENABLED;
    public static float ALPHA_DISABLED;

    /**
     * Translucent black tint applied in the constructor to items whose card is not opened.
     */
    public static final Color COLOR_CLOSED = new Color(0, 0, 0, 0.3f);

    static {
        // Fits ITEMS_IN_LINE items across three world units; if ITEMS_IN_LINE were 4, each item
        // would be 0.75 wide. The static block must run before CLICKABLE_DISTANCE is initialised,
        // because that field reads SIZE.
        SIZE = 3 / (float) AchieveLogic.ITEMS_IN_LINE;
        ORIGIN_X = 0.5f;
        ORIGIN_Y = 0.5f;
        ALPHA_ENABLED = 1f;
        ALPHA_DISABLED = 0.5f;
    }

    // Dragging farther than this cancels the click
    private static final float CLICKABLE_DISTANCE = SIZE / 2;
    /**
     * Last touch position seen, updated on every drag so that each drag step adds only the newest
     * movement.
     */
    float touchX, touchY;
    /**
     * Sum of |dx| + |dy| since touch down; moves of (0.1, 0.2) and then (0.1, 0) give 0.4.
     */
    float draggedDistance;

    private final int screen;

    private final TokenManager tokenManager;
    private boolean isPurchasable;
    private AchieveItemHandler achieveItemHandler;
    private DelegateAction clickCommand;

    private final CardDescription cardDescription;
    private PurchasePackage purchasePackage;

    public AchieveItem(float positionX, float positionY, CardDescription cardDescription, int screen, AchieveItemHandler achieveItemHandler, TokenManager tokenManager) {
        super(positionX, positionY, SIZE, SIZE);

        this.cardDescription = cardDescription;
        this.screen = screen;
        this.achieveItemHandler = achieveItemHandler;
        this.tokenManager = tokenManager;

        // Origin is the item centre (0.5, 0.5), so the 0.9 scale shrinks the tile about its centre
        // and leaves a gap between neighbours.
        origin.set(ORIGIN_X, ORIGIN_Y);
        setScale(0.9f);

        // Items start out ignoring touches; only setClickCommand enables them.
        setTouchable(false);
        isPurchasable = false;

        // isOpened is overridable and is called here during construction; CraftedAchieveItem
        // always returns true, so its items never get the closed tint.
        setColor(isOpened() ? color : COLOR_CLOSED);

        GraphicContainer graphicContainer = prepareContainer(cardDescription);
        setDrawBehavior(new AchieveItemDrawBehavior(graphicContainer, this));
    }

    /**
     * Switches the container colour between a dark translucent colour while focused and white
     * otherwise, driven by onFocusChanged.
     */
    private class AchieveItemDrawBehavior extends BasicDrawBehavior {
        private final Color focusedColor = new Color(0, 0, 0, 0.8f);

        public AchieveItemDrawBehavior(GraphicContainer graphicContainer, BaseObject baseObject) {
            super(graphicContainer, baseObject);
        }

        public void setFocused(boolean isFocused){
            graphicContainer.setColor(isFocused ? this.focusedColor : Color.WHITE);
        }
    }

    public void setPurchasable(boolean purchasable) {
        isPurchasable = purchasable;
        refreshPurchasableState();
    }

    /**
     * Becoming purchasable only registers the item with the token manager; it does not enable
     * touch. Becoming non-purchasable also disables touch until setClickCommand runs again.
     */
    private void refreshPurchasableState(){
        if (isPurchasable) {
            tokenManager.addPurchasable(this);
        } else {
            setTouchable(false);
            tokenManager.removePurchasable(this);
        }
    }

    public void setSuggestionLockedFromCardSet(boolean locked){
        if (locked) tokenManager.addSuggestionLocked(this);
        else tokenManager.removeSuggestionLocked(this);
    }

    public void setSocialLockedFromCardSet(boolean locked){
        if (locked) tokenManager.addSocialLocked(this);
        else tokenManager.removeSocialLocked(this);
    }

    /**
     * Only opened items change here; closed items keep their tint and their disabled-token state
     * untouched.
     */
    public void refreshDisabledState(){
        if(isOpened()){
            if(isDisabled()){
                setOpacity(ALPHA_DISABLED);
                tokenManager.addDisabled(this);
            }
            else{
                setOpacity(ALPHA_ENABLED);
                tokenManager.removeDisabled(this);
            }
        }
    }

    public boolean isDisabled(){
        return cardDescription.isDisabled();
    }

    /**
     * Assigning a command is the step that makes the item respond to touches.
     */
    public void setClickCommand(DelegateAction clickCommand) {
        this.clickCommand = clickCommand;
        setTouchable(true);
    }

    /**
     * Distance from the item's corner to its origin point, SIZE × 0.5.
     */
    public static float OriginXIndent() {
        return SIZE * ORIGIN_X;
    }

    public static float OriginYIndent() {
        return SIZE * ORIGIN_Y;
    }

    public int getScreen() {
        return screen;
    }

    public boolean isOpened() {
        return cardDescription.isOpened();
    }

    @Override
    protected void onTouchDown(float touchX, float touchY) {
        if (!isTouchable())
            return;
        // A touch outside the area leaves the item unfocused, so the later drag and up events
        // return early.
        if (isWithinTouchableArea(touchX, touchY)) {
            setFocused(true);
            this.touchX = touchX;
            this.touchY = touchY;
            draggedDistance = 0;
            achieveItemHandler.startDragging();
        }
    }

    @Override
    protected void onTouchDragged(float touchX, float touchY) {
        if (!isFocused())
            return;

        // Movement is measured as Manhattan distance, not straight-line distance.
        draggedDistance += Math.abs(touchX - this.touchX);

        draggedDistance += Math.abs(touchY - this.touchY);

        this.touchX = touchX;
        this.touchY = touchY;
        // Once the threshold is reached, focus is dropped, so the touch up that follows cannot
        // trigger a click; the handler receives the current position.
        if (draggedDistance >= CLICKABLE_DISTANCE) {
            setFocused(false);
            achieveItemHandler.setLastTouchPosition(touchX, touchY);
        }
    }

    @Override
    protected void onTouchUp(float touchX, float touchY) {
        if (!isFocused())
            return;

        // A release after less movement than CLICKABLE_DISTANCE counts as a tap.
        if (draggedDistance < CLICKABLE_DISTANCE) {
            performClick();
        }

        setFocused(false);
    }

    @Override
    protected void onFocusChanged(boolean isFocused) {
        super.onFocusChanged(isFocused);

        if(isFocused){
            ((AchieveItemDrawBehavior) this.drawBehavior).setFocused(true);
        }
        else{
            ((AchieveItemDrawBehavior) this.drawBehavior).setFocused(false);
        }
    }

    private void performClick() {
        if (clickCommand != null)
            clickCommand.run();
    }

    public PurchasePackage getPurchasePackage() {
        return purchasePackage;
    }

    public void setPurchasePackage(PurchasePackage purchasePackage) {
        this.purchasePackage = purchasePackage;
    }

    /**
     * Takes the thumbnail from the "card_thumbs" atlas by the card's image name; subclasses
     * replace this, and it runs during the base constructor.
     */
    protected GraphicContainer prepareContainer(CardDescription cardDescription){
        return new RegionContainer("card_thumbs", cardDescription.getImageName(), this){

            @Override
            public void draw(SpriteBatch batch) {
                super.draw(batch);
            }
        };
    }
}
