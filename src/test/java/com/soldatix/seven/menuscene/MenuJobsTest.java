/*
 * Drives the running game through GameHarness to check the main menu end to end. The tests reach
 * private fields by name through field(), act with tap, key and drag, and read results back from
 * Settings, PreferencesUtils, the sound holder and the menu's background buffer. All tests share
 * one game started once in startGame. JUnit runs them in name order, so each one begins on the
 * screen and with the settings the previous test left. The helpers wait for screens, tweens and
 * throw-in scaling to finish before tapping, so taps land on objects that have stopped moving.
 */
package com.soldatix.seven.menuscene;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.soldatix.seven.BuildConfig;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.aboutscene.AboutScreen;
import com.soldatix.seven.engine.controls.actors.PressableImage;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.Drawable;
import com.soldatix.seven.engine.Settings;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.controls.TitlePanel;
import com.soldatix.seven.engine.controls.messageboxes.ModalHolder;
import com.soldatix.seven.engine.controls.messageboxes.RateMessageBox;
import com.soldatix.seven.gamescene.GameScreen;
import com.soldatix.seven.helpscene.HelpScreen;
import com.soldatix.seven.menuscene.objects.backgroundselector.BackgroundSelector;
import com.soldatix.seven.menuscene.objects.backgroundselector.TileItem;
import com.soldatix.seven.menuscene.objects.modeselecter.ModeSelector;
import com.soldatix.seven.utils.LanguageUtil;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.Localization.SevenLocale;
import com.soldatix.seven.utils.PreferencesUtils;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.soldatix.seven.GameHarness;

