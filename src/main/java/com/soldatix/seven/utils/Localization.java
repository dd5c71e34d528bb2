package com.soldatix.seven.utils;

import com.badlogic.gdx.Gdx;

import java.util.Map;

/**
 * Class provides access to translation
 * It has knowledge about current locale
 * and provides correct translation basing on it
 */
public class Localization {
    public static final String FONT_SIZE_KEY = "_fontsize";
    private static final String TAG = "Localization";


    /**
     * Map that stores all the strings for every locale
     * Example:
     * EN -> {"swipe" -> "Swipe right!"}
     */
    public static Map<SevenLocale, Map<String, String>> localeStorage;

    private static SevenLocale locale;

    /**
     * Method should be called before first call of getString
     * and it initialises localeStorage with key -> translation map
     * which is used as a storage for retrieving strings
     *
     * @param localeStorage double-mapped storage for strings where first key is language
     *                      and second key is translation key
     */
    public static void initialize(Map<SevenLocale, Map<String, String>> localeStorage) {
        Localization.localeStorage = localeStorage;
    }

    /**
     * Returns the string for the current localization and given key,
     * falling back to english when the current localization lacks it
     *
     * @param key identifier that refers to the string in translation file
     * @return String that corresponds to the given key and current localization
     * @throws NullPointerException when neither current nor english translation contains specified key
     */
    public static String getString(String key) {
        // The locale must already be set and must be present in the storage, otherwise get returns
        // null and this call throws.
        String result = Localization.localeStorage.get(locale).get(key);
        if (result == null) {
            // A missing key in the current locale is logged, then the English entry is used.
            Gdx.app.error(TAG, "Card localization is absent for key: " + key);
            result = Localization.localeStorage.get(SevenLocale.EN).get(key);
            if (result == null) {
                throw new NullPointerException("invalid key parameter: " + key);
            }
        }
        return result;
    }

    public static TextDescription getTextDescription(String key) {
        String fontSizeKey = key+FONT_SIZE_KEY;
        String string = getString(key);
        // The random parser runs before the size lookup; the font size key is checked only in the
        // current locale.
        string = RandomParser.parse(string);
        TextDescription ret;

        // A font size key is looked up under the text key plus "_fontsize", and its value must be
        // an integer string or parseInt throws.
        if (!containsKey(fontSizeKey)) {
            ret = new TextDescription(string);
        } else {
            String fontSizeString = getString(fontSizeKey);
            int fontSize = Integer.parseInt(fontSizeString);
            ret = new TextDescription(string, fontSize);
        }
        return ret;
    }

    /**
     * Proxy method for the getString() method
     * All \n are substituted with space because
     * it might be used in the methods that don't support multilines
     *
     * Example: String.format()
     *
     * @param key identifier that refers to the string in translation file
     * @return String that corresponds to the given key and current localization
     * @see Localization#getString(String)
     */
    public static String getTextForLocalization(String key) {
        String text = getString(key);
        // A single replace already removes every newline; the loop only ends once none remain.
        while (text.contains("\n")) {
            text = text.replace("\n", " ");
        }
        return text;
    }

    /**
     * Initialises the current locale to one given as parameter
     *
     * @param loc Language to be set
     */
    public static void setLocale(SevenLocale loc) {
        locale = loc;
    }

    public static SevenLocale getLocale() {
        return locale;
    }

    private static boolean containsKey(String key) {
        return null != localeStorage.get(locale).get(key);
    }

    /**
     * Same as getTextDescription but returns the raw text without running the random parser.
     */
    public static TextDescription getTextDescriptionWithoutParsing(String key) {
        String fontSizeKey = key+FONT_SIZE_KEY;
        String string = getString(key);
        TextDescription ret;

        if (!containsKey(fontSizeKey)) {
            ret = new TextDescription(string);
        } else {
            String fontSizeString = getString(fontSizeKey);
            int fontSize = Integer.parseInt(fontSizeString);
            ret = new TextDescription(string, fontSize);
        }
        return ret;
    }

    /**
     * Mapes available languages to corresponding Locale codes
     */
    public enum SevenLocale {
        /**
         * Constant order matters: getNext cycles by ordinal, and locale preferences store an
         * ordinal.
         */
        RU("ru"), EN("en"), CZ("cz"), PT("pt"), ES("es"), DE("de"), PL("pl"), FR("fr");

        public static final SevenLocale defaultValue = EN;

        public final String code;
        private final boolean disabled;

        SevenLocale(String code) {
            this(code, false);
        }

        SevenLocale(String code, boolean disabled) {
            this.code = code;
            this.disabled = disabled;
        }

        /**
         * Wraps from the last constant to the first; if every locale were disabled this loop would
         * never end.
         */
        public static SevenLocale getNext(SevenLocale currentLocale) {
            int ordinal = currentLocale.ordinal();
            SevenLocale[] values = SevenLocale.values();
            SevenLocale next;
            // Skip disabled locales
            do {
                ordinal++;
                next = values[ordinal % values.length];
            } while (next.disabled);
            return next;
        }

        public static SevenLocale fromCode(String code) {
            return fromCode(code, null);
        }

        /**
         * Returns the given default, which may be null, when no code matches exactly.
         */
        public static SevenLocale fromCode(String code, SevenLocale defaultValue) {
            for (SevenLocale locale : values()) {
                if (locale.code.equals(code)) return locale;
            }
            return defaultValue;
        }

    }
}
