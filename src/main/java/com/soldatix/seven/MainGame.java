/*
 * Entry point for the libGDX game and a process-wide singleton that other code reaches through
 * inst() once create has run. create sets up localization, input routing, purchase handling and
 * the static data stores from XML configuration, then shows the splash screen. When the splash
 * reports completion, the overlay scene is built and the menu screen follows. Each frame clamps
 * the delta and passes it through the pause manager to tweens and the current screen, while the
 * overlay renders with the unpaused delta. In debug mode a low-priority key handler offers
 * reloads, restarts and unlocks.
 */
package com.soldatix.seven;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.soldatix.common.i18n.I18NBundleManager;
import com.soldatix.seven.common.DebugPurchaseManager;
import com.soldatix.seven.common.I18N;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.BaseScreen;
import com.soldatix.seven.engine.GameMode;
import com.soldatix.seven.engine.PauseManager;
import com.soldatix.seven.engine.PrioritizedInputMultiplexer;
import com.soldatix.seven.engine.Settings;
import com.soldatix.seven.engine.Starter;
import com.soldatix.seven.engine.SuccessfulPurchaseHandler;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.gamescene.CardDescription;
import com.soldatix.seven.gamescene.CardFactory;
import com.soldatix.seven.gamescene.GameScreen;
import com.soldatix.seven.menuscene.MenuScreen;
import com.soldatix.seven.menuscene.TilesStorage;
import com.soldatix.seven.overlayscene.OverlayScene;
import com.soldatix.seven.purchases.PurchaseController;
import com.soldatix.seven.purchasesscene.CardSetStorage;
import com.soldatix.seven.purchasesscene.PurchasesStorage;
import com.soldatix.seven.splashscene.SplashScreen;
import com.soldatix.seven.utils.CardGeneratorModes;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.PreferencesUtils;
import com.soldatix.seven.utils.PurchasePackage;
import com.soldatix.seven.utils.RandomParser;
import com.soldatix.seven.utils.SoundManager;
import com.soldatix.seven.utils.TextureProvider;
import com.soldatix.seven.utils.XmlParser;

public class MainGame extends Game implements Disposable, SplashScreen.CompletionListener {
    private static final String TAG = MainGame.class.getSimpleName();

    private static final String PURCH_PATH = "configuration/purchases.xml";
    private static final String CARD_SET_PATH = "configuration/cardsets.xml";
    private static final String TILES_PATH = "configuration/tiles.xml";
    private static final String CARDS_PATH = "configuration/cards.xml";
    private static final String PATTERNS_BASE_PATH = "configuration/patterns_";
    private static final String STRINGS_BASE_PATH = "configuration/strings_";
    private static final String SUPPORT_EMAIL_ADDRESS = "contact@studio.example";

    /**
     * Set in create and cleared in dispose; inst() throws outside that window.
     */
    private static MainGame instance;

    private final Starter starter;
    private final AppParams params;
    private PurchaseManager purchaseManager;
    private PurchaseController purchaseController;
    private PurchasesStorage purchasesStorage;
    private CardSetStorage cardSetStorage;

    private PrioritizedInputMultiplexer inputMultiplexer;
    private OverlayScene overlayScene;
    private SoundManager sounds;
    private final PauseManager pauseManager = new PauseManager();
    private I18NBundleManager internationalization;

    static {
        // This runs once when the class loads, so the named colors exist before any screen draws
        // text.
        AppColors.registerColors();
    }

    public MainGame(Starter starter, AppParams params) {
        this.starter = starter;
        this.params = params;
        // This is the fallback that initializeLocale uses when no valid saved choice exists.
        this.locale = params.locale;
        if (params.debug) {
            // Overrides any platform manager; create prefers params.purchaseManager over the one
            // set through setPurchaseManager.
            params.purchaseManager = new DebugPurchaseManager();
        }
    }

    public static MainGame inst() {
        if (instance == null) {
            throw new IllegalStateException("MainGame is not initialized yet!");
        }
        return instance;
    }

