/*
 * Plays the running game through GameHarness input (tap, drag, key) and reads its state by
 * reflection with field. The public static helpers build on one another. toMenu shows a fresh
 * menu, tapMode opens the selector and taps a mode button once it has settled, startGame waits for
 * the GameScreen, and startGameWithCard closes the first hint and waits for the first card to
 * reach the centre. Waits poll until an animation has ended, then sleep a little longer before the
 * next input. CardRulesTest reuses resetPrefs and putPrefs.
 */
package com.soldatix.seven.gamescene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.BufferUtils;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.Drawable;
import com.soldatix.seven.engine.GameMode;
import com.soldatix.seven.engine.controls.MenuBackButton;
import com.soldatix.seven.engine.controls.messageboxes.DoNotRushMessageBox;
import com.soldatix.seven.engine.controls.messageboxes.MessageBox;
import com.soldatix.seven.gamescene.objects.AchieveMessage;
import com.soldatix.seven.gamescene.objects.StatisticMessageBox;
import com.soldatix.seven.gamescene.objects.cards.BlackCard;
import com.soldatix.seven.gamescene.objects.cards.Card;
import com.soldatix.seven.gamescene.objects.cards.CraftCard;
import com.soldatix.seven.gamescene.objects.cards.CustomCard;
import com.soldatix.seven.gamescene.objects.cards.ElectroCard;
import com.soldatix.seven.gamescene.objects.cards.HCCard;
import com.soldatix.seven.gamescene.objects.cards.HellCard;
import com.soldatix.seven.gamescene.objects.cards.SunlightCard;
import com.soldatix.seven.gamescene.objects.cards.UltimateCard;
import com.soldatix.seven.gamescene.objects.cards.WhiteCard;
import com.soldatix.seven.gamescene.objects.cards.electrocardobjects.ElectroStarter;
import com.soldatix.seven.menuscene.MenuLogic;
import com.soldatix.seven.menuscene.MenuScreen;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.PreferencesUtils;
import com.soldatix.seven.utils.TextDescription;

import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Callable;

import static com.soldatix.seven.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The game screen's jobs, each run from the menu as the desktop start builds it: the mode
 * selector, the hints, swiping, each card class drawn, the game menu, the electro countdown, the
 * one-off notices and leaving a game.
 */
public class GameScreenTest {
    /**
     * The Original pool when no crafted card is stored; disabling all five leaves Original with no
     * cards to deal.
     */
    private static final String[] ORIGINAL_POOL = {"plain1", "plain2", "plain3", "electro1", "custom1"};

    @BeforeClass
    public static void startGame() throws Exception {
        start();
    }

    // ---------------------------------------------------------------- helpers (shared with the
    // other game test classes)

