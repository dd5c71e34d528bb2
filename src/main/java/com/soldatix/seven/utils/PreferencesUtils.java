/*
 * Wraps four libGDX preference stores: purchases keyed by sku, opened cards, disabled cards, and a
 * global store for counters, flags and settings. Every writer flushes immediately. setCardOpened
 * increments a session counter in the open-cards store and an all-time counter in the global
 * store. The unlock checks, the rating prompt and the do-not-rush flag read only the all-time
 * counter. resetStatistic clears the open-cards store, so unlocks survive a reset.
 */
package com.soldatix.seven.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.soldatix.seven.gamescene.CardDescription;
import com.soldatix.seven.gamescene.CardFactory;

/**
 * Class aggregates all methods that involve info to be persists in app preferences
 */
public class PreferencesUtils {
    private static  final String LOG_TAG = PreferencesUtils.class.getSimpleName();

    private static String PURCHASE_PREFERENCE = "purch_store";
    public static String OPEN_CARDS_PREFERENCE = "open_cards";
    private static final String DISABLED_CARDS_PREFERENCE = "disabled_cards";

    private static final String GLOBAL_PREFERENCE = "global_preferences";
    /**
     * Same string value as TOTAL_OPENED_GLOBAL; the two counters stay separate only because they
     * are written to different preference stores.
     */
    public static String TOTAL_OPENED = "total_opened_cards";
    private static final String SOUND_KEY = "sound_state";
    private static final String TOTAL_OPENED_GLOBAL = "total_opened_cards";
    private static final String RATE_MSG_SHOWN = "rate_msg_shown";
    public static final String SELECTED_BACKGROUND_TILE = "selected_background_tile";
    private static final String LOCALE = "selected_locale";
    private static final String DONOTRUSH_KEY = "do_not_rush";
    private static final String KEY_AUTHOR_NAME = "author_name";
    /**
     * Thresholds compared with the all-time counter: 30 for the rate prompt, 60 for hardcore, 120
     * for ultimate and 150 for craft.
     */
    private static final int SHOW_RATE_MSG_THRESHOLD = 30;
    private static final int BLOCK_HARDCORE = 60;
    private static final int BLOCK_ULTIMATE = 120;
    private static final int BLOCK_CARD_CRAFT = 150;
    private static final String KEY_CRAFT_INITIAL_HELP_SHOWN = "craft_initial_help_shown";

    private static final String KEY_CARD_SUGGESTED = "custom_card_suggested";

    private static Preferences getPurchasePreference() {
        return Gdx.app.getPreferences(PURCHASE_PREFERENCE);
    }

    /**
     * Return purchase state for given sku
     * @param sku of the purchase that is being processed
     * @return whether item was purchased before
     */
    public static boolean getPurchaseState(String sku) {
        // An sku never written reads as not purchased.
        return getPurchasePreference().getBoolean(sku, false);
    }

    /**
     * Persist purchase info to preferences
     * @param sku of the purchase that is being processed
     */
    public static void writePurchaseState(String sku) {
        Preferences prefs = getPurchasePreference();
        prefs.putBoolean(sku, true);
        prefs.flush();
    }

    public static Preferences getGlobalPreference() {
        return Gdx.app.getPreferences(GLOBAL_PREFERENCE);
    }

    public static void setGlobalString(String key, String value) {
        Preferences preferences = getGlobalPreference();
        preferences.putString(key, value);
        preferences.flush();
    }

    public static String getGlobalString(String key, String defaultValue) {
        return getGlobalPreference().getString(key, defaultValue);
    }

    /**
     * @return amount of cards opened since the last statistic reset
     */
    public static int getDrawedCardsAmount() {
        Preferences preferences = getOpenCardsPreference();
        // The libGDX getInteger without a default returns 0 when the key is missing, for example
        // after a reset.
        return preferences.getInteger(TOTAL_OPENED);
    }

    /**
     * Stores to the map of open cards given card key
     *
     * @param cardId identifier of the card
     */
    public static void setCardOpened(String cardId) {
        Preferences preferences = getOpenCardsPreference();
        // Both counters grow on every call, even for a card already opened. Opening the same card
        // twice adds 2 to each counter, while getOpenedCardsAmount counts that card once.
        preferences.putBoolean(cardId, true);

        //total cards opens since the last statistic reset
        int totalSessionOpened = preferences.getInteger(TOTAL_OPENED);
        preferences.putInteger(TOTAL_OPENED, ++totalSessionOpened);
        // Each store is flushed separately, so the session counter is persisted before the global
        // one is read.
        preferences.flush();

        //total cards opens for all times
        Preferences globalPreference = getGlobalPreference();
        int totalGlobalOpened = globalPreference.getInteger(TOTAL_OPENED_GLOBAL);
        globalPreference.putInteger(TOTAL_OPENED_GLOBAL, ++totalGlobalOpened);
        globalPreference.flush();
    }

    public static int getOpenedCardsAmount() {
        Preferences preferences = getOpenCardsPreference();
        int counter = 0;
        // Indexes the card list up to getAllCardsAmount, relying on that amount not exceeding the
        // list size.
        for (int i = 0; i < CardFactory.getInstance().getAllCardsAmount(); i++) {
            CardDescription currCard = CardFactory.getInstance().getCardList().get(i);
            // Looks cards up by image name, so the cardId given to setCardOpened must be the image
            // name for that card to be counted here.
            if (preferences.getBoolean(currCard.getImageName(), false)) {
                counter++;
            }
        }
        return counter;
    }
    /**
     * Reports whether card with given key is opened or not
     * @param cardId id key of the card
     * @return true if card was opened, false otherwise
     */
    public static boolean isCardOpened(String cardId) {
        return getOpenCardsPreference().getBoolean(cardId, false);
    }

