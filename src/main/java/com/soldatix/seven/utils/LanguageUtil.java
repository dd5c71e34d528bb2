/*
 * Maps the default JVM locale's language code to a supported game locale. Codes that match no case
 * return EN.
 */
package com.soldatix.seven.utils;

import java.util.Locale;

public class LanguageUtil {

    public static Localization.SevenLocale getDefaultLocale() {
        // Read on each call, so a later change to the default locale is picked up.
        String language = Locale.getDefault().getLanguage();
        switch (language) {
            case  "ru":
                return Localization.SevenLocale.RU;
            case  "en":
                return Localization.SevenLocale.EN;
            case  "cs":
            // "cs" and "cz" fall through together with "sk" to the same result.
            case  "cz":
                //faking czech for slovak - slovak is not supported
            case  "sk":
                return Localization.SevenLocale.CZ;
            case  "pt":
                return Localization.SevenLocale.PT;
            case  "es":
                return Localization.SevenLocale.ES;
            case  "de":
                return Localization.SevenLocale.DE;
            case  "pl":
                return Localization.SevenLocale.PL;
            case "fr":
                return Localization.SevenLocale.FR;
            //other locales mapped to russian
            case "kz":
            case "kk":
            case "uk":
            case "be":
            case "uz":
            case "lv":
                return Localization.SevenLocale.RU;

        }
        // Also reached for an empty language code.
        return Localization.SevenLocale.EN;


    }


}