import static com.soldatix.seven.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The main menu's own jobs: language, sound (and the game screen's sound button), background,
 * social links, the rate prompt, the help and about screens, and BACK. The tests run in name
 * order; the last one leaves the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {

    /**
     * Starts the game once for the whole class, so every later test works on the same running
     * instance and its stored preferences.
     */
    @BeforeClass
    public static void startGame() throws Exception {
        start();
    }

    /**
     * Waits until the current screen is a MenuScreen and returns its logic. Tests call this again
     * after every screen change or restart instead of keeping an older reference.
     */
    private static MenuLogic menu() throws Exception {
        return waitForScreen(MenuScreen.class).getLogic();
    }

    /**
     * Runs the task through the harness's call and hands back its result. The tests send GL reads,
     * preference reads and localization lookups through this helper.
     */
    private static <T> T onRenderThread(Callable<T> task) throws Exception {
        return call(task);
    }

    private static List<BaseObject> children(BaseObject object) throws Exception {
        // Copies the object's private children list into a new list, so later changes to the
        // original do not affect loops over the result.
        return new ArrayList<>(GameHarness.<List<BaseObject>>field(object, "children"));
    }

    private static String menuText(String key) throws Exception {
        // Returns the text the menu button for this localization key currently shows, read from
        // its private field.
        return field(menuButton(key), "text");
    }

    private static String flagRegion() throws Exception {
        // Follows the language button's draw behaviour to its flag image and returns that image's
        // region name, which is compared with the flags table.
        Object behavior = field(field(menu(), "buttonLanguage"), "drawBehavior");
        return field(field(behavior, "langImage"), "regionName");
    }

    @Test
    public void a_languageButtonCyclesTheEightLanguagesAndKeepsTheChoice() throws Exception {
        // The first start took the desktop's language and stored it.
        final SevenLocale first = LanguageUtil.getDefaultLocale();
        // After the first start, the active locale and the stored ordinal both match the desktop
        // default.
        assertEquals(first, MainGame.inst().getLocale());
        assertEquals(first.ordinal(), PreferencesUtils.getSelectedLocale());

        // cycle and flags are indexed by SevenLocale ordinal. The loop compares cycle[at] with the
        // locale and at with the stored value, so ordinal 1 must be EN shown with rb_lang_eng.
        SevenLocale[] cycle = {SevenLocale.RU, SevenLocale.EN, SevenLocale.CZ, SevenLocale.PT,
                SevenLocale.ES, SevenLocale.DE, SevenLocale.PL, SevenLocale.FR};
        String[] flags = {"rb_lang_rus", "rb_lang_eng", "rb_lang_cze", "rb_lang_por", "rb_lang_esp",
                "rb_lang_deu", "rb_lang_pol", "rb_lang_fre"};
        String[] keys = {"play_button", "cards_button", "buy_button"};
        BaseObject button = field(menu(), "buttonLanguage");
        // Eight taps make one full round, and tap i expects ordinal (first + i) % 8. For example,
        // starting from EN (1), the first tap expects CZ (2), and the eighth gives EN back, as
        // checked after the loop.
        for (int i = 1; i <= cycle.length; i++) {
            int at = (first.ordinal() + i) % cycle.length;
            String[] before = new String[keys.length];
            // The three texts are recorded before the tap so the test can show that the set
            // changed.
            for (int k = 0; k < keys.length; k++) before[k] = menuText(keys[k]);
            tap(button);
            assertEquals(cycle[at], MainGame.inst().getLocale());
            assertEquals(at, PreferencesUtils.getSelectedLocale());
            assertEquals(flags[at], flagRegion());
            // Every text follows the language (some words are the same in two languages).
            String[] after = new String[keys.length];
            for (int k = 0; k < keys.length; k++) {
                final String key = keys[k];
                // The expected text comes from Localization for the newly active locale, read on
                // the render thread.
                String expected = onRenderThread(new Callable<String>() {
                    @Override
                    public String call() {
                        return Localization.getTextDescription(key).getText();
                    }
                });
                after[k] = menuText(key);
                assertEquals(expected, after[k]);
            }
            // A single word may be the same in two languages, but the three texts together must
            // differ.
            assertFalse(java.util.Arrays.equals(before, after));
        }
        assertEquals(first, MainGame.inst().getLocale());

        // The next start reads the stored choice (the game restarted in-process).
        tap(button);
        tap(button);
        final SevenLocale chosen = MainGame.inst().getLocale();
        assertNotEquals(first, chosen);
        // Disposing and recreating the game on the render thread acts as a restart inside the same
        // process. The new create has to read the stored ordinal.
        run(new Runnable() {
            @Override
            public void run() {
                MainGame game = MainGame.inst();
                game.dispose();
                game.create();
            }
        });
        menu();
        assertEquals(chosen, MainGame.inst().getLocale());
        // The flag is looked up by the restored locale's ordinal, so it checks the draw behaviour
        // as well as the locale.
        assertEquals(flags[chosen.ordinal()], flagRegion());
    }

    private static boolean sampleLoaded(String name) throws Exception {
        // Reads the sound holder's private map of loaded samples, keyed by sample name. The test
        // treats a present key as a sample that has been loaded.
        com.badlogic.gdx.utils.ArrayMap<String, ?> sounds = field(MainGame.inst().getSounds(), "sounds");
        return sounds.containsKey(name);
    }

    /**
     * Disposes the game's sounds on the render thread. After this, the test expects "achieve" to
     * be missing until sound is turned back on.
     */
    private static void forgetSamples() throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                MainGame.inst().getSounds().dispose();
            }
        });
    }

    /**
     * Checks that the in-memory flag and the stored preference, read on the render thread, both
     * equal on.
     */
    private static void assertSound(boolean on) throws Exception {
        assertEquals(on, Settings.IsSoundOn);
        assertEquals(on, onRenderThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferencesUtils.getSoundState();
            }
        }));
    }

    @Test
    public void b_soundToggleTurnsSoundOffAndOnInTheMenuAndInTheGame() throws Exception {
        Button toggle = field(menu(), "buttonSound");
        // Sound must still be on here, since the language test never touched it.
        assertSound(true);
        forgetSamples();
        tap(toggle);
        assertSound(false);
        // Turning sound off loads no sample, while turning it on must load "achieve" to play it.
        assertFalse(sampleLoaded("achieve"));
        tap(toggle);
        assertSound(true);
        assertTrue("a sample plays when sound is turned on", sampleLoaded("achieve"));

        // The game screen's sound button: Play, Original, the first hint box closed by BACK.
        tap(menuButton("play_button"));
        // Play opens the mode selector. Its first ModeButton is tapped only after the selector has
        // settled.
        ModeSelector selector = field(menu(), "modeSelector");
        settled(selector);
        tap(firstModeButton(selector));
        waitForScreen(GameScreen.class);
        Button gameSound = null;
        // Finds the game screen's sound button among the drawables. If more than one matches, the
        // last one is kept.
        for (Drawable d : logic().getDrawableObjects()) {
            if (d instanceof com.soldatix.seven.engine.controls.SoundButton) gameSound = (Button) d;
        }
        // The first BACK closes the hint box shown at game start. The test waits until the modal
        // list prints as an empty list before using the sound button.
        key(Input.Keys.BACK);
        waitFor("the hint box to close", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return field(logic(), "modalObjects").toString().equals("[]");
            }
        });
        // Samples are forgotten again so the toggles on the game screen are checked on their own.
        forgetSamples();
        tap(gameSound);
        assertSound(false);
        assertFalse(sampleLoaded("achieve"));
        tap(gameSound);
        assertSound(true);
        assertTrue(sampleLoaded("achieve"));
        // Sound is left off here so the menu can be shown to reflect a state that was changed in
        // the game.
        tap(gameSound);
        assertSound(false);
        // Back in the menu (a single card drawn) the toggle shows the kept state.
        key(Input.Keys.BACK);
        Button menuToggle = field(menu(), "buttonSound");
        assertFalse(((com.soldatix.seven.engine.controls.ToggleButton) menuToggle).isToggledOn());
        tap(menuToggle);
        assertSound(true);
    }

    /**
     * Returns the first child whose simple class name is ModeButton, in children order, and fails
     * with an AssertionError when there is none.
     */
    private static BaseObject firstModeButton(BaseObject selector) throws Exception {
        for (BaseObject child : children(selector)) {
            if (child.getClass().getSimpleName().equals("ModeButton")) return child;
        }
        throw new AssertionError("no mode button");
    }

    /**
     * Taps the background button, checks the selector is shown and waits for it to settle. The
     * selector is read from the menu's field, and the background test keeps using an earlier
     * reference to it.
     */
    private static BackgroundSelector openBackgroundSelector() throws Exception {
        MenuLogic menu = menu();
        tap((BaseObject) field(menu, "buttonBackground"));
        BackgroundSelector selector = field(menu, "backgroundSelector");
        assertTrue(shown(selector));
        settled(selector);
        return selector;
    }

    private static boolean shown(BackgroundSelector selector) throws Exception {
        return field(selector, "isShown");
    }

    /** The colour at the centre of the menu's background buffer. */
    private static int backgroundCentre() throws Exception {
        // The renderer is taken from the current screen here, and its private framebuffer is read
        // inside the render-thread task.
        final Object renderer = field(screen(), "renderer");
        return onRenderThread(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                com.badlogic.gdx.graphics.glutils.FrameBuffer buffer = field(renderer, "backgroundBuffer");
                // createFromFrameBuffer reads from the bound framebuffer, so the one-pixel read at
                // the centre happens between begin and end. The pixmap is disposed after its
                // single pixel is taken.
                buffer.begin();
                com.badlogic.gdx.graphics.Pixmap pixmap = com.badlogic.gdx.graphics.Pixmap.createFromFrameBuffer(
                        buffer.getWidth() / 2, buffer.getHeight() / 2, 1, 1);
                buffer.end();
                int colour = pixmap.getPixel(0, 0);
                pixmap.dispose();
                return colour;
            }
        });
    }

    @Test
    public void c_backgroundSelectorShowsTheFourTilesAndKeepsThePick() throws Exception {
        BackgroundSelector selector = openBackgroundSelector();
        List<TileItem> tiles = new ArrayList<>();
        TitlePanel title = null;
        for (BaseObject child : children(selector)) {
            if (child instanceof TileItem) tiles.add((TileItem) child);
            if (child instanceof TitlePanel) title = (TitlePanel) child;
        }
        // There are four tiles in order: index 0 is cloth, 1 wood, 2 linen and 3 fiber, as the
        // later assertions use.
        assertEquals(4, tiles.size());
        assertEquals("single/pattern_cloth.png", tiles.get(0).getImageName());
        assertEquals("single/pattern_fiber.png", tiles.get(3).getImageName());

        // The back arrow closes it unchanged.
        String tile = Settings.BackgroundTile;
        // The centre colour is recorded first so the test can show that the back arrow leaves the
        // drawing unchanged.
        int colour = backgroundCentre();
        tap((BaseObject) field(title, "btnBack"));
        assertFalse(shown(selector));
        assertEquals(tile, Settings.BackgroundTile);
        assertEquals(colour, backgroundCentre());
        settled(selector);

        // A picked tile redraws the background and is kept.
        selector = openBackgroundSelector();
        // Picking tile 1 stores wood both in Settings and in the global preference, and redraws
        // the buffer so its centre pixel changes.
        tap(tiles.get(1));
        assertFalse(shown(selector));
        assertEquals("single/pattern_wood.png", Settings.BackgroundTile);
        assertEquals("single/pattern_wood.png", PreferencesUtils.getGlobalPreference()
                .getString(PreferencesUtils.SELECTED_BACKGROUND_TILE));
        assertNotEquals(colour, backgroundCentre());
        settled(selector);

        // Picking another tile again redraws with that one, and a new menu uses it.
        colour = backgroundCentre();
        // The earlier selector reference is still used for settled below, so that object must be
        // the one the menu opens again.
        openBackgroundSelector();
        tap(tiles.get(2));
        settled(selector);
        assertEquals("single/pattern_linen.png", Settings.BackgroundTile);
        assertNotEquals(colour, backgroundCentre());
        colour = backgroundCentre();
        // After going to help and back, the menu must draw the kept linen tile, so its centre
        // pixel matches the last one read.
        tap((BaseObject) field(menu(), "buttonHelp"));
        waitForScreen(HelpScreen.class);
        key(Input.Keys.BACK);
        menu();
        assertEquals(colour, backgroundCentre());
    }

    /**
     * Waits until the object is scaled in and no tween in the manager still targets it, meaning
     * its throw-in has finished.
     */
    private static void waitUntilStill(final BaseObject object) throws Exception {
        waitFor("the throw-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return object.getScale() > 0 && !com.soldatix.seven.engine.TweenProvider.getManager().containsTarget(object);
            }
        });
    }

    @Test
    public void d_socialButtonsOpenTheirPages() throws Exception {
        MenuLogic menu = menu();
        // The harness records opened addresses in openedUris. It is cleared so only these three
        // taps count, in the order VK, Twitter, Facebook.
        openedUris.clear();
        for (String name : new String[]{"buttonVkontakte", "buttonTwitter", "buttonFacebook"}) {
            BaseObject button = field(menu, name);
            waitUntilStill(button);
            tap(button);
        }
        assertEquals(java.util.Arrays.asList("http://vk.com/example-studio", "http://twitter.com/example-studio",
                "http://facebook.com/example-studio"), openedUris);
    }

    /**
     * Searches the drawables' ModalHolders for a RateMessageBox child and returns null when there
     * is none, which callers read as the prompt not showing.
     */
    private static RateMessageBox rateBox() throws Exception {
        for (Drawable d : logic().getDrawableObjects()) {
            if (d instanceof ModalHolder) {
                for (BaseObject child : children((BaseObject) d)) {
                    if (child instanceof RateMessageBox) return (RateMessageBox) child;
                }
            }
        }
        return null;
    }

    /** Waits until the menu's delayed start (throw-in, rate prompt) has run. */
    private static MenuLogic menuStarted() throws Exception {
        // The VK button's scale turning positive is taken as the sign that the menu's delayed
        // start has run. The method then returns the harness's current logic.
        final BaseObject vk = field(menu(), "buttonVkontakte");
        waitFor("the menu's throw-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return vk.getScale() > 0;
            }
        });
        return logic();
    }

    /**
     * Leaving to help and back makes the menu start again, and the rate decision is made during
     * that start.
     */
    private static void reenterMenu() throws Exception {
        tap((BaseObject) field(menuStarted(), "buttonHelp"));
        waitForScreen(HelpScreen.class);
        key(Input.Keys.BACK);
        menuStarted();
    }

    private static boolean needToShowRateMessage() throws Exception {
        return onRenderThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferencesUtils.needToShowRateMessage();
            }
        });
    }

    @Test
    public void e_ratePromptShowsOnceAfterThirtyCards() throws Exception {
        menuStarted();
        // The rule: from 30 cards drawn in all, once.
        setGlobal(29, false);
        assertFalse(needToShowRateMessage());
        setGlobal(30, false);
        assertTrue(needToShowRateMessage());
        assertFalse(needToShowRateMessage());

        // The count and flag are set again so that the menu's own check, on the next start, can
        // still return true.
        setGlobal(30, false);
        reenterMenu();
        RateMessageBox box = rateBox();
        assertTrue("the rate prompt shows", box != null);
        settled(box);
        settled((BaseObject) field(box, "modalHolder"));
        // Child 1 opens the store page and leaves the box open, as assertSame shows. Child 0
        // closes it.
        List<BaseObject> buttons = children(box);
        openedUris.clear();
        tap(buttons.get(1));
        assertEquals(java.util.Collections.singletonList(
                "https://play.google.com/store/apps/details?id=com.example.seven"), openedUris);
        assertSame(box, rateBox());
        tap(buttons.get(0));
        waitFor("the rate prompt to close", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return rateBox() == null;
            }
        });

        // A second restart of the menu brings no prompt, because the first showing was used up.
        reenterMenu();
        assertNull("shown only once", rateBox());
    }

    /** The first actor of the type in the stage, depth first. */
    private static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) return type.cast(actor);
            if (actor instanceof Group) {
                T found = find((Group) actor, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Drags upwards across the middle of the pane and returns how far it scrolled. */
    private static float dragUp(final ScrollPane pane) throws Exception {
        // In screen coordinates the drag runs from 100 pixels below the centre to 100 above, which
        // is an upward drag. Any positive scrollY shows that the pane moved.
        int[] at = centreOnScreen(pane);
        drag(at[0], at[1] + 100, at[0], at[1] - 100);
        return onRenderThread(new Callable<Float>() {
            @Override
            public Float call() {
                return pane.getScrollY();
            }
        });
    }

    @Test
    public void f_helpTextScrollsAndTheBackArrowReturns() throws Exception {
        tap((BaseObject) field(menu(), "buttonHelp"));
        HelpScreen help = waitForScreen(HelpScreen.class);
        // The headings' accent is an opaque purple.
        Color accent = Colors.get("HL_ACC");
        // Purple is checked as red and blue each above green, with full alpha.
        assertTrue(accent.toString(), accent.r > accent.g && accent.b > accent.g && accent.a == 1);
        Stage stage = field(help, "stage");
        ScrollPane pane = find(stage.getRoot(), ScrollPane.class);
        assertTrue("the guidance scrolls", dragUp(pane) > 0);
        // This is the scene2 TitlePanel, not the engine control used by the background selector.
        tap(find(stage.getRoot(), com.soldatix.seven.engine.scene2.TitlePanel.class).getBackButton());
        menu();
    }

    @Test
    public void g_aboutCreditsScrollAndItsButtonsOpenLinksAndEmail() throws Exception {
        tap((BaseObject) field(menu(), "buttonAbout"));
        AboutScreen about = waitForScreen(AboutScreen.class);
        Stage stage = field(about, "stage");
        ScrollPane pane = find(stage.getRoot(), ScrollPane.class);
        // The credits are laid out across the pane, and the panel scrolls.
        assertTrue(find(pane, Label.class).getWidth() > pane.getWidth() / 2);
        assertTrue("the credits scroll", dragUp(pane) > 0);
        // Facebook, Twitter, VK, store page, e-mail, in the panel's order.
        List<PressableImage> buttons = new ArrayList<>();
        // Image buttons are collected depth first in stage order, and that order has to match the
        // expected list of addresses.
        collect(stage.getRoot(), buttons);
        assertEquals(5, buttons.size());
        openedUris.clear();
        for (PressableImage button : buttons) {
            tap(button);
        }
        // The mail subject includes the build's version name, so this string follows BuildConfig.
        assertEquals(java.util.Arrays.asList("http://facebook.com/example-studio", "http://twitter.com/example-studio",
                "http://vk.com/example-studio", "https://play.google.com/store/apps/details?id=com.example.seven",
                "mailto:contact@studio.example?subject=Seven%3A%20Drinking%20Game%20" + BuildConfig.VERSION_NAME + "&body="),
                openedUris);
        Actor back = null;
        // Only the root's direct children are searched: a Container whose actor's simple class
        // name is BackButton. The last match is kept, and back stays null if none is found.
        for (Actor actor : stage.getRoot().getChildren()) {
            if (actor instanceof Container && ((Container<?>) actor).getActor().getClass().getSimpleName().equals("BackButton")) {
                back = ((Container<?>) actor).getActor();
            }
        }
        tap(back);
        menu();
    }

    /**
     * Adds each matching actor and still searches inside it if it is a group, so matches nested
     * within matches are collected too.
     */
    private static void collect(Group group, List<PressableImage> into) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof PressableImage) into.add((PressableImage) actor);
            if (actor instanceof Group) collect((Group) actor, into);
        }
    }

    @Test
    public void z_backClosesTheBackgroundSelectorElseLeavesTheGame() throws Exception {
        // The first BACK only closes the open selector, and the menu stays on screen.
        BackgroundSelector selector = openBackgroundSelector();
        key(Input.Keys.BACK);
        assertFalse(shown(selector));
        settled(selector);
        assertTrue(screen() instanceof MenuScreen);

        // With nothing left to close, BACK ends the game. The test polls every 100 ms, for up to
        // 30 seconds, until no screen remains.
        key(Input.Keys.BACK);
        long end = System.currentTimeMillis() + 30000;
        while (screen() != null && System.currentTimeMillis() < end) sleep(100);
        assertNull("the game has ended", screen());
    }
}
