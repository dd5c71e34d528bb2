/*
 * Builds the paged grid of card items and routes touch input for it. initialize reads the base and
 * crafted card lists from CardFactory and places each item in reading order across screens through
 * getNextPosition. It then registers the items, pager, info panel, back button and context menu in
 * drawableObjects, and restores the saved screen. Touches are shifted into world x by the current
 * screen index and offered first to a modal object, then the menu, then each touchable drawable; a
 * touch nobody takes scrolls the camera through CameraController. The renderer calls back
 * onCurrentScreenChanged, which updates the pager and limits drawing to nearby items, so
 * initialize must run first.
 */
package com.soldatix.seven.achievescene;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.achievescene.objects.AchieveItem;
import com.soldatix.seven.achievescene.objects.CraftedAchieveItem;
import com.soldatix.seven.achievescene.objects.InfoPanel;
import com.soldatix.seven.achievescene.objects.cardpreviewer.PreviewHolder;
import com.soldatix.seven.achievescene.objects.pager.Pager;
import com.soldatix.seven.achievescene.objects.tokens.TokenManager;
import com.soldatix.seven.engine.BaseLogic;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.CastUtils;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.Drawable;
import com.soldatix.seven.engine.Settings;
import com.soldatix.seven.engine.Touchable;
import com.soldatix.seven.engine.controls.MenuBackButton;
import com.soldatix.seven.engine.controls.MenuContextButton;
import com.soldatix.seven.engine.controls.messageboxes.MessageBox;
import com.soldatix.seven.engine.controls.messageboxes.SimpleMessageBox;
import com.soldatix.seven.gamescene.CardDescription;
import com.soldatix.seven.gamescene.CardFactory;
import com.soldatix.seven.utils.PreferencesUtils;
import com.soldatix.seven.utils.PurchasePackage;

import java.util.ArrayList;
import java.util.List;

public class AchieveLogic extends BaseLogic implements PagerController, AchieveItemHandler {
    /**
     * Columns per grid row: 7 on large screens, otherwise 5.
     */
    public static final int ITEMS_IN_LINE = BaseRenderer.isLargeScreen() ? 7 : 5;
    private static final int MENU_RESET_STATISTIC = 9990;
    private static final int MENU_RESET_DISABLED = 9991;
    /**
     * Shared result of getNextPosition; each call overwrites it, so callers read x and y before
     * asking for the next position.
     */
    private static Vector2 TMP_VEC2 = new Vector2();
    private CameraController camController;
    /**
     * Last drag point with a screen-local x, not offset by the current screen; drag deltas are
     * taken from it.
     */
    private Vector2 lastTouch;
    private Pager pager;
    private List<AchieveItem> items;
    private List<CardDescription> cardList;
    private Array<CardDescription> craftedCardList;
    private InfoPanel infoPanel;
    private MenuBackButton backButton;
    /**
     * Remembers that the current gesture began on a modal object, so its drag and up events are
     * swallowed even after the modal has closed.
     */
    private boolean isTouchDownFromModal = false;

    /**
     * Placement cursor used only while items are built: fill_iter counts the items placed so far,
     * and fill_currentScreen is the screen of the next one.
     */
    private int fill_iter = 0;
    private int fill_currentScreen = 0;

    private float itemsRegionHeight;
    private int itemLinesPerScreen;
    private float itemsTopOffset; // Vertical offset of top-left item.
    private float firstLineOffset;
    /**
     * Kept as a float so that items.size() / itemsPerScreen is a float division and the ceil below
     * rounds a partial screen up.
     */
    private float itemsPerScreen;

    /**
     * One token manager shared by every item and also drawn as a drawable.
     */
    private final TokenManager tokenManager = new TokenManager();

