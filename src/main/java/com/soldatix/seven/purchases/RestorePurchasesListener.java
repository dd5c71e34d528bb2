/*
 * Callback receiving the restored purchased SKUs, or notice that the restore failed.
 */
package com.soldatix.seven.purchases;

import com.badlogic.gdx.utils.Array;

public interface RestorePurchasesListener {
    void purchasesRestored(Array<String> skuList);
    void purchasesRestorationFailed();
}
