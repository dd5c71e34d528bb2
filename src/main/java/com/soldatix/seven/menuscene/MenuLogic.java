/*
 * Builds the main menu scene and wires each button to a small inner DelegateAction command. The
 * constructor lays out the main menu buttons, the round buttons, the social buttons and two modal
 * selectors, then adds them to drawableObjects. When the fade-out starts, a one-shot timer runs
 * the throw-in animations and may show the rate prompt. Play initializes the card factory and
 * opens the mode selector; each mode command enters the game only if that mode has cards. A
 * changed background choice is saved and then passed to the BackgroundController, so
 * setBackgroundController must be called before the background selector can close.
 */
package com.soldatix.seven.menuscene;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseLogic;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.Drawable;
import com.soldatix.seven.engine.GameMode;
import com.soldatix.seven.engine.SceneCloseAction;
import com.soldatix.seven.engine.Settings;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.controls.ToggleButton;
import com.soldatix.seven.engine.controls.messageboxes.MessageBox;
import com.soldatix.seven.engine.controls.messageboxes.RateMessageBox;
import com.soldatix.seven.engine.controls.messageboxes.SimpleMessageBox;
import com.soldatix.seven.engine.drawbehaviors.ButtonPressedOverlapDrawBehavior;
import com.soldatix.seven.engine.drawbehaviors.RoundButtonDrawBehavior;
import com.soldatix.seven.engine.drawbehaviors.ToggleRoundButtonDrawBehavior;
import com.soldatix.seven.engine.easeequations.Elastic;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;
import com.soldatix.seven.engine.graphiccontainers.TextureContainer;
import com.soldatix.seven.gamescene.CardFactory;
import com.soldatix.seven.menuscene.objects.LogoBar;
import com.soldatix.seven.menuscene.objects.MainMenuButton;
import com.soldatix.seven.menuscene.objects.MainMenuCreateButton;
import com.soldatix.seven.menuscene.objects.backgroundselector.BackgroundSelector;
import com.soldatix.seven.menuscene.objects.backgroundselector.LanguageButton;
import com.soldatix.seven.menuscene.objects.modeselecter.ModeSelector;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.PreferencesUtils;

public class MenuLogic extends BaseLogic {
    /**
     * Side of each round button: 0.3 on large screens, 0.4 otherwise.
     */
    public static final float RB_SIZE = BaseRenderer.isLargeScreen() ? 0.3f : 0.4f;      // Round button size
    /**
     * Used as the y coordinate of the bottom row of round buttons: sound, help, about and
     * background.
     */
    private static final float RB_RIGHT_OFFSET = 0.1f;
    /**
     * Seconds between the start of the fade-out and the throw-in task.
     */
    private static final float BUTTONS_THROW_IN_DELAY = 0.2f;
    /**
     * The condition is inverted compared with RB_SIZE, but the result is the same: 0.4 normally,
     * 0.3 on large screens.
     */
    private static final float SOCIAL_REF_SIZE = !BaseRenderer.isLargeScreen() ? 0.4f : 0.3f;
    /**
     * Vertical gap between the stacked social buttons.
     */
    private static final float SOCIAL_REF_OFFSET = 0.1f;

    private final LogoBar logoBar;

    private final LanguageButton buttonLanguage;
    private final ToggleButton buttonSound;
    private final Button buttonHelp;
    private final Button buttonAbout;
    private final Button buttonBackground;
    private final Button buttonVkontakte;
    private final Button buttonTwitter;
    private final Button buttonFacebook;

    private final ModeSelector modeSelector;
    private final BackgroundSelector backgroundSelector;

    /**
     * Not final and null until setBackgroundController is called; BGSelectorCloseCommand
     * dereferences it.
     */
    private BackgroundController backgroundController;

