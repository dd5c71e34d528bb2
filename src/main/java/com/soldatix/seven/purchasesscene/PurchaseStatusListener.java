/*
 * Callback that receives a purchase status query result and a map of product flags.
 */
package com.soldatix.seven.purchasesscene;

import java.util.Map;

public interface PurchaseStatusListener {

    void retrieveStatus(boolean success, Map<String, Boolean> purchases);
}
