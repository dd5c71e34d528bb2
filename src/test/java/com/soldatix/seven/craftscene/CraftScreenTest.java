/*
 * Checks the craft screen by driving the running game and inspecting it through reflection and the
 * scene2d stage. Actors are found by walking the stage depth first, and each step waits until the
 * pager and the cards stop moving. Text is entered by putting a proxy in place of Gdx.input for
 * one tap: the proxy captures the getTextInput listener, then the real input comes back and the
 * listener gets the answer. The last test swaps in a logger that records error messages, plays a
 * game with only the crafted card left on, and expects nothing to be logged.
 */
package com.soldatix.seven.craftscene;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.achievescene.AchieveScreen;
import com.soldatix.seven.achievescene.objects.CraftedAchieveItem;
import com.soldatix.seven.craftscene.objects.BottomContextButton;
import com.soldatix.seven.craftscene.objects.PagedScrollPane;
import com.soldatix.seven.craftscene.objects.SuggestTitlePanel;
import com.soldatix.seven.craftscene.objects.card.CreateCardButton;
import com.soldatix.seven.craftscene.objects.card.ProtoCraftedCard;
import com.soldatix.seven.craftscene.objects.infodialog.InfoDialogHolder;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.GameMode;
import com.soldatix.seven.engine.controls.MenuContextButton;
import com.soldatix.seven.gamescene.CardDescription;
import com.soldatix.seven.gamescene.CardFactory;
import com.soldatix.seven.gamescene.GameScreen;
import com.soldatix.seven.gamescene.objects.StatisticMessageBox;
import com.soldatix.seven.gamescene.objects.cards.Card;
import com.soldatix.seven.gamescene.objects.cards.CraftCard;
import com.soldatix.seven.menuscene.MenuScreen;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.PreferencesUtils;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.soldatix.seven.GameHarness.*;
import static org.junit.Assert.*;

