/*
 * Registers three named colors in libGDX's global Colors table, so text markup such as [HL_ACC]
 * can use them.
 */
package com.soldatix.seven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;

public class AppColors {

    public static void registerColors() {
        Colors.put("HL_REG", new Color(0x222222ff));
        Colors.put("HL_ACC", new Color(0x8558ffff));
        Colors.put("HL_SVN", new Color(0x5d85ffff));
    }
}