    /**
     * Clears old statistic, counting every opened card
     */
    public static void resetStatistic() {
        Preferences preferences = getOpenCardsPreference();
        // Clearing removes both the per-card flags and the session counter, but leaves the
        // all-time counter in the global store.
        preferences.clear();
        preferences.flush();
    }

    public static void resetDisabledCards() {
        Preferences preferences = getDisabledCardsPreference();
        preferences.clear();
        preferences.flush();
    }

    private static Preferences getOpenCardsPreference() {
        return Gdx.app.getPreferences(OPEN_CARDS_PREFERENCE);
    }

    public static boolean isCardDisabled(String cardId) {
        return getDisabledCardsPreference().getBoolean(cardId, false);
    }

    public static void setCardDisabled(String cardId, boolean isDisabled) {
        Preferences preferences = getDisabledCardsPreference();
        preferences.putBoolean(cardId, isDisabled);
        preferences.flush();
    }

    private static Preferences getDisabledCardsPreference() {
        return Gdx.app.getPreferences(DISABLED_CARDS_PREFERENCE);
    }

    public static boolean isHardcoreOpened() {
        // Example: 59 all-time opens gives false, 60 gives true.
        return getGlobalDrawedCardsAmount() >= BLOCK_HARDCORE;
    }

    public static boolean isUltimateOpened() {
        return getGlobalDrawedCardsAmount() >= BLOCK_ULTIMATE;
    }

    public static boolean isCardCraftOpened() {
        return getGlobalDrawedCardsAmount() >= BLOCK_CARD_CRAFT;
    }

    public static boolean needToShowRateMessage(){
        boolean isAmountHigh = getGlobalDrawedCardsAmount() >= SHOW_RATE_MSG_THRESHOLD;
        boolean isShownBefore = isRateMessageShown();
        if (isAmountHigh && !isShownBefore) {
            // The flag is stored before returning true, so later calls return false; the caller
            // must act on the first true.
            setRateMessageShown();
            return true;
        } else {
            return false;
        }
    }

    private static void setRateMessageShown() {
        Preferences prefs = getGlobalPreference();
        prefs.putBoolean(RATE_MSG_SHOWN, true);
        prefs.flush();
    }

    private static boolean isRateMessageShown() {
        return getGlobalPreference().getBoolean(RATE_MSG_SHOWN, false);
    }

    private static int getGlobalDrawedCardsAmount() {
        Preferences preferences = getGlobalPreference();
        return preferences.getInteger(TOTAL_OPENED_GLOBAL);
    }

    public static void setSoundState(boolean soundOn) {
        Preferences prefs = getGlobalPreference();
        prefs.putBoolean(SOUND_KEY, soundOn);
        prefs.flush();
    }

    public static boolean getSoundState() {
        return getGlobalPreference().getBoolean(SOUND_KEY, true);
    }

    public static void saveSelectedLocale(int ordinal) {
        Preferences prefs = getGlobalPreference();
        // Stores the ordinal, so reordering the locale enum changes what a saved value means.
        prefs.putInteger(LOCALE, ordinal);
        prefs.flush();
    }

    public static int getSelectedLocale() {
        // -1 means no locale has been saved.
        return getGlobalPreference().getInteger(LOCALE, -1);
    }

    public static void setDoNotRushShown() {
        Preferences prefs = getGlobalPreference();
        prefs.putBoolean(DONOTRUSH_KEY, true);
        prefs.flush();
    }

    public static boolean isDoNotRushShown() {
        if (getGlobalPreference().getBoolean(DONOTRUSH_KEY, false)) {
            return true;
        } else if (getGlobalDrawedCardsAmount() >= 100) {
            setDoNotRushShown();
            return true;
        } else {
            return false;
        }
    }

    public static void setAuthorName(String name) {
        Preferences prefs = getGlobalPreference();
        prefs.putString(KEY_AUTHOR_NAME, name);
        prefs.flush();
        Gdx.app.log(LOG_TAG, "Author name stored to prefs: " + name);
    }

    public static String getAuthorName() {
        // Returns an empty string when no name was stored.
        return getGlobalPreference().getString(KEY_AUTHOR_NAME);
    }

    public static void setCustomCardSuggested(boolean isSuggested) {
        Preferences prefs = PreferencesUtils.getGlobalPreference();
        prefs.putBoolean(KEY_CARD_SUGGESTED, isSuggested);
        prefs.flush();
        Gdx.app.log(LOG_TAG, "Suggestion sent stored to prefs: " + isSuggested);
    }

    public static boolean isCustomCardSuggested() {
        return getGlobalPreference().getBoolean(KEY_CARD_SUGGESTED, false);
    }

    public static boolean isCraftInitialHelpShown() {
        return getGlobalPreference().getBoolean(KEY_CRAFT_INITIAL_HELP_SHOWN, false);
    }

    public static void setCraftInitialHelpShown(boolean isSuggested) {
        Preferences prefs = PreferencesUtils.getGlobalPreference();
        prefs.putBoolean(KEY_CRAFT_INITIAL_HELP_SHOWN, true);
        prefs.flush();
    }
}