/**
 * The craft screen's jobs, one test each, in order: the cards made by one test are those the
 * next ones find (one game per test JVM). The text is given through the listener that
 * MainGame.nativeEditText hands to Gdx.input, never through the desktop dialog.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CraftScreenTest {

    /**
     * Starts the game once for the whole class, so crafted cards and preferences carry over from
     * test to test.
     */
    @BeforeClass
    public static void startGame() throws Exception {
        start();
        // Create shows in the menu once 150 cards were drawn in all.
        setGlobal(150, true);
        // A new MenuScreen is set after the change, so the menu shown is built with the 150
        // already stored.
        run(() -> MainGame.inst().setScreen(new MenuScreen()));
    }

    @Test
    public void a_helpShowsOnTheFirstVisitAndFromTheTitle_backReturnsToTheMenu() throws Exception {
        openCraftScreen();
        // The first visit opens the help dialog without being asked.
        assertEquals(Localization.getString("suggest_card_info"), dialogText());
        closeDialogWithOk();

        tap((Actor) titlePanel().getBackButton());
        waitForScreen(MenuScreen.class);
        openCraftScreen();
        // The second visit opens no dialog.
        assertEquals(0, call(() -> actors(InfoDialogHolder.class).size()).intValue());

        tap((Actor) titlePanel().getHelpButton());
        assertEquals(Localization.getString("suggest_card_info"), dialogText());
        closeDialogWithOk();
        key(Input.Keys.BACK);
        waitForScreen(MenuScreen.class);
    }

    @Test
    public void b_createAddsACardWhoseNumberIsReservedAtOnce_numbersAreNeverReused() throws Exception {
        openCraftScreen();
        // A first visit with nothing stored has only the create page.
        assertEquals(1, pages().size);
        // The first bottom context button adds a card; the second is the delete button used later.
        tap(call(() -> actors(BottomContextButton.class).get(0)));
        ProtoCraftedCard first = newestCard();
        swipeToNextPage();
        tap(call(() -> actors(CreateCardButton.class).get(0)));
        ProtoCraftedCard second = newestCard();
        // Two cards plus the create page, which stays last.
        assertEquals(3, pages().size);
        assertTrue(pages().peek() instanceof CreateCardButton);

        assertEquals("craftedCard1", first.getModel().getId());
        assertEquals("craftedCard2", second.getModel().getId());
        // lastIndex is already 2 while nothing is stored, so numbers are reserved when a card is
        // created, not when it is saved.
        assertEquals(2, call(() -> Gdx.app.getPreferences("crafted_storage").getInteger("lastIndex")).intValue());
        assertEquals(0, storedCards().size);
        assertNotEquals(first.getModel().getBadgeColor(), second.getModel().getBadgeColor());
        // The badge's drawn colour matches the model's.
        assertEquals(second.getModel().getBadgeColor(), badgeColor(second));

        // Unsaved cards are gone on the next visit, their numbers stay used.
        key(Input.Keys.ESCAPE);
        waitForScreen(MenuScreen.class);
        openCraftScreen();
        assertEquals(1, pages().size);
        tap(call(() -> actors(CreateCardButton.class).get(0)));
        // craftedCard1 and 2 were never saved, yet the next card gets 3.
        assertEquals("craftedCard3", newestCard().getModel().getId());
        key(Input.Keys.BACK);
        waitForScreen(MenuScreen.class);
    }

    @Test
    public void c_theTextIsAskedThroughNativeEditTextAndFittedToTheCard() throws Exception {
        openCraftScreen();
        tap(call(() -> actors(CreateCardButton.class).get(0)));
        ProtoCraftedCard card = newestCard();
        StringBuilder text = new StringBuilder();
        while (text.length() < 520) text.append("Everyone drinks twice. ");

        // The padding checks that the model stores the text trimmed.
        String[] asked = enterText(card, "  " + text + "  ");
        assertEquals(Localization.getString("proto_card_text"), asked[0]);
        // A new card asks with an empty initial text.
        assertEquals("", asked[1]);
        assertEquals(text.toString().trim(), card.getModel().getText());
        float scale = field(field(card, "cardText"), "fontScale");
        assertTrue("long text shrinks the font, scale " + scale, scale < 1);

        // The second prompt starts from the text stored before, and a short text brings the font
        // scale back to 1.
        assertEquals(text.toString().trim(), enterText(card, "abc")[1]);
        assertEquals(1f, (float) field(field(card, "cardText"), "fontScale"), 0f);
        key(Input.Keys.BACK);
        waitForScreen(MenuScreen.class);
    }

    @Test
    public void d_emptyShortAndLongTextShowTheErrorTokenWhoseDialogTellsTheError() throws Exception {
        openCraftScreen();
        tap(call(() -> actors(CreateCardButton.class).get(0)));
        ProtoCraftedCard card = newestCard();
        // A new card is empty.
        assertErrors(card, "craft_error_text_empty");
        StringBuilder tooLong = new StringBuilder();
        while (tooLong.length() <= 512) tooLong.append('x');
        assertEquals(513, tooLong.length());

        // Text that is only spaces counts as empty.
        enterText(card, "   ");
        assertErrors(card, "craft_error_text_empty");
        enterText(card, tooLong.toString());
        assertErrors(card, "craft_error_text_too_long");
        enterText(card, "abc");
        assertErrors(card, "craft_error_text_too_short");
        // Invalid text is never saved.
        assertEquals(0, storedCards().size);

        final Actor token = field(card, "errorToken");
        // The token is tapped only after its pop-in actions end, so the tap lands where it rests.
        waitFor("the token to pop in", () -> !token.hasActions());
        tap(token);
        // The dialog shows the general message, a blank line, then the current error after a
        // colour markup tag.
        assertEquals(Localization.getString("craft_error_message") + "\n\n[#aa0000]"
                + Localization.getString("craft_error_text_too_short"), dialogText());
        // The first BACK closes the dialog, the second leaves the screen.
        key(Input.Keys.BACK);
        waitForNoDialog();
        key(Input.Keys.BACK);
        waitForScreen(MenuScreen.class);
    }

    @Test
    public void e_theFirstValidCardIsSavedAndUnlocksTheSetInDecksAndCards_editsUpdateIt() throws Exception {
        // Until a valid card is saved, no custom card has been suggested.
        assertFalse(PreferencesUtils.isCustomCardSuggested());
        openCraftScreen();
        tap(call(() -> actors(CreateCardButton.class).get(0)));
        ProtoCraftedCard card = newestCard();
        enterText(card, "Everyone drinks twice");
        // No keys means no errors and a token that cannot be tapped.
        assertErrors(card);
        assertEquals(Localization.getString("suggestion_cards_unlocked"), dialogText());
        assertTrue(PreferencesUtils.isCustomCardSuggested());
        assertEquals(1, storedCards().size);
        // The stored card uses the model's id as its image name and the text as its text key.
        assertEquals(card.getModel().getId(), storedCards().first().getImageName());
        assertEquals("Everyone drinks twice", storedCards().first().getTextKey());
        closeDialogWithOk();

        // A later edit updates the stored card and shows no second notice; invalid text leaves it.
        enterText(card, "Everyone drinks three times");
        enterText(card, "ab");
        assertEquals(0, call(() -> actors(InfoDialogHolder.class).size()).intValue());
        assertEquals(1, storedCards().size);
        assertEquals("Everyone drinks three times", storedCards().first().getTextKey());

        // The set's card reaches the deck and shows unlocked in the Cards screen, as does the
        // crafted card.
        key(Input.Keys.BACK);
        waitForScreen(MenuScreen.class);
        tap(menuButton("cards_button"));
        waitForScreen(AchieveScreen.class);
        // set_a's card set is opened once a custom card has been suggested.
        assertTrue(call(() -> {
            for (CardDescription d : CardFactory.getInstance().getCardList()) {
                if (d.getImageName().equals("set_a")) return d.getCardSet().isOpened();
            }
            throw new AssertionError("no set card");
        }));
        assertEquals(0, ((List<?>) field(field(logic(), "tokenManager"), "suggestionTokens")).size());
        // Only one crafted item: the earlier cards were never saved.
        int crafted = 0;
        for (Object item : (List<?>) field(logic(), "items")) {
            if (item instanceof CraftedAchieveItem) {
                crafted++;
                assertEquals(card.getModel().getId(), ((CardDescription) field(item, "cardDescription")).getImageName());
            }
        }
        assertEquals(1, crafted);
        key(Input.Keys.BACK);
        waitForScreen(MenuScreen.class);
        List<String> deck = new ArrayList<>();
        // Reads the private pools map to see the cards the ORIGINAL mode deals from.
        for (CardDescription d : ((java.util.Map<GameMode, List<CardDescription>>) field(CardFactory.getInstance(), "pools")).get(GameMode.ORIGINAL)) {
            deck.add(d.getImageName());
        }
        assertTrue(deck.toString(), deck.contains("set_a") && deck.contains(card.getModel().getId()));
    }

    @Test
    public void f_theBadgeGivesANewColourSavedForAValidCard_deleteRemovesTheCardAtOnce() throws Exception {
        openCraftScreen();
        // The saved card is now the first page.
        ProtoCraftedCard saved = (ProtoCraftedCard) pages().first();
        waitForCurrent(saved);
        // Copied, so a change made to the model's Color object itself still counts as a new
        // colour.
        Color before = new Color(saved.getModel().getBadgeColor());
        tap((Actor) field(saved, "craftBadge"));
        waitFor("a new colour", () -> !saved.getModel().getBadgeColor().equals(before));
        assertEquals(saved.getModel().getBadgeColor(), badgeColor(saved));
        // Compared on RGB with a tolerance, since the stored colour goes through preferences.
        assertSameColour(saved.getModel().getBadgeColor(), storedCards().first().getBadgeColor());

        // The delete button is off on the create page; on a card it removes the card at once.
        swipeToNextPage();
        // The second bottom button, delete, is off on the create page.
        assertTrue(call(() -> actors(BottomContextButton.class).get(1).isDisabled()));
        tap(call(() -> actors(CreateCardButton.class).get(0)));
        ProtoCraftedCard card = newestCard();
        waitForCurrent(card);
        enterText(card, "Left hand drinks");
        assertEquals(2, storedCards().size);
        BottomContextButton delete = call(() -> actors(BottomContextButton.class).get(1));
        assertFalse(delete.isDisabled());
        // Delete asks for no confirmation: the stored list shrinks right after the tap.
        tap(delete);
        assertEquals(1, storedCards().size);
        assertEquals(saved.getModel().getId(), storedCards().first().getImageName());
        assertFalse(pages().contains(card, true));
        // The saved card and the create page remain, and the pager rests on the create page with
        // delete off again.
        assertEquals(2, pages().size);
        waitForCurrent(pages().peek());
        assertTrue(delete.isDisabled());
        key(Input.Keys.BACK);
        waitForScreen(MenuScreen.class);
    }

    @Test
    public void g_craftedCardsAreDealtInGamesAndShownInTheStatisticsBox() throws Exception {
        // A thread-safe list, since the logger may be called from the game's thread while the test
        // reads it.
        final List<String> errors = new CopyOnWriteArrayList<>();
        run(() -> {
            final ApplicationLogger logger = Gdx.app.getApplicationLogger();
            // Wraps the current logger, forwards every call to it and records the messages of both
            // error calls.
            Gdx.app.setApplicationLogger(new ApplicationLogger() {
                public void log(String tag, String message) { logger.log(tag, message); }
                public void log(String tag, String message, Throwable e) { logger.log(tag, message, e); }
                public void error(String tag, String message) { errors.add(message); logger.error(tag, message); }
                public void error(String tag, String message, Throwable e) { errors.add(message); logger.error(tag, message, e); }
                public void debug(String tag, String message) { logger.debug(tag, message); }
                public void debug(String tag, String message, Throwable e) { logger.debug(tag, message, e); }
            });
            // Every base card switched off leaves only the crafted card in the deck.
            for (CardDescription d : CardFactory.getInstance().getCardList()) {
                PreferencesUtils.setCardDisabled(d.getImageName(), true);
            }
        });
        // The key of the only stored card, the one the deck should deal.
        final String key = storedCards().first().getImageName();

        tap(menuButton("play_button"));
        final BaseObject selector = field(logic(), "modeSelector");
        waitFor("the mode selector", () -> field(selector, "isShown"));
        waitForStill(selector);
        // The selector's second child picks the mode, asserted below to be ORIGINAL.
        tap(((List<BaseObject>) field(selector, "children")).get(1));
        GameScreen game = waitForScreen(GameScreen.class);
        assertEquals(GameMode.ORIGINAL, field(game.getLogic(), "mode"));
        key(Input.Keys.BACK); // the help box draws the first card
        waitFor("the first card", () -> field(logic(), "currentCard") != null);
        Card card = field(logic(), "currentCard");
        assertTrue(card instanceof CraftCard);
        assertEquals(key, card.getImageName());
        assertNull(field(logic(), "achieveMessage"));
        // The error report entry cannot be tapped while a crafted card is shown.
        assertFalse(menuItem(9992).isTouchable()); // error report

        waitForStill(card);
        swipeAway(card);
        waitFor("the next card", () -> field(logic(), "currentCard") != card);
        // With every base card off, the next card is crafted too, and the swiped card heads
        // lastCards.
        assertTrue(field(logic(), "currentCard") instanceof CraftCard);
        assertEquals(key, ((List<?>) field(logic(), "lastCards")).get(0));

        // Finds the in-game menu button among the drawable objects.
        tap(call(() -> {
            for (Object o : logic().getDrawableObjects()) if (o instanceof MenuContextButton) return (BaseObject) o;
            throw new AssertionError("no menu button");
        }));
        waitFor("the menu", () -> ((com.soldatix.seven.engine.controls.menu.MenuHolder) field(logic(), "menu")).isShown());
        waitForStill(menuItem(9991));
        tap(menuItem(9991)); // statistics
        // Looks for the statistics box among the children of each drawable object.
        final Object box = call(() -> {
            for (Object o : logic().getDrawableObjects()) {
                for (Object child : (List<?>) field(o, "children")) if (child instanceof StatisticMessageBox) return child;
            }
            return null;
        });
        assertNotNull(box);
        waitForStill(box);
        // Copied into an ArrayList so a failure prints the logged errors.
        assertEquals(new ArrayList<String>(), new ArrayList<>(errors));
    }

    // ---- helpers

    private static void openCraftScreen() throws Exception {
        // A test that failed on the way may have left another screen.
        if (!(screen() instanceof MenuScreen)) run(() -> MainGame.inst().setScreen(new MenuScreen()));
        // Starts from the menu, so the create button is there to tap.
        waitForScreen(MenuScreen.class);
        tap(menuButton("create_button"));
        waitFor("the craft screen", () -> screen() instanceof CraftScreen);
        // Gives the new screen a moment to settle before the tests use its actors.
        sleep(300);
    }

    /**
     * The craft screen keeps its scene2d stage in a private field.
     */
    private static Stage stage() throws Exception {
        return field(screen(), "stage");
    }

    private static SuggestTitlePanel titlePanel() throws Exception {
        return call(() -> actors(SuggestTitlePanel.class).get(0));
    }

    private static Array<Actor> pages() throws Exception {
        return call(() -> ((PagedScrollPane) field(screen(), "scrollPager")).getPages());
    }

    /** Every actor of the type on the craft screen's stage, depth first; render thread only. */
    private static <T extends Actor> List<T> actors(Class<T> type) throws Exception {
        List<T> found = new ArrayList<>();
        collect(stage().getRoot(), type, found);
        return found;
    }

    /**
     * Checks the actor itself first, then each child of a group recursively.
     */
    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
        }
    }

    /** The card just added before the create page, once it has popped in and the pager rests. */
    private static ProtoCraftedCard newestCard() throws Exception {
        final ProtoCraftedCard card = call(() -> {
            Array<Actor> pages = ((PagedScrollPane) field(screen(), "scrollPager")).getPages();
            // The create page is always last, so the newest card is just before it.
            return (ProtoCraftedCard) pages.get(pages.size - 2);
        });
        waitForCurrent(card);
        return card;
    }

    /**
     * A page rests when the pager's current page is it, the screen's currentCard is it (or null
     * for the create page), it has no running actions, and the drawn scroll has caught up with the
     * target scroll.
     */
    private static void waitForCurrent(final Actor page) throws Exception {
        waitFor("the page to rest", () -> {
            PagedScrollPane pager = field(screen(), "scrollPager");
            return pager.getCurrentPage() == page && field(screen(), "currentCard") == (page instanceof ProtoCraftedCard ? page : null)
                    && !page.hasActions() && pager.getVisualScrollX() == pager.getScrollX();
        });
    }

    private static Color badgeColor(final ProtoCraftedCard card) throws Exception {
        return call(() -> {
            Actor badge = field(card, "craftBadge");
            // Copies the colour of the badge's imgTop, the part of the badge that shows its
            // colour.
            return new Color(((Actor) field(badge, "imgTop")).getColor());
        });
    }

    /**
     * Alpha is not compared, only red, green and blue.
     */
    private static void assertSameColour(Color expected, Color actual) {
        assertEquals(expected.r, actual.r, 0.01f);
        assertEquals(expected.g, actual.g, 0.01f);
        assertEquals(expected.b, actual.b, 0.01f);
    }

    /**
     * The saved cards as crafted storage reads them.
     */
    private static Array<CardDescription> storedCards() throws Exception {
        return call(com.soldatix.seven.engine.craft.CraftedCardsStorage::getCraftedCards);
    }

    /**
     * Expects the token's error strings in the given order, translated; the token can be tapped
     * only when there is at least one error.
     */
    private static void assertErrors(final ProtoCraftedCard card, String... keys) throws Exception {
        Array<String> expected = new Array<>();
        for (String key : keys) expected.add(Localization.getString(key));
        Actor token = field(card, "errorToken");
        assertEquals(expected, call(() -> new Array<String>((Array<String>) field(token, "errors"))));
        assertEquals(keys.length > 0, call(token::isTouchable));
    }

    /**
     * Taps the card's text; the text input asked for is answered with the given text through its
     * listener. Returns the title and the initial text asked with.
     */
    private static String[] enterText(final ProtoCraftedCard card, final String answer) throws Exception {
        // Keeps the first three getTextInput arguments: the listener, the title and the initial
        // text.
        final Object[] asked = new Object[3];
        run(() -> {
            Actor text;
            try {
                text = field(card, "cardText");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The text actor's centre in stage coordinates, then turned into screen coordinates
            // for the touch.
            Vector2 v = text.localToStageCoordinates(new Vector2(text.getWidth() / 2, text.getHeight() / 2));
            text.getStage().stageToScreenCoordinates(v);
            final Input real = Gdx.input;
            // Only getTextInput is captured; every other call goes on to the real input.
            Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[]{Input.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("getTextInput")) {
                            System.arraycopy(args, 0, asked, 0, 3);
                            return null;
                        }
                        try {
                            return method.invoke(real, args);
                        } catch (InvocationTargetException e) {
                            // Rethrows the real cause, so the caller sees the original exception
                            // rather than the reflection wrapper.
                            throw e.getCause();
                        }
                    });
            // A full touch down and up on the game's input processor counts as a tap on the text.
            try {
                MainGame.inst().getInput().touchDown((int) v.x, (int) v.y, 0, 0);
                MainGame.inst().getInput().touchUp((int) v.x, (int) v.y, 0, 0);
            } finally {
                // The real input is put back even if the tap throws.
                Gdx.input = real;
            }
            // The listener is answered after the real input is back, as the game would get the
            // answer later.
            assertNotNull("no text asked", asked[0]);
            ((Input.TextInputListener) asked[0]).input(answer);
        });
        return new String[]{(String) asked[1], (String) asked[2]};
    }

    private static String dialogText() throws Exception {
        // Waits for exactly one dialog.
        waitFor("a dialog", () -> actors(InfoDialogHolder.class).size() == 1);
        return call(() -> {
            Label label = field(field(actors(InfoDialogHolder.class).get(0), "infoDialog"), "textLabel");
            String text = label.getText().toString();
            // The label text starts with a BLACK colour tag, which is stripped from the returned
            // text.
            assertTrue(text.startsWith("[BLACK]"));
            return text.substring("[BLACK]".length());
        });
    }

    private static void closeDialogWithOk() throws Exception {
        // Waits until the dialog stops moving, so the tap hits the OK button where it rests.
        waitForStill(call(() -> field(actors(InfoDialogHolder.class).get(0), "infoDialog")));
        tap((Actor) call(() -> field(field(actors(InfoDialogHolder.class).get(0), "infoDialog"), "buttonOk")));
        waitForNoDialog();
    }

    /** Waits until no tween moves the object and a frame more was drawn. */
    private static void waitForStill(final Object target) throws Exception {
        settled(target);
        sleep(100);
    }

    private static void waitForNoDialog() throws Exception {
        waitFor("the dialog to close", () -> actors(InfoDialogHolder.class).isEmpty());
    }

    /** Drags the pager by two thirds of the screen to the left, frame by frame. */
    private static void swipeToNextPage() throws Exception {
        // Starts at five sixths of the width; ten moves of a fifteenth each make two thirds, for
        // example from 1250 to 250 on a 1500 wide screen.
        final int y = Gdx.graphics.getHeight() / 2, from = Gdx.graphics.getWidth() * 5 / 6;
        run(() -> MainGame.inst().getInput().touchDown(from, y, 0, 0));
        int x = from;
        for (int i = 0; i < 10; i++) {
            final int at = x -= Gdx.graphics.getWidth() / 15;
            sleep(20);
            run(() -> MainGame.inst().getInput().touchDragged(at, y, 0));
        }
        final int end = x;
        run(() -> MainGame.inst().getInput().touchUp(end, y, 0, 0));
        // Waits for the last page, so this is only right when the next page is the last one.
        final Actor last = pages().peek();
        waitForCurrent(last);
    }

    private static void swipeAway(final BaseObject card) throws Exception {
        run(() -> {
            com.badlogic.gdx.math.Rectangle r = card.getBounds();
            // Drags from the card's centre to x 2 in one move.
            int x = (int) BaseRenderer.w2sX(r.x + r.width / 2), y = (int) BaseRenderer.w2sY(r.y + r.height / 2);
            MainGame.inst().getInput().touchDown(x, y, 0, 0);
            MainGame.inst().getInput().touchDragged(2, y, 0);
            MainGame.inst().getInput().touchUp(2, y, 0, 0);
        });
    }
}
