/*
 * Holds public string constants for store links and a hashtag. It also wraps I18N lookups for the
 * error-report and sharing dialog texts. Each getter queries I18N on every call and caches
 * nothing.
 */
package com.soldatix.seven.utils;

import com.soldatix.seven.common.I18N;

public class ExternalStrings {

    public static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=PLAY_STORE_APP_ID";
    private static final String PLAY_STORE_SOCIAL_LINK = "https://goo.gl/RY0INI";
    public static final String APP_STORE_LINK = "https://itunes.apple.com/app/idAPP_STORE_APP_ID";
    private static final String APP_STORE_SOCIAL_LINK = "https://goo.gl/WnvdnR";
    public static final String SEVEN_HASH_TAG = "#SevenDrinkingGame";

    /**
     * Arguments fill the format placeholders in order: card image name, locale name, card text.
     */
    public static String getErrorReportMessageBody(String cardImageName, String localeName, String cardText) {
        // The message key must contain three placeholders for these values.
        return I18N.format("error_report_msg_body", cardImageName, localeName, cardText);
    }

    public static String getMailingNotAvailableMessage() {
        // Each getter passes a literal key, so renaming a key in the translation data requires
        // changing it here too.
        return I18N.get("mailing_not_available_msg");
    }

    public static String getErrorDialogTitle() {
        return I18N.get("error_dialog_title");
    }

    public static String getErrorDialogOkBtn() {
        return I18N.get("error_dialog_ok_btn");
    }

    public static String getEmailActionTitle() {
        return I18N.get("email_action_title");
    }

    public static String getPictureActionTitle() {
        return I18N.get("picture_action_title");
    }
}