    @Override
    public void initialize(CameraController camController) {
        this.camController = camController;

        cardList = CardFactory.getInstance().getCardList();
        craftedCardList = CardFactory.getInstance().getCraftedCardList();
        items = new ArrayList<AchieveItem>(cardList.size() + craftedCardList.size);

        // getX adds the camera's left edge to the stored x, so the panel stays put on screen while
        // the camera scrolls.
        infoPanel = new InfoPanel() {
            @Override
            public float getX() {
                return position.x + camController.getCamPosition().x - camController.getCamWidth() / 2;
            }
        };
        infoPanel.setX(camController.getCamWidth() * 0.5f);

        backButton = new MenuBackButton(this) {
            @Override
            public float getX() {
                return position.x + camController.getCamPosition().x - camController.getCamWidth() / 2;
            }
        };

        // Vertical room left for the item grid
        itemsRegionHeight = BaseRenderer.C_HEIGHT - InfoPanel.HEIGHT - Pager.HEIGHT;
        // Whole rows that fit; the leftover height is split evenly above and below. For example, a
        // height of 500 with SIZE 120 gives 4 rows and a 10-unit first-line offset.
        itemLinesPerScreen = (int) (itemsRegionHeight / AchieveItem.SIZE);
        firstLineOffset = (itemsRegionHeight - AchieveItem.SIZE * itemLinesPerScreen) / 2;
        itemsTopOffset = firstLineOffset + InfoPanel.HEIGHT;
        itemsPerScreen = itemLinesPerScreen * ITEMS_IN_LINE;
        initializeItems();

        // Must follow initializeItems. For example, 23 items at 20 per screen gives ceil(1.15) = 2
        // screens.
        camController.setScreensAmount(MathUtils.ceil(items.size() / itemsPerScreen));

        pager = new Pager(BaseRenderer.getCenterX(), 0.15f, camController);
        pager.setCameraHolder(cameraHolder);

        // The order here is the touch dispatch order: the first touchable that returns true wins,
        // so the context button is tried before the items and the back button last.
        drawableObjects.add(new MenuContextButton(this, camController));
        drawableObjects.add(tokenManager);
        drawableObjects.addAll(items);
        drawableObjects.add(pager);
        drawableObjects.add(infoPanel);
        drawableObjects.add(backButton);

        initializeMenu();
        // Restores the screen saved in onClosing; this fires onCurrentScreenChanged, so pager and
        // items must already exist.
        camController.setScreen(Settings.AchieveScreenNum);
    }

    /**
     * Reset-statistic is disabled once at build time if no cards are opened; reset-disabled is
     * re-checked every time the menu is shown.
     */
    private void initializeMenu() {
        menu.addButtonItem(MENU_RESET_STATISTIC, "menu_resetstatistic", new DelegateAction() {
            @Override
            public void run() {
                resetStatistic();
            }
        });
        menu.addButtonItem(MENU_RESET_DISABLED, "menu_resetdisabled", new DelegateAction() {
            @Override
            public void run() {
                resetDisabledCards();
            }
        });

        if (PreferencesUtils.getOpenedCardsAmount() == 0) {
            menu.setItemActive(MENU_RESET_STATISTIC, false);
        }

        menu.setOnShowAction(new DelegateAction() {
            @Override
            public void run() {
                menu.setItemActive(MENU_RESET_DISABLED, isAnyItemDisabled());
            }
        });
    }

    /**
     * Linear scan; an empty list gives false.
     */
    public boolean isAnyItemDisabled() {
        for (AchieveItem item : items) {
            if (item.isDisabled()) return true;
        }
        return false;
    }