    public MenuLogic() {
        logoBar = new LogoBar(0, BaseRenderer.C_HEIGHT);
        // Main buttons stack downward: each y is the previous y minus the previous height,
        // starting 1.25 below C_HEIGHT.
        MainMenuButton playButton = new MainMenuButton(0, BaseRenderer.C_HEIGHT - 1.25f, "play_button");
        MainMenuButton cardsButton = new MainMenuButton(0, playButton.getY() - playButton.getHeight(), "cards_button");
        MainMenuButton buyButton = new MainMenuButton(0, cardsButton.getY() - cardsButton.getHeight(), "buy_button");
        // Always built and given a command, but drawn only if card crafting is opened (see below).
        MainMenuButton createButton = new MainMenuCreateButton(0, buyButton.getY() - buyButton.getHeight(), "create_button");

        // Sits 1.5 below the top at the same x (2.9) as the sound button, and starts on the game's
        // current locale.
        buttonLanguage = new LanguageButton(2.9f, BaseRenderer.C_HEIGHT - 1.5f, RB_SIZE, RB_SIZE);
        buttonLanguage.setOrigin(1, 0);
        buttonLanguage.setLocale(MainGame.inst().getLocale());
        // Its initial toggle state copies the current sound setting, so the icon matches the
        // actual state.
        buttonSound = new ToggleButton(2.9f, RB_RIGHT_OFFSET, RB_SIZE, RB_SIZE, MainGame.inst().getSounds().isSoundOn());
        buttonSound.setOrigin(1, 0);
        buttonSound.setClickSound(null);
        buttonSound.setDrawBehavior(new ToggleRoundButtonDrawBehavior(
                new RegionContainer("environment", "rb_soundoff", buttonSound),
                new RegionContainer("environment", "rb_soundon", buttonSound),
                buttonSound));

        // Each next round button is placed 1.2 widths left of the previous one; with RB_SIZE 0.4
        // the x values are help 2.42, about 1.94 and background 1.46.
        buttonHelp          = new Button(buttonSound.getX() - buttonSound.getWidth() * 1.2f, RB_RIGHT_OFFSET, RB_SIZE, RB_SIZE);
        buttonHelp.setOrigin(1, 0);
        buttonHelp.setDrawBehavior(new RoundButtonDrawBehavior(new RegionContainer("environment", "rb_help", buttonHelp), buttonHelp));
        buttonAbout         = new Button(buttonHelp.getX() - buttonHelp.getWidth() * 1.2f, RB_RIGHT_OFFSET, RB_SIZE, RB_SIZE);
        buttonAbout.setOrigin(1, 0);
        buttonAbout.setDrawBehavior(new RoundButtonDrawBehavior(new RegionContainer("environment", "rb_about", buttonAbout), buttonAbout));
        buttonBackground    = new Button(buttonAbout.getX() - buttonAbout.getWidth() * 1.2f, RB_RIGHT_OFFSET, RB_SIZE, RB_SIZE);
        buttonBackground.setOrigin(1, 0);
        buttonBackground.setDrawBehavior(new RoundButtonDrawBehavior(new RegionContainer("environment", "rb_background", buttonBackground), buttonBackground));

        // The unlock flags are read from preferences once, at construction; the locker commands
        // handle taps on modes that are still locked.
        modeSelector = new ModeSelector(this,
                PreferencesUtils.isHardcoreOpened(),
                PreferencesUtils.isUltimateOpened(),
                new OriginalModeButtonCommand(),
                new HardcoreModeButtonCommand(),
                new UltimateModeButtonCommand(),
                new HardcoreLockerCommand(),
                new UltimateLockerCommand());

        // Starts on the current Settings.BackgroundTile. TilesStorage.initialize must already have
        // run, otherwise a null list is passed here.
        backgroundSelector = new BackgroundSelector(this, Settings.BackgroundTile, TilesStorage.getTilePackages(), new BGSelectorCloseCommand());

        // Social refs
        buttonVkontakte = new Button(3.0f - SOCIAL_REF_SIZE * 0.5f - 0.1f, buttonSound.getY() + SOCIAL_REF_SIZE * 1.5f + SOCIAL_REF_OFFSET, SOCIAL_REF_SIZE, SOCIAL_REF_SIZE);
        buttonVkontakte.setOrigin(0.5f, 0.5f);
        // Scale 0 keeps the button invisible until the throw-in tween grows it to 1.
        buttonVkontakte.setScale(0);
        buttonVkontakte.setDrawBehavior(new ButtonPressedOverlapDrawBehavior(new TextureContainer("single/ref_vk.png", buttonVkontakte),
                new TextureContainer("single/ref_overlap.png", buttonVkontakte), buttonVkontakte));
        buttonTwitter = new Button(3.0f - SOCIAL_REF_SIZE * 0.5f - 0.1f, buttonVkontakte.getY() + SOCIAL_REF_SIZE + SOCIAL_REF_OFFSET, SOCIAL_REF_SIZE, SOCIAL_REF_SIZE);
        buttonTwitter.setOrigin(0.5f, 0.5f);
        buttonTwitter.setScale(0);
        buttonTwitter.setDrawBehavior(new ButtonPressedOverlapDrawBehavior(new TextureContainer("single/ref_tw.png", buttonTwitter),
                new TextureContainer("single/ref_overlap.png", buttonTwitter), buttonTwitter));
        buttonFacebook = new Button(3.0f - SOCIAL_REF_SIZE * 0.5f - 0.1f, buttonTwitter.getY() + SOCIAL_REF_SIZE + SOCIAL_REF_OFFSET, SOCIAL_REF_SIZE, SOCIAL_REF_SIZE);
        buttonFacebook.setOrigin(0.5f, 0.5f);
        buttonFacebook.setScale(0);
        buttonFacebook.setDrawBehavior(new ButtonPressedOverlapDrawBehavior(new TextureContainer("single/ref_fb.png", buttonFacebook),
                new TextureContainer("single/ref_overlap.png", buttonFacebook), buttonFacebook));


        // Assign buttons commands
        playButton.setOnClickCommand(   new PlayButtonCommand());
        buttonHelp.setOnClickCommand(   new HelpButtonCommand());
        cardsButton.setOnClickCommand(  new CardsButtonCommand());
        buyButton.setOnClickCommand(    new BuyButtonCommand());
        createButton.setOnClickCommand( new CreateButtonCommand());
        buttonAbout.setOnClickCommand(  new AboutButtonCommand());
        buttonSound.setToggledChangedAction(new SoundButtonCommand());
        buttonLanguage.setOnClickCommand(new LanguageButtonCommand());
        buttonBackground.setOnClickCommand(new BackgroundButtonCommand());
        buttonVkontakte.setOnClickCommand(new VkontakteButtonCommand());
        buttonTwitter.setOnClickCommand(new TwitterButtonCommand());
        buttonFacebook.setOnClickCommand(new FacebookButtonCommand());

        // Add objects to the list
        drawableObjects.add(modeSelector);
        drawableObjects.add(backgroundSelector);
        drawableObjects.add(logoBar);
        drawableObjects.add(playButton);
        drawableObjects.add(cardsButton);
        drawableObjects.add(buyButton);
        // Checked only when the menu is built, so the create button appears only after the next
        // time the menu is constructed.
        if (PreferencesUtils.isCardCraftOpened()) {
            drawableObjects.add(createButton);
        }
        drawableObjects.add(buttonAbout);
        drawableObjects.add(buttonHelp);
        drawableObjects.add(buttonSound);
        drawableObjects.add(buttonLanguage);
        drawableObjects.add(buttonBackground);
        drawableObjects.add(buttonFacebook);
        drawableObjects.add(buttonTwitter);
        drawableObjects.add(buttonVkontakte);
    }

