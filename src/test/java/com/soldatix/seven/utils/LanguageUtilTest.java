/*
 * Sets the JVM default locale to each language code in turn and checks which SevenLocale
 * LanguageUtil.getDefaultLocale picks, then puts the saved default back.
 */
package com.soldatix.seven.utils;

import com.soldatix.seven.utils.Localization.SevenLocale;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * The device language picks the game's first language.
 */
public class LanguageUtilTest {

    @Test
    public void deviceLanguageMapsToOneOfTheEightLanguages() {
        // The default locale is JVM-wide, so it is saved here and restored in finally, even when
        // an assertion fails, leaving other tests unaffected.
        Locale saved = Locale.getDefault();
        try {
            String[][] cases = {
                    {"ru", "RU"}, {"en", "EN"}, {"pt", "PT"}, {"es", "ES"}, {"de", "DE"}, {"pl", "PL"}, {"fr", "FR"},
                    // Czech, and Slovak as Czech
                    {"cs", "CZ"}, {"sk", "CZ"},
                    // neighbours of Russian
                    {"kz", "RU"}, {"uk", "RU"}, {"be", "RU"}, {"uz", "RU"}, {"lv", "RU"},
                    // anything else
                    {"it", "EN"}, {"ja", "EN"},
            };
            for (String[] c : cases) {
                Locale.setDefault(new Locale(c[0]));
                // The language code is the assertion message, so a failure names its case, for
                // example "sk" expecting CZ.
                assertEquals(c[0], SevenLocale.valueOf(c[1]), LanguageUtil.getDefaultLocale());
            }
        } finally {
            Locale.setDefault(saved);
        }
    }
}