    /**
     * Base cards come first, then crafted cards, so crafted items fill the last screens.
     */
    private void initializeItems() {
        // Initialize base cards
        for (final CardDescription cardDesc : cardList) {
            Vector2 nextPosition = getNextPosition();
            final AchieveItem item = new AchieveItem(nextPosition.x, nextPosition.y, cardDesc, fill_currentScreen, this, tokenManager);

            // A card with an unbought package opens the purchase box; after a purchase, every
            // item's purchasable flag is re-synced.
            if (cardDesc.getPurchasePackage() != null && !cardDesc.getPurchasePackage().isBought()) {
                item.setPurchasePackage(cardDesc.getPurchasePackage());
                item.setPurchasable(true);
                item.setClickCommand(new ShowPurchasesMessageBoxCommand(item.getPurchasePackage(), new DelegateAction() {
                    @Override
                    public void run() {
                        updateItemsBoughtState();
                    }
                }));
            } else if (cardDesc.getCardSet() != null && !cardDesc.getCardSet().isOpened()){
                String cardsetCode = cardDesc.getCardSet().getId();
                // Only these two set ids are accepted; any other id throws and aborts initialize.
                if (cardsetCode.equals("custom_card_suggested")) {
                    item.setSuggestionLockedFromCardSet(true);
                } else if (cardsetCode.equals("social_network_sharing")) {
                    item.setSocialLockedFromCardSet(true);
                } else {
                    throw new IllegalStateException("Unknown card set id: " + cardsetCode);
                }
                item.setClickCommand(new DelegateAction() {
                    @Override
                    public void run() {
                        SimpleMessageBox messageBox = new SimpleMessageBox(cardDesc.getCardSet().getDescriptionKey());
                        messageBox.addCloseButton("rb_ok");
                        showMessageBox(messageBox);
                    }
                });
            }

            // Checked independently of the branches above, so an opened card's preview command
            // replaces any purchase or set-lock command already assigned. A card that matches no
            // branch gets no click command here.
            if (PreferencesUtils.isCardOpened(cardDesc.getImageName())) {
                item.refreshDisabledState();
                item.setClickCommand(new DelegateAction() {
                    @Override
                    public void run() {
                        // Show card preview
                        PreviewHolder cardPreview = showCardPreview(cardDesc);
                        // The close action refreshes the item's disabled state again once the
                        // preview is dismissed.
                        cardPreview.setCloseAction(new DelegateAction() {
                            @Override
                            public void run() {
                                item.refreshDisabledState();
                            }
                        });
                    }
                });
            }

            items.add(item);
        }

        // Initialize crafted cards
        for (final CardDescription cardDesc : craftedCardList) {
            Vector2 nextPosition = getNextPosition();
            // Crafted items skip the purchase and lock checks and always open a preview.
            final AchieveItem item = new CraftedAchieveItem(nextPosition.x, nextPosition.y, cardDesc, fill_currentScreen, this, tokenManager);
            item.refreshDisabledState();
            item.setClickCommand(new DelegateAction() {
                @Override
                public void run() {
                    // Show card preview
                    PreviewHolder cardPreview = showCardPreview(cardDesc);
                    cardPreview.setCloseAction(new DelegateAction() {
                        @Override
                        public void run() {
                            item.refreshDisabledState();
                        }
                    });
                }
            });

            items.add(item);
        }
    }

    /**
     * Matches packages by SKU and updates only the purchasable flag. Items without a package, or
     * whose SKU is not in storage, keep their state.
     */
    private void updateItemsBoughtState() {
        List<PurchasePackage> packages = MainGame.inst().getPurchasesStorage().getPurchasePackages();
        for (AchieveItem item : items) {
            if (item.getPurchasePackage() == null) continue;
            for (PurchasePackage pp : packages) {
                if (pp.getSku().equals(item.getPurchasePackage().getSku())) {
                    item.setPurchasable(!pp.isBought());
                    break;
                }
            }
        }
    }

    /**
     * Asks for confirmation first; on OK it clears statistics and disabled cards, then closes into
     * a fresh achieve screen so the items are rebuilt from the cleared preferences.
     */
    private void resetStatistic() {
        MessageBox messageBox = new SimpleMessageBox("reset_statistic_message");
        messageBox.setOnShowSound("attention", 1);
        messageBox.addCloseButton();
        messageBox.addButton("rb_ok", new DelegateAction() {
            @Override
            public void run() {
                MainGame.inst().getSounds().play("resetstatistic", 1);
                PreferencesUtils.resetStatistic();
                PreferencesUtils.resetDisabledCards();
                AchieveLogic.super.close(new ShowAchieveScreen());
            }
        });
        showMessageBox(messageBox);
    }

    /**
     * Each item is refreshed after the preferences are cleared so the grid shows the change at
     * once.
     */
    private void resetDisabledCards() {
        PreferencesUtils.resetDisabledCards();
        for (AchieveItem item : items) {
            item.refreshDisabledState();
        }
    }

    /**
     * With 5 columns and 4 rows, 20 items fit per screen. Take fill_iter 23 on screen 1: localIter
     * is 23 - 20 = 3, the column is 23 % 5 = 3 and the row is 3 / 5 = 0. Rows grow downward from
     * the top of the camera height. The column can use fill_iter because each screen holds whole
     * rows.
     */
    private Vector2 getNextPosition() {
        // Advances at most one screen per call, which is enough because calls come one item at a
        // time.
        if (fill_iter >= itemsPerScreen * (fill_currentScreen + 1)) {
            fill_currentScreen++;
        }

        int localIter = fill_iter - itemLinesPerScreen * ITEMS_IN_LINE * fill_currentScreen;

        float originX = fill_currentScreen * camController.getCamWidth() + AchieveItem.OriginXIndent();
        float originY = itemsTopOffset + AchieveItem.OriginYIndent();

        float x = fill_iter % ITEMS_IN_LINE * AchieveItem.SIZE + originX;
        float y = camController.getCamHeight() - (localIter / ITEMS_IN_LINE * AchieveItem.SIZE + originY);
        fill_iter++;
        return TMP_VEC2.set(x, y);
    }