    /**
     * MenuScreen passes its renderer here right after constructing this logic.
     */
    public void setBackgroundController(BackgroundController backgroundController) {
        this.backgroundController = backgroundController;
    }

    /**
     * Starts the entrance animations after a short delay instead of running them at once.
     */
    @Override
    public void onStartFadeOut() {
        /** Little trick for making buttons "throw in" */
        Timer timer = new Timer();
        // The task runs once, BUTTONS_THROW_IN_DELAY seconds after the timer starts.
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                // Buttons "throw in"
                for (Drawable obj : drawableObjects) {
                    // The create button is a MainMenuButton too, so it throws in only if it was
                    // added to drawableObjects.
                    if (obj instanceof MainMenuButton) {
                        ((MainMenuButton) obj).performThrowIn();
                    }
                }

                // SocialRefs buttons "throw in"
                Timeline.createParallel()
                        .push(Tween.to(buttonVkontakte, BaseObjectAccessor.SCALE, 2.0f).target(1).ease(Elastic.OUT))
                        .push(Tween.to(buttonTwitter, BaseObjectAccessor.SCALE, 2.0f).target(1).ease(Elastic.OUT).delay(0.15f))
                        .push(Tween.to(buttonFacebook, BaseObjectAccessor.SCALE, 2.0f).target(1).ease(Elastic.OUT).delay(0.3f))
                        .start(TweenProvider.getManager());

                // The social buttons grow in parallel over 2 s each, with elastic easing,
                // staggered at 0, 0.15 and 0.3 s; the rate prompt is checked in the same task, so
                // it appears only after the throw-in has started.
                if (PreferencesUtils.needToShowRateMessage()) {
                    showMessageBox(new RateMessageBox());
                }
            }
        }, BUTTONS_THROW_IN_DELAY);
        // A new Timer is created on each call, and the task runs only after start.
        timer.start();
    }

    /**
     * Returns true when the card factory has at least one card for the mode. Otherwise it shows
     * the not-enough-cards box with an OK button and an attention sound, marks the mode selector's
     * selection canceled and returns false.
     */
    private boolean canStartGame(GameMode mode) {
        if (CardFactory.getInstance().getCardsAmount(mode) > 0) {
            return true;
        } else {
            MessageBox messageBox = new SimpleMessageBox("notenoughcards");
            messageBox.addCloseButton("rb_ok");
            messageBox.setOnShowSound("attention", 1f);
            showMessageBox(messageBox);
            modeSelector.setSelectionCanceled(true);
            return false;
        }
    }

    /** Android system calls "back" button */
    @Override
    public void onBackPressed() {
        // The base handling runs first; then the scene closes with CloseApp, which exits the
        // application.
        super.onBackPressed();
        close(new CloseApp());
    }

    private class CloseApp implements SceneCloseAction {
        @Override
        public void closeAction() {
            Gdx.app.exit();
        }
    }

    private class PlayButtonCommand implements DelegateAction {
        @Override
        public void run() {
            // The card factory is initialized here, before the mode selector can call canStartGame
            // and query card counts.
            MainGame.inst().initializeCardFactory();
            // The selector is made the modal object before it is shown.
            setModalObject(modeSelector);
            modeSelector.show();
        }
    }

    private class HelpButtonCommand implements DelegateAction {
        @Override
        public void run() {
            // Help, cards, buy, create and about work the same way: the scene closes with an
            // action for the next screen.
            close(new ShowHelpScreen());
        }
    }

    private class CardsButtonCommand implements DelegateAction {
        @Override
        public void run() {
            close(new ShowAchieveScreen());
        }
    }

    private class BuyButtonCommand implements DelegateAction {
        @Override
        public void run() {
            close(new ShowPurchasesScreen());
        }
    }

    private class CreateButtonCommand implements DelegateAction {
        @Override
        public void run() {
            close(new ShowCraftScreen());
        }
    }

    private class AboutButtonCommand implements DelegateAction {

        @Override
        public void run() {
            close(new ShowAboutScreen());
        }
    }

    /**
     * Unlike canStartGame, this adds the OK button after the box is passed to showMessageBox,
     * using the returned box cast to SimpleMessageBox.
     */
    private class HardcoreLockerCommand implements DelegateAction {
        @Override
        public void run() {
            ((SimpleMessageBox) showMessageBox(new SimpleMessageBox("mode_hardcore_locker"))).addCloseButton("rb_ok");
        }
    }

    private class UltimateLockerCommand implements DelegateAction {
        @Override
        public void run() {
            ((SimpleMessageBox) showMessageBox(new SimpleMessageBox("mode_ultimate_locker"))).addCloseButton("rb_ok");
        }
    }

    private class OriginalModeButtonCommand implements DelegateAction {
        @Override
        public void run() {
            // The game screen opens only if canStartGame passes; otherwise the menu stays and the
            // message box is shown.
            if (canStartGame(GameMode.ORIGINAL))
                close(new ShowGameScreen(GameMode.ORIGINAL));
        }
    }
    private class HardcoreModeButtonCommand implements DelegateAction {
        @Override
        public void run() {
            if (canStartGame(GameMode.HARDCORE))
                close(new ShowGameScreen(GameMode.HARDCORE));
        }
    }
    private class UltimateModeButtonCommand implements DelegateAction {
        @Override
        public void run() {
            if (canStartGame(GameMode.ULTIMATE))
                close(new ShowGameScreen(GameMode.ULTIMATE));
        }
    }

    private class SoundButtonCommand implements DelegateAction {
        @Override
        public void run() {
            // The game's sound setting follows the toggle. Turning sound on plays the "achieve"
            // sample at 0.5 as audible feedback; turning it off plays nothing.
            MainGame.inst().getSounds().setSoundOn(buttonSound.isToggledOn());
            if (buttonSound.isToggledOn())
                MainGame.inst().getSounds().play("achieve", 0.5f); // Just sample sound =)
        }
    }

    private class LanguageButtonCommand implements DelegateAction {
        @Override
        public void run() {
            // Steps to the locale after the current one, updates the button first, then the game
            // locale, then calls redrawObjects.
            Localization.SevenLocale nextLocale = Localization.SevenLocale.getNext(MainGame.inst().getLocale());
            buttonLanguage.setLocale(nextLocale);

            MainGame.inst().setLocale(nextLocale);
            redrawObjects();
        }
    }

    private class BackgroundButtonCommand implements DelegateAction {
        @Override
        public void run() {
            // Made modal the same way as the mode selector; BGSelectorCloseCommand runs when it
            // closes.
            setModalObject(backgroundSelector);
            backgroundSelector.show();
        }
    }

    private class VkontakteButtonCommand implements DelegateAction {
        @Override
        public void run() {
            // Each social button delegates to its own MainGame method.
            MainGame.inst().goToVkontakte();
        }
    }

    private class TwitterButtonCommand implements DelegateAction {
        @Override
        public void run() {
            MainGame.inst().goToTweeter();
        }
    }

    private class FacebookButtonCommand implements DelegateAction {
        @Override
        public void run() {
            MainGame.inst().goToFacebook();
        }
    }

    private class BGSelectorCloseCommand implements DelegateAction {
        @Override
        public void run() {
            // Does nothing if the selected tile is unchanged. Otherwise it updates Settings, saves
            // the name under "selected_background_tile" and asks the controller to repaint.
            if (!backgroundSelector.getSelectedTileName().equals(Settings.BackgroundTile)) {
                Settings.BackgroundTile = backgroundSelector.getSelectedTileName();
                PreferencesUtils.setGlobalString("selected_background_tile", Settings.BackgroundTile);
                backgroundController.redrawBackground();
            }
        }
    }
}