    /**
     * Clears opened, disabled and crafted cards, sets the total of cards drawn in all and marks
     * the rate prompt and do-not-rush notices as seen.
     */
    public static void resetPrefs(final int totalDrawn) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                // Each file is cleared and flushed, so the game reads empty open, disabled and
                // crafted lists.
                for (String name : new String[]{"open_cards", "disabled_cards", "crafted_storage"}) {
                    Gdx.app.getPreferences(name).clear();
                    Gdx.app.getPreferences(name).flush();
                }
                // rate_msg_shown and do_not_rush are set so those one-off boxes do not cover what
                // a test waits for; tests that want the do-not-rush notice set it back to false.
                PreferencesUtils.getGlobalPreference().putInteger("total_opened_cards", totalDrawn)
                        .putBoolean("rate_msg_shown", true).putBoolean("do_not_rush", true).flush();
            }
        });
    }

    /**
     * Adds each key as true to the file without clearing it. The game sees the change only through
     * what reads preferences later, such as a new menu or a rebuilt card factory.
     */
    public static void putPrefs(final String file, final String... keys) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                Preferences p = Gdx.app.getPreferences(file);
                for (String k : keys) p.putBoolean(k, true);
                p.flush();
            }
        });
    }

    /**
     * A fresh menu, built from the current preferences.
     */
    public static MenuLogic toMenu() throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                MainGame.inst().setScreen(new MenuScreen());
            }
        });
        // The new menu holds inputLock while it comes in; waiting for it to clear, plus 300 ms,
        // keeps later taps from arriving too early.
        waitFor("a new menu", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return screen() instanceof MenuScreen && !(Boolean) field(screen(), "inputLock");
            }
        });
        sleep(300);
        return logic();
    }

    public static BaseObject modeButton(MenuLogic menu, final String textKey) throws Exception {
        // The selector's children are read by reflection and scanned inside call on the game side.
        final List<BaseObject> buttons = field(field(menu, "modeSelector"), "children");
        return call(new Callable<BaseObject>() {
            @Override
            public BaseObject call() throws Exception {
                for (BaseObject b : buttons) {
                    // Matched by simple class name, since ModeButton is not imported here, and by
                    // the text key the button was built with.
                    if (b.getClass().getSimpleName().equals("ModeButton") && textKey.equals(field(b, "textDescrName"))) return b;
                }
                throw new AssertionError("no mode button " + textKey);
            }
        });
    }

    /**
     * Menu → Play → the mode's button in the selector; the selector is left open.
     */
    public static MenuLogic tapMode(String textKey) throws Exception {
        MenuLogic menu = toMenu();
        tap(menuButton("play_button"));
        final BaseObject button = modeButton(menu, textKey);
        waitFor("the mode selector", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Buttons animate in; the tap waits until scale 1, opacity 1 and angle 0, the
                // button's resting state.
                return button.getScale() == 1f && button.getOpacity() == 1f && button.getAngle() == 0f;
            }
        });
        tap(button);
        return menu;
    }

    public static GameLogic startGame(String modeKey) throws Exception {
        tapMode(modeKey);
        // A locked mode or an empty pool leaves the menu up, so this wait passes only for a mode
        // that actually starts.
        waitForScreen(GameScreen.class);
        return logic();
    }

    /**
     * Starts a game and closes the hints with BACK, which draws the first card.
     */
    public static GameLogic startGameWithCard(String modeKey) throws Exception {
        GameLogic game = startGame(modeKey);
        waitForBox(null);
        key(Input.Keys.BACK);
        // null accepts any first card, since none was shown before.
        return waitForNewCard(game, null);
    }

    /**
     * Waits until a message box is shown and in place; with a text key, until it shows that text.
     */
    public static MessageBox waitForBox(final String textKey) throws Exception {
        waitFor("message box " + textKey, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                MessageBox box = topBoxNow();
                // A box counts as shown once its x is within 0.01 of 0, after it has slid into
                // place; with a null key any such box passes.
                return box != null && Math.abs(box.getObjPosition().x) < 0.01f && (textKey == null || textKey.equals(boxText(box)));
            }
        });
        sleep(200);
        return topBox();
    }

    /**
     * The key of the text the box shows, found among the keys the tests use.
     */
    public static String boxText(MessageBox box) throws Exception {
        // The box keeps only the resolved text, so its key is found by comparing against each
        // known key's localized text; an unmatched text is returned as it stands and shows up in
        // the failing assertion.
        TextDescription td = field(box, "textDescription");
        for (String key : new String[]{"help_original", "help_hardcore", "help_ultimate", "help_message1",
                "help_message2", "help_message3", "notenoughcards", "mode_hardcore_locker", "mode_ultimate_locker",
                "hardcore_opened", "ultimate_opened", "tomuchdisabled", "go_to_menu_message",
                "reset_statistic_message", "cardset_suggested_descr"}) {
            if (Localization.getTextDescription(key).getText().equals(td.getText())) return key;
        }
        return td.getText();
    }

    /**
     * Taps the box's n-th button (in the order they were added).
     */
    public static void tapBoxButton(MessageBox box, int n) throws Exception {
        List<BaseObject> buttons = field(box, "children");
        // Index n follows the box's children list; the last hint has a single child, the draw
        // button.
        tap(buttons.get(n));
    }

    public static Card current(GameLogic game) throws Exception {
        return field(game, "currentCard");
    }

    public static GameLogic waitForNewCard(final GameLogic game, final Card old) throws Exception {
        waitFor("a new card", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Card c = current(game);
                // until it has flown in
                return c != null && c != old && Math.abs(c.getX() - GameRenderer.getCenterX()) < 0.001f
                        && Math.abs(c.getY() - GameRenderer.getCenterY()) < 0.001f;
            }
        });
        sleep(100);
        return game;
    }

    public static Card swipe(GameLogic game) throws Exception {
        Card old = current(game);
        // A 1.4 horizontal drag takes the card out and draws the next one; the swipe test shows
        // that a 0.2 drag snaps back instead.
        drag(old, 1.4f, 0f);
        waitForNewCard(game, old);
        return current(game);
    }

    /**
     * Opens the screen menu with MENU and taps the item with that key.
     */
    public static void tapMenuItem(final int key) throws Exception {
        key(Input.Keys.MENU);
        waitFor("the menu", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The menu fades in; opacity 1 means it is fully open before an item is tapped.
                return ((BaseObject) field(logic(), "menu")).getOpacity() == 1f;
            }
        });
        BaseObject item = menuItem(key);
        // Fails with the item key instead of tapping an inactive item, which is not touchable.
        assertTrue("menu item " + key + " is active", item.isTouchable());
        tap(item);
        sleep(400);
    }

    public static boolean menuItemActive(final int key) throws Exception {
        return call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return menuItemNow(key).isTouchable();
            }
        });
    }

    public static int objectsOfType(final Class<?> type) throws Exception {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() {
                int n = 0;
                // Counts the drawables the logic holds at that moment, for example one
                // AchieveMessage after a card is first seen.
                for (Drawable d : logic().getDrawableObjects()) if (type.isInstance(d)) n++;
                return n;
            }
        });
    }

    /**
     * Keys the game menu's items are looked up by in menuItem, menuItemNow and isItemToggled.
     */
    static final int MENU_PREVCARD = 9990;
    static final int MENU_STATISTIC = 9991;
    static final int MENU_ERROR_REPORT = 9992;
    static final int MENU_CARD_SWITCHER = 9993;

    // ---------------------------------------------------------------- jobs

    @Test
    public void modeSelectorStartsAnOpenModeWithCardsOnly() throws Exception {
        resetPrefs(0);
        // Locked modes show their locker message and start nothing.
        tapMode("mode_hardcore");
        // At total 0 hardcore is locked, so its button shows the locker box and no game starts.
        tapBoxButton(waitForBox("mode_hardcore_locker"), 0);
        sleep(500);
        MenuLogic menu = logic();
        // The selector is still open after the box closes, so the ultimate button is tapped
        // without reopening it.
        tap(modeButton(menu, "mode_ultimate"));
        tapBoxButton(waitForBox("mode_ultimate_locker"), 0);
        sleep(500);

        // With every Original card turned off, Original shows notenoughcards and the selector stays.
        putPrefs("disabled_cards", ORIGINAL_POOL);
        // BACK closes the selector; tapMode then builds a fresh menu, which sees all five Original
        // cards disabled.
        key(Input.Keys.BACK);
        sleep(800);
        tapMode("mode_original");
        MessageBox box = waitForBox("notenoughcards");
        assertTrue(screen() instanceof MenuScreen);
        tapBoxButton(box, 0);
        sleep(500);
        // isShown true means the selector stayed open behind the notenoughcards box.
        assertTrue((Boolean) field(field(logic(), "modeSelector"), "isShown"));

        // An open mode with cards starts a game in that mode.
        resetPrefs(0);
        GameLogic game = startGame("mode_original");
        assertEquals(GameMode.ORIGINAL, field(game, "mode"));
    }

    @Test
    public void hardcoreOpensAtSixtyCardsAndTheGameSaysSo() throws Exception {
        // One short of 60: the card drawn when the game starts is expected to bring the stored
        // total to 60, open hardcore and show the notice.
        resetPrefs(59);
        GameLogic game = startGameWithCard("mode_original");
        waitForBox("hardcore_opened");
        assertTrue(PreferencesUtils.isHardcoreOpened());
        tapBoxButton(topBox(), 0);
        sleep(500);
        // A fresh menu reads the opened mode, so hardcore now starts a game.
        game = startGame("mode_hardcore");
        assertEquals(GameMode.HARDCORE, field(game, "mode"));
    }

    @Test
    public void hintsComeFirstAndDrawCardDrawsTheFirstCard() throws Exception {
        resetPrefs(0);
        GameLogic game = startGame("mode_original");
        MessageBox box = waitForBox("help_original");
        // No card exists while the hints are shown.
        assertEquals(null, current(game));
        tapBoxButton(box, 0);
        box = waitForBox("help_message1");
        tapBoxButton(box, 0);
        box = waitForBox("help_message2");
        tapBoxButton(box, 0);
        box = waitForBox("help_message3");
        assertEquals("the last hint has only the draw button", 1, ((List<?>) field(box, "children")).size());
        tapBoxButton(box, 0);
        waitForNewCard(game, null);
        assertEquals(null, topModal());
        // Only the card drawn by the last hint's button is counted.
        assertEquals(1, (int) (Integer) field(game, "cardsPlayedAmount"));
    }

    @Test
    public void swipingACardOutDrawsTheNextAndReleasingInsideSnapsBack() throws Exception {
        resetPrefs(0);
        GameLogic game = startGameWithCard("mode_original");
        final Card first = current(game);
        // The first time a card is seen, the banner drops in.
        assertEquals(1, objectsOfType(AchieveMessage.class));
        // The card is stored as opened the first time it is seen.
        assertTrue(PreferencesUtils.isCardOpened(first.getImageName()));

        // A 0.2 drag in each direction stays inside the play area, so the same card must be back
        // at x 1.5, within 0.05, after 800 ms.
        drag(first, 0.2f, 0.2f);
        sleep(800);
        assertSame(first, current(game));
        assertEquals(1.5f, first.getX(), 0.05f);

        Card second = swipe(game);
        assertNotSame(first, second);
        assertEquals(2, (int) (Integer) field(game, "cardsPlayedAmount"));
        // The swiped-out card no longer takes touches.
        assertFalse(first.isTouchable());
        // Names from the other modes' pools and from the packs; the second card must come from the
        // Original pool.
        for (String name : new String[]{"black1", "hc1", "hell1", "sunlight1", "ultimate1", "pack1_a", "set_a"}) {
            assertFalse("Original deals no " + name, name.equals(second.getImageName()));
        }
    }

    @Test
    public void eachCardClassIsDealtAndDrawnAsItself() throws Exception {
        resetPrefs(0);
        run(new Runnable() {
            @Override
            public void run() {
                PreferencesUtils.getGlobalPreference().putBoolean("do_not_rush", true).flush();
                // Stores one crafted card so craftedCard1 can be forced below; startGameWithCard
                // builds a fresh menu and game after this write.
                Gdx.app.getPreferences("crafted_storage").putString("cards",
                        "[{key:craftedCard1,text:\"My own card\",color:\"3366ccff\"}]").flush();
            }
        });
        GameLogic game = startGameWithCard("mode_original");
        // Each row holds the name to force, the class expected and the background source: a whole
        // image, or an image plus the x,y to add to the sample point after the colon.
        Object[][] cases = {
                {"plain1", WhiteCard.class, "single/card_white.png"},
                {"black1", BlackCard.class, "single/card_black.png"},
                {"hc1", HCCard.class, "single/card_hc.png"},
                {"hell1", HellCard.class, "single/card_hell.png"},
                {"sunlight1", SunlightCard.class, "single/card_sunlight.png"},
                {"ultimate1", UltimateCard.class, "single/card_ultimate.png"},
                {"custom1", CustomCard.class, "single/card_custom.png"},
                {"electro1", ElectroCard.class, "atlases/electro_card.png:1,217"},
                {"craftedCard1", CraftCard.class, "atlases/suggest_screen.png:1,223"},
        };
        for (Object[] c : cases) {
            String name = (String) c[0];
            // ONE_CARD with this name makes the next swipe deal it, whatever the Original pool
            // holds.
            oneCard(name);
            Card card = swipe(game);
            assertEquals(name, card.getImageName());
            assertEquals(name, c[1], card.getClass());
            // The pixel read from the card's own buffer must equal the same point of its source
            // image, so the right background was drawn.
            assertEquals(name + " background", expectedPixel((String) c[2]), cardPixel(card));
            if (card instanceof CustomCard) assertEquals("Anna K.", field(card, "authorName"));
        }
    }

    /**
     * The colour of the card background near its left edge (clear of picture, text and gems),
     * read from the card's own buffer.
     */
    public static int cardPixel(final Card card) throws Exception {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Follows drawBehaviorWrapper, drawBehavior and graphicContainer to the card's
                // off-screen frame buffer. Binding it with begin makes glReadPixels read from that
                // buffer instead of the screen, and end restores the default target.
                Object wrapper = field(card, "drawBehaviorWrapper");
                Object behavior = field(wrapper, "drawBehavior");
                Object container = field(behavior, "graphicContainer");
                FrameBuffer fb = field(container, "frameBuffer");
                fb.begin();
                ByteBuffer px = BufferUtils.newByteBuffer(4);
                // Reads one RGBA pixel of unsigned bytes at x 10, y 300, with y counted from the
                // buffer's bottom edge as OpenGL does.
                Gdx.gl.glReadPixels(10, 300, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, px);
                fb.end();
                // Alpha is dropped; only red, green and blue are compared.
                return rgb(px.get(0), px.get(1), px.get(2));
            }
        });
    }

    public static int expectedPixel(String file) {
        String path = file;
        // the buffer counts rows from the bottom, the image from the top
        int x = 10, y = Card.BUFFER_HEIGHT - 1 - 300;
        if (file.contains(":")) {
            path = file.substring(0, file.indexOf(':'));
            String[] xy = file.substring(file.indexOf(':') + 1).split(",");
            // For an atlas the numbers after the colon are added: "atlases/electro_card.png:1,217"
            // samples x 11 and y BUFFER_HEIGHT − 301 + 217.
            x += Integer.parseInt(xy[0]);
            y += Integer.parseInt(xy[1]);
        }
        com.badlogic.gdx.graphics.Pixmap p = new com.badlogic.gdx.graphics.Pixmap(Gdx.files.internal(path));
        // getPixel returns RGBA8888 with red in the top byte, so shifts of 24, 16 and 8 select
        // red, green and blue, and each byte cast keeps the low 8 bits.
        int c = p.getPixel(x, y);
        p.dispose();
        return rgb((byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8));
    }

    public static int rgb(byte r, byte g, byte b) {
        // Masking with 0xff undoes the sign of each byte, so 0x80 becomes 128, not −128; the
        // result is 0xRRGGBB.
        return ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
    }

    @Test
    public void menuGoesBackToThePreviousCardShowsStatisticsAndReportsAnError() throws Exception {
        resetPrefs(0);
        GameLogic game = startGameWithCard("mode_original");
        // With one card played, neither going back nor statistics is offered.
        assertFalse(menuItemActive(MENU_PREVCARD));
        assertFalse(menuItemActive(MENU_STATISTIC));
        Card first = current(game);
        Card second = swipe(game);
        Card third = swipe(game);

        tapMenuItem(MENU_PREVCARD);
        sleep(600);
        assertSame(second, current(game));
        // After one step back the item is inactive again, so only one card can be undone.
        assertFalse(menuItemActive(MENU_PREVCARD));

        tapMenuItem(MENU_STATISTIC);
        MessageBox stats = waitForBox(null);
        assertTrue(stats instanceof StatisticMessageBox);
        // openedQuantity counts all three cards drawn, including the one gone back from.
        assertEquals(3, (int) (Integer) field(stats, "openedQuantity"));
        List<String> last = field(stats, "lastCards");
        // lastCards starts with the card now shown, then the one before it.
        assertEquals(second.getImageName(), last.get(0));
        assertEquals(first.getImageName(), last.get(1));
        assertEquals(Localization.getTextDescription("mode_original").getText(),
                ((TextDescription) field(stats, "textDescriptionMode")).getText());
        tapBoxButton(stats, 0);
        sleep(500);
        assertEquals(null, topModal());
        // After the box closes, the card shown is not the one gone back from.
        assertNotSame(third, current(game));

        // Report an error: an e-mail naming the card, the language and the card's text.
        openedUris.clear();
        tapMenuItem(MENU_ERROR_REPORT);
        assertEquals(1, openedUris.size());
        // Decoded before searching, since the card's name, locale and text are looked for in plain
        // form.
        String mail = URLDecoder.decode(openedUris.get(0), "UTF-8");
        assertTrue(mail, mail.startsWith("mailto:"));
        assertTrue(mail, mail.contains(second.getImageName()));
        assertTrue(mail, mail.contains(MainGame.inst().getLocale().name()));
        assertTrue(mail, mail.contains(second.getTaskText()));
    }

    @Test
    public void menuTurnsTheCardOffAndOnButNotTheLastOne() throws Exception {
        resetPrefs(0);
        GameLogic game = startGameWithCard("mode_original");
        Card card = current(game);
        String name = card.getImageName();
        // The Original pool size before any switch, to compare after each toggle.
        int before = CardFactory.getInstance().getCardsAmount(GameMode.ORIGINAL);

        tapMenuItem(MENU_CARD_SWITCHER);
        assertTrue(PreferencesUtils.isCardDisabled(name));
        // The switch takes effect without a rebuild: the card gets one DisabledToken child and the
        // pool is one smaller.
        assertEquals("the stamp is on the card", 1, disabledTokens(card));
        assertEquals(before - 1, CardFactory.getInstance().getCardsAmount(GameMode.ORIGINAL));

        tapMenuItem(MENU_CARD_SWITCHER);
        assertFalse(PreferencesUtils.isCardDisabled(name));
        assertEquals(before, CardFactory.getInstance().getCardsAmount(GameMode.ORIGINAL));

        // Every other Original card off: turning off the last one is refused.
        for (String other : ORIGINAL_POOL) if (!other.equals(name)) putPrefs("disabled_cards", other);
        initializeCardFactory();
        tapMenuItem(MENU_CARD_SWITCHER);
        tapBoxButton(waitForBox("tomuchdisabled"), 0);
        // Refused: the card stays enabled, the item is not toggled and the pool still holds one
        // card.
        assertFalse(PreferencesUtils.isCardDisabled(name));
        assertFalse("the item still offers to turn the card off",
                (Boolean) call(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ((com.soldatix.seven.engine.controls.menu.MenuHolder) field(logic(), "menu")).isItemToggled(MENU_CARD_SWITCHER);
                    }
                }));
        assertEquals(1, CardFactory.getInstance().getCardsAmount(GameMode.ORIGINAL));
    }

    public static int disabledTokens(Card card) throws Exception {
        int n = 0;
        // Counted by simple class name, since DisabledToken is not imported here.
        for (Object o : (List<?>) field(card, "children")) if (o.getClass().getSimpleName().equals("DisabledToken")) n++;
        return n;
    }

    @Test
    public void electroStarterRunsTheCountdownAndSwipingOrGoingBackResetsIt() throws Exception {
        resetPrefs(0);
        GameLogic game = startGameWithCard("mode_original");
        Card before = current(game);
        // Forces the next draw to electro1, so the swipe deals an ElectroCard and the starter
        // appears.
        oneCard("electro1");
        ElectroCard electro = (ElectroCard) swipe(game);
        ElectroStarter starter = field(game, "electroStarter");
        assertTrue(starter.isTouchable());
        sleep(300);
        List<BaseObject> starterChildren = field(starter, "children");
        // The starter's first child is the button that starts the card's timer.
        tap(starterChildren.get(0));
        Object timer = field(electro, "timerEngine");
        assertTrue((Boolean) field(timer, "enabled"));
        final Object runningTimer = timer;
        waitFor("the countdown", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The counter starts at 10, as the resets below show; falling below 9 proves the
                // countdown is running.
                return (Integer) field(runningTimer, "counterNumber") < 9;
            }
        });
        // Once the countdown is running, the starter no longer takes touches.
        assertFalse(starter.isTouchable());

        // Going back resets it.
        tapMenuItem(MENU_PREVCARD);
        sleep(300);
        assertSame(before, current(game));
        assertFalse((Boolean) field(timer, "enabled"));
        assertEquals(10, (int) (Integer) field(timer, "counterNumber"));

        // Swiped back in, the starter comes again; started and swiped out, the timer resets.
        assertSame(electro, swipe(game));
        sleep(500);
        assertTrue(starter.isTouchable());
        tap(starterChildren.get(0));
        assertTrue((Boolean) field(timer, "enabled"));
        // Forces a plain next card; swiping the running electro card out stops its timer, resets
        // it to 10 and hides the starter.
        oneCard("plain1");
        swipe(game);
        assertFalse((Boolean) field(timer, "enabled"));
        assertEquals(10, (int) (Integer) field(timer, "counterNumber"));
        assertFalse(starter.isTouchable());
    }

    @Test
    public void tenQuickDrawsShowDoNotRushOnce() throws Exception {
        resetPrefs(0);
        run(new Runnable() {
            @Override
            public void run() {
                // Set to false so the notice counts as not yet seen; resetPrefs had set it to
                // true.
                PreferencesUtils.getGlobalPreference().putBoolean("do_not_rush", false).flush();
            }
        });
        GameLogic game = startGameWithCard("mode_original");
        oneCard("plain1");
        // Every draw is plain1, so no electro starter interrupts the run; with the first card,
        // draws 2 to 9 show no box.
        for (int i = 2; i <= 9; i++) {
            swipe(game);
            assertEquals(null, topModal());
        }
        swipe(game);
        assertTrue(waitForBox(null) instanceof DoNotRushMessageBox);
        // The flag is stored, so the notice does not come again.
        assertTrue(PreferencesUtils.isDoNotRushShown());
    }

    @Test
    public void leavingAGameIsDirectUnderFiveCardsAndConfirmedAfter() throws Exception {
        resetPrefs(0);
        GameLogic game = startGameWithCard("mode_original");
        // With only one card played, the back button goes straight to the menu without asking.
        tap((BaseObject) call(new Callable<Object>() {
            @Override
            public Object call() {
                for (Drawable d : logic().getDrawableObjects()) if (d instanceof MenuBackButton) return d;
                return null;
            }
        }));
        waitForScreen(MenuScreen.class);

        game = startGameWithCard("mode_original");
        // Draws 2 to 5 bring the game to five cards played, and BACK now asks for confirmation.
        for (int i = 2; i <= 5; i++) swipe(game);
        key(Input.Keys.BACK);
        MessageBox confirm = waitForBox("go_to_menu_message");
        // Button 0 keeps the game going; later, ESCAPE brings up the same box and button 1 leaves
        // to the menu.
        tapBoxButton(confirm, 0);
        sleep(600);
        assertTrue(screen() instanceof GameScreen);
        assertEquals(null, topModal());
        key(Input.Keys.ESCAPE);
        tapBoxButton(waitForBox("go_to_menu_message"), 1);
        waitForScreen(MenuScreen.class);
    }
}
