package com.soldatix.common.i18n;

/**
 * List of all supported languages.
 */
public enum Language {
    EN("en"),
    ES("es"),
    PT("pt"),
    RU("ru"),
    DE("de"),
    PL("pl"),
    CZ("cz"),
    FR("fr")
    ;

    /** Language key used in Preferences. */
    public final String prefKey;
    /** Language key used in I18N bundles. */
    public final String languageKey;


    /**
     * Both keys currently share one code; the separate fields let them diverge.
     */
    Language(String key) {
        prefKey = key;
        languageKey = key;
    }
}
