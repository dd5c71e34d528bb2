/*
 * Static access point for translated strings. It maps the game's SevenLocale onto the shared i18n
 * library's Language and forwards lookups to the bundle manager owned by MainGame. Every call goes
 * through MainGame.inst(), so the game instance must already exist.
 */
package com.soldatix.seven.common;

import com.soldatix.common.i18n.I18NBundleManager;
import com.soldatix.common.i18n.Language;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.utils.Localization;

public class I18N {

    public static void setCurrentLocaleAndLoad(Localization.SevenLocale locale) {
        getI18N().setCurrentLanguageAndLoad(from(locale));
    }

    private static Language from(Localization.SevenLocale locale) {
        // Each of the eight SevenLocale constants maps to the Language with the same name.
        switch (locale) {
            case RU: return Language.RU;
            case EN: return Language.EN;
            case CZ: return Language.CZ;
            case PT: return Language.PT;
            case ES: return Language.ES;
            case DE: return Language.DE;
            case PL: return Language.PL;
            case FR: return Language.FR;
        }
        // Reached only when no case matches, for example a SevenLocale constant added without a
        // mapping here.
        throw new IllegalStateException();
    }

    public static String get(String key) {
        return getI18N().getString(key);
    }

    public static String format(String key, Object... arguments) {
        // Fills the keyed pattern with the given arguments through the bundle manager's
        // formatString.
        return getI18N().formatString(key, arguments);
    }

    private static I18NBundleManager getI18N() {
        return MainGame.inst().getInternationalization();
    }
}