    /**
     * x becomes world x using the current screen index, not the exact camera position; screenX
     * keeps the raw value for drag tracking. Every event is consumed.
     */
    @Override
    public boolean touchDown(float x, float y) {
        float screenX = x;
        x += camController.getCurrentScreen() * BaseRenderer.C_WIDTH;
        if (getModalObject() != null) {
            isTouchDownFromModal = true;
            return getModalObject().touchDown(x, y);
        } else {
            isTouchDownFromModal = false;
        }
        if (menu.isShown()) {
            menu.touchDown(x, y);
            return true;
        }
        for (Drawable d : drawableObjects) {
            Touchable t = CastUtils.ToTouchable(d);
            if (t == null) continue;
            if (t.touchDown(x, y)) return true;
        }
        // No object took the touch, so it starts a camera drag from this point.
        lastTouch = new Vector2(screenX, y);
        camController.startDragging();
        return true;
    }

    @Override
    public boolean touchDragged(float x, float y) {
        float screenX = x;
        x += camController.getCurrentScreen() * BaseRenderer.C_WIDTH;
        if (getModalObject() != null) {
            return getModalObject().touchDragged(x, y);
        }
        // The gesture began on a modal that is now gone, so it must not scroll the camera.
        if (isTouchDownFromModal) {
            return true;
        }
        if (menu.isShown()) {
            menu.touchDragged(x, y);
            return true;
        }
        for (Drawable d : drawableObjects) {
            Touchable t = CastUtils.ToTouchable(d);
            if (t == null) continue;
            if (t.touchDragged(x, y)) return true;
        }
        // With no recorded start point, the first drag event moves nothing.
        if (lastTouch == null) lastTouch = new Vector2(screenX, y);
        // The delta is previous minus current, so moving the finger left by 20 moves the camera
        // right by 20.
        camController.setCamPositionRelative(lastTouch.x - screenX, lastTouch.y - y);
        lastTouch.set(screenX, y);
        return true;
    }

    @Override
    public boolean touchUp(float x, float y) {
        x += camController.getCurrentScreen() * BaseRenderer.C_WIDTH;
        if (getModalObject() != null) {
            // The modal sees the release, but handling continues; a gesture that did not start on
            // the modal still reaches the menu or the drawables.
            getModalObject().touchUp(x, y);
        }
        if (isTouchDownFromModal) {
            return true;
        }
        if (menu.isShown()) {
            menu.touchUp(x, y);
            return true;
        }
        for (Drawable d : drawableObjects) {
            Touchable t = CastUtils.ToTouchable(d);
            if (t == null) continue;
            if (t.touchUp(x, y)) return true;
        }
        // Lets the renderer pick a screen and snap to it.
        camController.endDragging();
        return true;
    }

    @Override
    protected void onClosing() {
        super.onClosing();
        // Saved so the next achieve screen reopens on this page.
        Settings.AchieveScreenNum = camController.getCurrentScreen();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        close(new ShowMenuScreen());
    }

    @Override
    public void onCurrentScreenChanged(int currentScreen) {
        pager.setCurrentScreen(currentScreen);
        refreshItemsDrawable(currentScreen);
    }

    /**
     * Only items within one screen of the current one are drawn; for current screen 2, that is
     * screens 1 to 3.
     */
    private void refreshItemsDrawable(int currentScreen) {
        for (AchieveItem item : items) {
            if (item.getScreen() >= currentScreen - 1 && item.getScreen() <= currentScreen + 1) {
                item.setDrawable(true);
            } else {
                item.setDrawable(false);
            }
        }
    }

    @Override
    public void setLastTouchPosition(float x, float y) {
        // Converts an item's world x back to screen-local, matching the screenX that touchDown
        // stores.
        lastTouch = new Vector2(x - camController.getCurrentScreen() * BaseRenderer.C_WIDTH, y);
    }

    @Override
    public void startDragging() {
        camController.startDragging();
    }

    /**
     * The preview becomes the modal object and is inserted at index 0, so it is first in touch
     * dispatch.
     */
    private PreviewHolder showCardPreview(final CardDescription cardDesc) {
        final PreviewHolder cardPreview = new PreviewHolder(this, cardDesc);
        cardPreview.setCameraHolder(cameraHolder);
        cardPreview.setMenuController(this);
        cardPreview.show();
        setModalObject(cardPreview);
        this.drawableObjects.add(0, cardPreview);
        return cardPreview;
    }
}
