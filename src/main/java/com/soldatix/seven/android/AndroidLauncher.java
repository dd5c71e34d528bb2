/*
 * Android entry activity that configures and starts the libGDX game. onCreate builds the backend
 * settings and the game parameters. It then creates MainGame with this activity as its Starter,
 * attaches Google billing as the purchase manager and only then hands the game to initialize. The
 * Starter methods let the game open the device's email composer for feedback and spelling reports.
 * Both reports put the installed version name in the subject line.
 */
package com.soldatix.seven.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.soldatix.seven.AppParams;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.Starter;
import com.soldatix.seven.utils.ExternalStrings;
import com.soldatix.seven.utils.LanguageUtil;

public class AndroidLauncher extends PatchedAndroidApplication implements Starter {

    private MainGame mainGame;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        // The parent activity setup must run before the backend is initialized below.
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        // Immersive mode hides the system bars, and the wakelock keeps the screen from sleeping
        // during play.
        config.useImmersiveMode = true;
        config.useWakelock = true;

        AppParams appParams = new AppParams();
        appParams.locale = LanguageUtil.getDefaultLocale();
        appParams.debug = false;
        mainGame = new MainGame(this, appParams);
        // The purchase manager is attached before initialize starts the game.
        mainGame.setPurchaseManager(new PurchaseManagerGoogleBilling(this));

        initialize(mainGame, config);
    }

    /* Starter interface */
    @Override
    public void sendEmail(String email) {
        // ACTION_SENDTO with a mailto URI restricts the chooser to apps that handle email, with
        // the recipient already filled in.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        i.putExtra(Intent.EXTRA_SUBJECT, "Seven: Drinking Game "+getAppVersionName());
        startActivity(Intent.createChooser(i, ExternalStrings.getEmailActionTitle()));
    }

    @Override
    public void reportSpellingError(String email, String cardImageName, String localeName, String cardText) {
        // When the version lookup fails the name is empty, and the subject keeps the blank where
        // the version would be.
        String subject = "Seven: Drinking Game "+getAppVersionName() + " [Spelling error report]";
        String body = ExternalStrings.getErrorReportMessageBody(cardImageName, localeName, cardText);
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(i, ExternalStrings.getEmailActionTitle()));
    }

    /**
     * Asks the package manager for this app's own package info. It falls back to an empty string
     * when the lookup throws NameNotFoundException.
     */
    public String getAppVersionName() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //nothing there, just leave it blank
        }
        return versionName;
    }
}
