/*
 * Pairs a new PurchasesRenderer with a new PurchasesLogic for the purchases scene.
 */
package com.soldatix.seven.purchasesscene;

import com.soldatix.seven.engine.BaseScreen;

public class PurchasesScreen extends BaseScreen<PurchasesRenderer, PurchasesLogic> {
    public PurchasesScreen() {
        super(new PurchasesRenderer(), new PurchasesLogic());
    }
}