    //<editor-fold desc="Initialization">
    @Override
    public void create() {
        // Published first so that code run from the rest of create can already reach the game
        // through inst().
        instance = this;

        Gdx.app.setLogLevel(params.debug ? Gdx.app.LOG_DEBUG : Gdx.app.LOG_INFO);

        internationalization = new I18NBundleManager();
        configureInternationalization();

        initializeLocale();

        inputMultiplexer = new PrioritizedInputMultiplexer();
        if (params.debug) {
            // Lowest priority value, so debug keys reach it only when no other processor took them.
            inputMultiplexer.addProcessor(new GlobalDebugInputHandler(), Integer.MIN_VALUE);
        }

        // Catching BACK and MENU stops the platform's default handling of those keys, so screens
        // can react to them instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.input.setCatchKey(Input.Keys.MENU, true);
        Gdx.app.getInput().setInputProcessor(inputMultiplexer);

        // Data initialization
        purchasesStorage = new PurchasesStorage(XmlParser.getPurchasePackages(Gdx.files.internal(PURCH_PATH)));
        cardSetStorage = new CardSetStorage(XmlParser.getCardSets(Gdx.files.internal(CARD_SET_PATH)));
        // setPurchaseManager only takes effect if it is called before create. A later call does
        // not reach the controller that is already built.
        purchaseController = new PurchaseController(params.purchaseManager != null ? params.purchaseManager : purchaseManager);
        purchaseController.setSuccessfulPurchaseListener(new SuccessfulPurchaseHandler(purchasesStorage));

        TweenProvider.initialize();

        BaseRenderer.initialize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        RandomParser.initialize(XmlParser.getRandomParserPatterns(PATTERNS_BASE_PATH));
        Localization.initialize(XmlParser.getLocalizationMap(STRINGS_BASE_PATH));
        TilesStorage.initialize(XmlParser.getTilePackages(Gdx.files.internal(TILES_PATH)));
        sounds = new SoundManager();

        // Falls back to pattern_cloth when no tile has been stored.
        Settings.BackgroundTile = PreferencesUtils.getGlobalString("selected_background_tile", "pattern_cloth");

        TextureProvider.initialize();

        resume();
        setScreen(new SplashScreen(this));
    }

    public void setPurchaseManager(PurchaseManager purchaseManager) {
        this.purchaseManager = purchaseManager;
    }

    /**
     * A saved value of -1 means nothing was stored. An index past the enum's end, such as 9 when
     * only five locales exist, is treated the same way, and the default from the constructor is
     * used instead. In both cases setLocale writes the chosen ordinal back.
     */
    private void initializeLocale() {
        int savedLocale = PreferencesUtils.getSelectedLocale();
        int localesCount = Localization.SevenLocale.values().length;
        if (savedLocale == -1 || savedLocale >= localesCount) {
            setLocale(locale);
        } else {
            setLocale(Localization.SevenLocale.values()[savedLocale]);
        }
    }

    private void configureInternationalization() {
        internationalization.addResourcePath("i18n/" + "common");
    }

    @Override
    public void onSplashScreenFinished() {
        // The overlay is created only here, after the splash, from the texture assets. Until then
        // it is null, so render and callers of getOverlay must allow for that.
        overlayScene = new OverlayScene(TextureProvider.getInstance().getAssets());
        // Sized explicitly because it did not exist for any earlier resize.
        overlayScene.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        setScreen(new MenuScreen());
    }
    //</editor-fold>

