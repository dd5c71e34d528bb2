/*
 * Builds the purchases scene. It creates one clickable item per package from the shared
 * PurchasesStorage and lays the items out in rows below a title panel, which has back and menu
 * buttons. It also adds a restore-purchases menu entry. Clicking an item and finishing a restore
 * both call refreshPurchasesState, which copies bought flags back onto the items by SKU. Items are
 * made first and then tweened from a common start point into their row slots.
 */
package com.soldatix.seven.purchasesscene;

import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseLogic;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.controls.TitlePanel;
import com.soldatix.seven.purchasesscene.objects.PurchaseItem;
import com.soldatix.seven.utils.PurchasePackage;

import java.util.ArrayList;
import java.util.List;

public class PurchasesLogic extends BaseLogic {
    static final float ITEM_SCALE_COEF = 0.8f;
    static final float BASE_ITEM_SIZE = 1.5f;
    /**
     * Every item is created at this point, then tweened into its row slot by rearrangeItems.
     */
    static final float START_ITEM_X = -3f;
    static final float TOP_INDENT = 0.3f;
    /**
     * Three items per row on large screens, otherwise two.
     */
    static final int ITEMS_PER_LINE = BaseRenderer.isLargeScreen() ? 3 : 2;
    static final float START_ITEM_Y = BaseRenderer.getCenterY();
    /**
     * Wider rows give smaller items: 3 / ((2 + 1) * 1.5) ≈ 0.67 with two per row, 3 / (4 * 1.5) =
     * 0.5 with three; rearrangeItems later multiplies the scale by ITEM_SCALE_COEF.
     */
    static final float ITEM_SCALE = 3f / ((ITEMS_PER_LINE + 1f) * BASE_ITEM_SIZE);

    private final List<PurchaseItem> items = new ArrayList<PurchaseItem>();

    private static final String MENU_RESTORE_PURCHASES = "restore_purchases";

