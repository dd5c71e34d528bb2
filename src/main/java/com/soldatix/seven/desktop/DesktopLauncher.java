/*
 * Builds the game and runs it in an LWJGL3 desktop window, and serves as the game's Starter. main
 * passes a new launcher and a Google billing purchase manager to createGame, then opens the window
 * configured by createConfig. Both builders are public and static, so GameHarness can assemble the
 * same game with its own preferences folder. E-mail requests become mailto URIs opened through
 * Gdx.net. DesktopApplication replaces text input with a Swing dialog whose answer is handed back
 * on the render thread.
 */
package com.soldatix.seven.desktop;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.soldatix.seven.AppParams;
import com.soldatix.seven.BuildConfig;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.Starter;
import com.soldatix.seven.utils.ExternalStrings;
import com.soldatix.seven.utils.LanguageUtil;

import java.awt.EventQueue;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JOptionPane;

/**
 * Desktop entry point. It stands in for the Android host: it does the host's part only (window,
 * start parameters, e-mail links, the native text dialog) and hands the game the same billing
 * stand-in as the Android start.
 */
public class DesktopLauncher implements Starter {

    public static void main(String[] arg) {
        // The Lwjgl3Application constructor runs the window loop on this thread and only returns
        // when the application exits.
        new DesktopApplication(createGame(new DesktopLauncher(), new PurchaseManagerGoogleBilling(null)), createConfig());
    }

    public static Lwjgl3ApplicationConfiguration createConfig() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Seven");
        // A 480 by 800 portrait window.
        config.setWindowedMode(480, 800);
        return config;
    }

    public static MainGame createGame(Starter starter, PurchaseManagerGoogleBilling purchaseManager) {
        AppParams appParams = new AppParams();
        // The locale comes from LanguageUtil's default, and debug is always off here.
        appParams.locale = LanguageUtil.getDefaultLocale();
        appParams.debug = false;
        MainGame mainGame = new MainGame(starter, appParams);
        mainGame.setPurchaseManager(purchaseManager);
        return mainGame;
    }

    /* Starter interface */
    @Override
    public void sendEmail(String email) {
        openMail(email, "Seven: Drinking Game " + BuildConfig.VERSION_NAME, "");
    }

    @Override
    public void reportSpellingError(String email, String cardImageName, String localeName, String cardText) {
        openMail(email, "Seven: Drinking Game " + BuildConfig.VERSION_NAME + " [Spelling error report]",
                ExternalStrings.getErrorReportMessageBody(cardImageName, localeName, cardText));
    }

    private static void openMail(String email, String subject, String body) {
        // Subject and body are percent-encoded, but the address is put in as given. For example,
        // subject "Hi there" gives "mailto:a@b?subject=Hi%20there&body=".
        Gdx.net.openURI("mailto:" + email + "?subject=" + encode(subject) + "&body=" + encode(body));
    }

    private static String encode(String text) {
        try {
            // URLEncoder does form encoding and turns spaces into '+', which mail clients would
            // show literally. A real '+' is already encoded as %2B, so this replace changes only
            // spaces, e.g. "a b+c" becomes "a%20b%2Bc".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is only reached if that
            // guarantee fails; the checked exception is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * LWJGL3's text input only cancels; on Android the backend shows a text dialog, so here the
     * host supplies one and posts the answer back to the render thread.
     */
    public static class DesktopApplication extends Lwjgl3Application {
        public DesktopApplication(ApplicationListener listener, Lwjgl3ApplicationConfiguration config) {
            super(listener, config);
        }

        @Override
        public Lwjgl3Input createInput(Lwjgl3Window window) {
            return new DefaultLwjgl3Input(window) {
                @Override
                public void getTextInput(final Input.TextInputListener listener, final String title, final String text, String hint) {
                    // The dialog runs on the AWT event thread, so the render thread keeps going
                    // while it is open; the hint is not used.
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // showInputDialog returns null when the dialog is cancelled or closed;
                            // text is the preset value in the field.
                            final String result = (String) JOptionPane.showInputDialog(null, title, "Seven",
                                    JOptionPane.PLAIN_MESSAGE, null, null, text);
                            // The listener is called from the render thread, like other game
                            // callbacks, not from the AWT thread.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // Only null counts as cancel; an empty string is delivered as
                                    // input.
                                    if (result == null) {
                                        listener.canceled();
                                    } else {
                                        listener.input(result);
                                    }
                                }
                            });
                        }
                    });
                }
            };
        }
    }
}