    //<editor-fold desc="Update/Render">
    @Override
    public void render() {
        // A long frame is clamped, so a 0.3 s stall advances tweens and the screen by only 0.05 s.
        float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), 0.05f);
        // The pause manager derives the delta for tweens and the screen, while the overlay below
        // keeps the clamped raw delta and so keeps animating.
        float tweenDelta = pauseManager.affect(deltaTime);
        TweenProvider.getManager().update(tweenDelta);
        if (screen != null) screen.render(tweenDelta);
        if (overlayScene != null) overlayScene.render(deltaTime);
    }

    @Override
    public void dispose() {
        // Input is detached first so no events reach objects while they are torn down.
        Gdx.app.getInput().setInputProcessor(null);
        TextureProvider.getInstance().dispose();
        CardFactory.getInstance().dispose();
        sounds.dispose();
        pauseManager.releaseAll();
        if (overlayScene != null) {
            overlayScene.dispose();
            overlayScene = null;
        }
        if (screen != null) {
            screen.hide();
            screen.dispose();
            screen = null;
        }
        purchaseController.dispose();
        purchaseController = null;
        internationalization = null;
        purchasesStorage = null;
        cardSetStorage = null;
        inputMultiplexer = null;
        // From here on, inst() and isDebug throw until create runs again, as the debug restart key
        // does.
        instance = null;
    }
    //</editor-fold>

    //<editor-fold desc="Screen caching">
    @Override
    public void setScreen(final Screen screen) {
        // The first screen is installed at once. Later switches are posted to run before the next
        // frame, so the current screen is not hidden and disposed while its own render or input
        // code is still running.
        if (this.screen == null) {
            setScreenInternal(screen);
        } else {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    setScreenInternal(screen);
                }
            });
        }
    }

    /**
     * Unlike libGDX Game.setScreen, this also disposes the outgoing screen, so a replaced screen
     * instance must not be reused. The new screen gets show, then resize with the current size.
     */
    private void setScreenInternal(Screen screen) {
        if (this.screen != null) {
            this.screen.hide();
            this.screen.dispose();
            this.screen = null;
        }
        this.screen = screen;
        if (this.screen != null) {
            this.screen.show();
            this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }
    //</editor-fold>

    //<editor-fold desc="Getters & Setters">
    public static boolean isDebug() { return inst().params.debug; }

    private Localization.SevenLocale locale;
    public Localization.SevenLocale getLocale() { return locale; }

    public PurchaseController getPurchaseController() { return purchaseController; }

    /**
     * The enum ordinal is what gets stored, so reordering SevenLocale changes which locale a saved
     * value restores.
     */
    public void setLocale(Localization.SevenLocale locale) {
        this.locale = locale;
        PreferencesUtils.saveSelectedLocale(locale.ordinal());
        Localization.setLocale(locale);
        I18N.setCurrentLocaleAndLoad(locale);
    }

    public PrioritizedInputMultiplexer getInput() {
        return inputMultiplexer;
    }

    public OverlayScene getOverlay() {
        return overlayScene;
    }

    public PauseManager getPauseManager() { return pauseManager; }

    public SoundManager getSounds() { return sounds; }

    public I18NBundleManager getInternationalization() { return internationalization; }
    //</editor-fold>

    public void initializeCardFactory(){
        CardFactory.getInstance().initialize(XmlParser.getCardPackage(Gdx.files.internal(CARDS_PATH)));
    }

    /**
     * Reads debug_card.txt from internal files: the first line holds a card key and an optional
     * second line a locale code. Lines are split on CRLF only, so a file with bare LF line endings
     * is read as a single line.
     */
    public void reloadGameScreenInDebug(){
        FileHandle file = Gdx.files.internal("debug_card.txt");
        if (!file.exists()) {
            Gdx.app.error(TAG, "Can't find debug_card.txt file in classpath.");
            return;
        }

        String storedText = file.readString();
        String[] lines = storedText.split("\r\n");

        String cardKey = lines[0];

        if (lines.length > 1) {
            Localization.SevenLocale locale = Localization.SevenLocale.fromCode(lines[1]);
            // An unknown code gives null and the current locale is kept; a matching locale is not
            // set again.
            if (locale != null && !getLocale().equals(locale)) {
                setLocale(locale);
            }
        }

        // Card data is read again from disk so edits appear without a restart.
        reloadCardResources();

        // One-card mode makes the ULTIMATE game screen deal only this card, and the help dialog is
        // skipped so play starts at once.
        if (CardFactory.getInstance().isCardExists(cardKey)) {
            CardFactory.getInstance().setCardGeneratorMode(CardGeneratorModes.ONE_CARD);
            CardFactory.getInstance().setOneCardName(cardKey);
            GameScreen scr = new GameScreen(GameMode.ULTIMATE);
            scr.skipHelpDialog();
            setScreen(scr);
        } else {
            Gdx.app.error(TAG, "Can't find debug card for key: " + cardKey);
        }
    }

    /**
     * Re-parses patterns, strings and card definitions. create loads the first two itself, while
     * the card factory is otherwise loaded through initializeCardFactory.
     */
    private void reloadCardResources() {
        RandomParser.initialize(XmlParser.getRandomParserPatterns(PATTERNS_BASE_PATH));
        Localization.initialize(XmlParser.getLocalizationMap(STRINGS_BASE_PATH));
        CardFactory.getInstance().initialize(XmlParser.getCardPackage(Gdx.files.internal(CARDS_PATH)));
    }

    public void sendEmail() {
        starter.sendEmail(SUPPORT_EMAIL_ADDRESS);
    }

    public void reportSpellingError(String cardImageName, String cardText) {
        // The report includes the current locale's enum name along with the card image and text.
        starter.reportSpellingError(SUPPORT_EMAIL_ADDRESS, cardImageName, locale.name(), cardText);
    }

    /**
     * iOS gets its own store page; every other platform type uses the default entry.
     */
    public void goToStorePage() {
        String url;
        switch (Gdx.app.getType()) {
            case iOS:
                url = "https://itunes.apple.com/app/id0000000000";
                break;
            default:
                url = "https://play.google.com/store/apps/details?id=com.example.seven";
                break;
        }
        Gdx.net.openURI(url);
    }

    public void goToFacebook() {
        Gdx.net.openURI("http://facebook.com/example-studio");
    }

    public void goToTweeter() {
        Gdx.net.openURI("http://twitter.com/example-studio");
    }

    public void goToVkontakte() {
        Gdx.net.openURI("http://vk.com/example-studio");
    }

    public PurchasesStorage getPurchasesStorage() {
        return purchasesStorage;
    }

    public CardSetStorage getCardSetStorage() {
        return cardSetStorage;
    }

    /**
     * Apart from a log line, nothing happens when listener is null. The system text dialog opens
     * with an empty hint; confirmed text goes to the listener, and cancelling reports nothing.
     */
    public void nativeEditText(String title, String initialText, int min, int max, final NativeEditTextListener listener) {
        if (listener == null) {
            Gdx.app.log(TAG, "Something went wrong, listener is null");
            return;
        }

        Gdx.input.getTextInput(new Input.TextInputListener() {
            @Override
            public void input(String text) {
                listener.onResult(text);
            }

            @Override
            public void canceled() {
            }
        }, title, initialText, "");
    }

    /**
     * A debug-only key handler added in create. Each handled keycode returns true to consume the
     * key; any other keycode returns false so it passes on.
     */
    private class GlobalDebugInputHandler extends InputAdapter {
        @Override
        public boolean keyDown(int keycode) {
            switch (keycode) {
                case 254:
                    // After the card data reloads, a BaseScreen redraws its objects in place. Any
                    // other screen is replaced by a fresh instance of its class, which needs a
                    // public no-argument constructor.
                    reloadCardResources();
                    Screen scr = getScreen();
                    if (scr instanceof BaseScreen) {
                        BaseScreen baseScreen = (BaseScreen) scr;
                        baseScreen.getLogic().redrawObjects();
                    } else {
                        try {
                            Screen screen = ClassReflection.newInstance(getScreen().getClass());
                            setScreen(screen);
                        } catch (ReflectionException e) {
                            Gdx.app.error(TAG, "Can't reinstantiate current screen", e);
                        }
                    }
                    return true;
                case 255:
                    reloadGameScreenInDebug();
                    return true;
                // 253 restarts the current screen by building a new instance through reflection.
                // If that fails, the error is logged and the key is still consumed.
                case 253:
                    // Force screen restart
                    Screen screen;
                    try {
                        screen = ClassReflection.newInstance(getScreen().getClass());
                    } catch (ReflectionException e) {
                        Gdx.app.error(TAG, "Can't reinstantiate current screen", e);
                        return true;
                    }
                    setScreen(screen);
                    return true;
                case 252:
                    // 252 moves to the next locale and rebuilds the screen so it shows texts in
                    // that language.
                    Localization.SevenLocale next = Localization.SevenLocale.getNext(getLocale());
                    setLocale(next);
                    Screen sc;
                    try {
                        sc = ClassReflection.newInstance(getScreen().getClass());
                    } catch (ReflectionException e) {
                        Gdx.app.error(TAG, "Can't reinstantiate current screen", e);
                        return true;
                    }
                    setScreen(sc);
                    return true;
                case 251:
                    // 251 tears the whole game down and runs create again on the same object.
                    MainGame.this.dispose();
                    MainGame.this.create();
                    return true;
                case 250:
                    // 250 marks every purchase package as bought, sets the custom-card flag and an
                    // opened total of 1000, then loads the card factory so it can mark every
                    // listed card as opened.
                    for (PurchasePackage pp : purchasesStorage.getPurchasePackages()) {
                        PreferencesUtils.writePurchaseState(pp.getSku());
                    }
                    PreferencesUtils.setCustomCardSuggested(true);
                    PreferencesUtils.getGlobalPreference().putInteger(PreferencesUtils.TOTAL_OPENED, 1000);
                    MainGame.inst().initializeCardFactory();
                    for (CardDescription d : CardFactory.getInstance().getCardList()) {
                        PreferencesUtils.setCardOpened(d.getImageName());
                    }
                    Gdx.app.debug("MainGame", "All purchases and card packs unlocked. Every card is revealed now.");
                    return true;
                case 248:
                    // 248 and 249 pass suspend-hold and suspend-release to the overlay, and are
                    // ignored while the overlay is null.
                    OverlayScene overlay = MainGame.this.getOverlay();
                    if (overlay != null) {
                        overlay.suspendHold();
                    }
                    return true;
                case 249:
                    OverlayScene ov = MainGame.this.getOverlay();
                    if (ov != null) {
                        ov.suspendRelease();
                    }
                    return true;
            }
            return false;
        }
    }
}
