/*
 * Start-up options read by MainGame: an optional purchase manager, the default locale and the
 * debug flag.
 */
package com.soldatix.seven;

import com.badlogic.gdx.pay.PurchaseManager;
import com.soldatix.seven.utils.Localization;

public class AppParams {
    public PurchaseManager purchaseManager;

    public Localization.SevenLocale locale = Localization.SevenLocale.defaultValue;
    public boolean debug = false;

    public AppParams() {
    }
}