    public PurchasesLogic() {
        // Items must exist before rearrangeItems, because it reads the list to build the rows.
        fillItems();
        rearrangeItems();

        final TitlePanel title = new TitlePanel("purchases_title");
        title.setOrigin(0, 1);
        title.setY(BaseRenderer.C_HEIGHT);
        title.showBackButton(new DelegateAction() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
        title.showMenuButton(new DelegateAction() {
            @Override
            public void run() {
                showMenu();
            }
        });
        drawableObjects.add(title);

        // The entry starts a restore through PurchasesStorage, and item states are refreshed when
        // the storage reports back.
        menu.addButtonItem(MENU_RESTORE_PURCHASES, "menu_restore_purchases", new RestorePurchasesDelegate());
        setMenuEnabled(true);
    }

    private void fillItems() {
        List<PurchasePackage> purchasePackages = MainGame.inst().getPurchasesStorage().getPurchasePackages();
        for (PurchasePackage pp : purchasePackages) {
            PurchaseItem purchaseItem = createItem(pp);
            items.add(purchaseItem);
        }
        drawableObjects.addAll(items);
    }

    private PurchaseItem createItem(PurchasePackage pp) {
        PurchaseItem item = new PurchaseItem(START_ITEM_X, START_ITEM_Y,
                BASE_ITEM_SIZE, ITEM_SCALE,
                pp.getImageName(), pp.getNameKey(),
                pp.getPrice(), pp.getSku());
        item.setBought(pp.isBought());
        // After the message box command finishes, bought flags are read again from storage so the
        // item's price label or sold-out stamp matches.
        item.setOnClickCommand(new ShowPurchasesMessageBoxCommand(pp, new DelegateAction() {
            @Override
            public void run() {
                refreshPurchasesState();
            }
        }));
        return item;
    }

    /**
     * Matches items to packages by SKU and copies the first matching package's bought flag; an
     * item with no matching package keeps its current state.
     */
    private void refreshPurchasesState() {
        List<PurchasePackage> purchasePackages = MainGame.inst().getPurchasesStorage().getPurchasePackages();
        for (PurchaseItem item : items) {
            for (PurchasePackage pp : purchasePackages) {
                if (pp.getSku().equals(item.getSku())) {
                    item.setBought(pp.isBought());
                    break;
                }
            }
        }
    }

    private void rearrangeItems() {
        // Allocate all items to lines
        int linesQuantity = items.size() / ITEMS_PER_LINE + 1;
        List<List<PurchaseItem>> lines = new ArrayList<List<PurchaseItem>>(linesQuantity);
        for (int lineIndex = 0; lineIndex < linesQuantity; lineIndex++) {
            int lineQuantity = getItemsInLine(lineIndex);
            if (lineQuantity == 0) break;

            List<PurchaseItem> line = new ArrayList<PurchaseItem>(lineQuantity);
            lines.add(line);
            for (int itemIndex = 0; itemIndex < lineQuantity; itemIndex++) {
                int itemArrayIndex = lineIndex * ITEMS_PER_LINE + itemIndex;
                line.add(items.get(itemArrayIndex));
            }
        }

        for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
            List<PurchaseItem> line = lines.get(lineIndex);

            PurchaseItem highestItemFromPreviousLine = null;
            if (lineIndex != 0) {
                highestItemFromPreviousLine = getHighestItem(lines.get(lineIndex - 1));
            }

            for (int itemIndex = 0; itemIndex < line.size(); itemIndex ++) {
                PurchaseItem item = line.get(itemIndex);
                // Spreads the row across a width of 3 with equal gaps: for two items of width w
                // the gap is (3 - 2w) / 3, and the centres sit at gap + w/2 and 2*gap + 1.5w.
                float freeSpace = 3f - line.size() * item.getWidth();
                float indent = freeSpace / (line.size() + 1);
                float x = indent + item.getWidth() / 2 + (indent + item.getWidth()) * itemIndex;
                float y;
                if (highestItemFromPreviousLine != null) {
                    // With the subtraction below, the half-heights cancel, so this row's centre
                    // ends up the tallest previous item's total height below that item's target Y.
                    y = highestItemFromPreviousLine.getTargetY()
                            - (highestItemFromPreviousLine.getTotalHeight() - item.getHeight() / 2);
                } else {
                    //TODO this indent is hardcoded
                    y = BaseRenderer.C_HEIGHT - TOP_INDENT - TitlePanel.HEIGHT;
                }
                // For the first row this turns the top edge under the title panel into the item's
                // centre; for later rows it cancels the half-height added above.
                y -= item.getHeight() / 2;
                item.moveTo(x, y);
            }
        }

        //Scale adjustment
        for (PurchaseItem item : items) {
            // Applied after positions are computed, so every item ends at ITEM_SCALE times
            // ITEM_SCALE_COEF.
            item.setScale(item.getScale() * ITEM_SCALE_COEF);
        }
    }

    /**
     * Returns ITEMS_PER_LINE for full rows, the remainder for the last row, and zero or less past
     * the end.
     */
    private int getItemsInLine(int line) {
        int itemsLeft = items.size() - line * ITEMS_PER_LINE;
        return itemsLeft > ITEMS_PER_LINE ? ITEMS_PER_LINE : itemsLeft;
    }

    /**
     * Picks the item with the greatest scaled total height; on a tie the earlier item stays. The
     * list must not be empty, and the zero-size break above ensures that.
     */
    private PurchaseItem getHighestItem(List<PurchaseItem> items) {
        PurchaseItem result = items.get(0);
        for (PurchaseItem item : items) {
            if (item.getTotalHeight() > result.getTotalHeight()) { result = item; }
        }
        return result;
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();

        close(new ShowMenuScreen());
    }

    @Override
    public void dispose() {
        super.dispose();

        // The isDisposed check keeps an item from being disposed twice.
        for (PurchaseItem item : items) {
            if (!item.isDisposed()) {
                item.dispose();
            }
        }
    }

    /**
     * Each restore passes refreshPurchasesState as the callback, which PurchasesStorage runs once,
     * on either success or failure.
     */
    private class RestorePurchasesDelegate implements DelegateAction {
        @Override
        public void run() {
            PurchasesStorage purchasesStorage = MainGame.inst().getPurchasesStorage();
            purchasesStorage.restorePurchases(new Runnable() {
                @Override
                public void run() {
                    refreshPurchasesState();
                }
            });
        }
    }
}
