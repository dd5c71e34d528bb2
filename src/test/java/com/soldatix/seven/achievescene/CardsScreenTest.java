/*
 * Checks the cards screen end to end by driving the running game through the shared harness
 * helpers and reading private state by reflection. Before each test the preferences are rebuilt to
 * one known layout: four opened cards with one turned off, a drawn total, and sixty crafted cards.
 * Each test then opens the screen from the menu and checks what it finds there: item touchability
 * and colour, the tokens attached to items, the counter texts, the camera's page position, the
 * preview modal's actions and the menu's two resets.
 */
package com.soldatix.seven.achievescene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.achievescene.objects.AchieveItem;
import com.soldatix.seven.achievescene.objects.CraftedAchieveItem;
import com.soldatix.seven.achievescene.objects.InfoPanel;
import com.soldatix.seven.achievescene.objects.cardpreviewer.PreviewHolder;
import com.soldatix.seven.achievescene.objects.tokens.TokenManager;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.gamescene.CardDescription;
import com.soldatix.seven.gamescene.objects.ReportErrorButton;
import com.soldatix.seven.gamescene.objects.cards.WhiteCard;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Callable;

import static com.soldatix.seven.GameHarness.*;
import static com.soldatix.seven.gamescene.GameScreenTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The cards screen's jobs, opened from the menu as the desktop start builds it: the grid with
 * each card's state and the counters, the pages and pager, the preview (switcher, report, close)
 * and the menu's resets.
 */
public class CardsScreenTest {
    /**
     * Menu item ids for the two reset entries, as tapMenuItem and menuItemActive look them up.
     */
    private static final int MENU_RESET_STATISTIC = 9990;
    private static final int MENU_RESET_DISABLED = 9991;
    /**
     * Enough for a second page on either grid (5 or, on large screens, 7 columns).
     */
    private static final int CRAFTED = 60;

    @BeforeClass
    public static void startGame() throws Exception {
        start();
    }

    /**
     * Four cards opened (plain2 of them turned off) and sixty crafted cards.
     */
    @Before
    public void cardsSeen() throws Exception {
        // The last test expects the global total_opened_cards to still be 10 after a statistic
        // reset, the same value passed here.
        resetPrefs(10);
        // Four opened names give the "4/14" opened counter checked in the grid test.
        putPrefs("open_cards", "plain1", "plain2", "electro1", "black1");
        putPrefs("disabled_cards", "plain2");
        run(new Runnable() {
            @Override
            public void run() {
                // Builds the crafted list as one string, for example
                // "{key:craftedCard1,text:\"Card number 1\",color:\"3366ccff\"}" for i = 1, with a
                // comma before every later entry.
                StringBuilder cards = new StringBuilder("[");
                for (int i = 1; i <= CRAFTED; i++) {
                    cards.append(i > 1 ? "," : "").append("{key:craftedCard").append(i)
                            .append(",text:\"Card number ").append(i).append("\",color:\"3366ccff\"}");
                }
                // Flushed so the stored list is there when the cards screen is built from
                // preferences.
                Gdx.app.getPreferences("crafted_storage").putString("cards", cards.append("]").toString()).flush();
                // This drawn total is the " 7" the grid test expects in the total counter.
                Gdx.app.getPreferences("open_cards").putInteger("total_opened_cards", 7).flush();
            }
        });
    }

    /**
     * Goes through the menu as a player would, so the screen is built fresh and logic() returns
     * the new screen's state.
     */
    private static AchieveLogic openCards() throws Exception {
        toMenu();
        tap(menuButton("cards_button"));
        waitForScreen(AchieveScreen.class);
        return logic();
    }

    /**
     * Linear search by image name over the screen's items; a missing name fails the test with the
     * name in the message rather than returning null.
     */
    private static AchieveItem item(AchieveLogic cards, String name) throws Exception {
        for (AchieveItem item : CardsScreenTest.<List<AchieveItem>>items(cards)) {
            if (((CardDescription) field(item, "cardDescription")).getImageName().equals(name)) return item;
        }
        throw new AssertionError("no item " + name);
    }

    /**
     * Generic return type, so each caller picks the list type it casts the private field to.
     */
    private static <T> T items(AchieveLogic cards) throws Exception {
        return field(cards, "items");
    }

    /**
     * Looks in the token manager's list named by list and tests every declared field of each
     * token, including inherited ones, for the very same item object. It matches by reference, so
     * it works whichever field the token keeps its item in.
     */
    private static boolean hasToken(AchieveLogic cards, String list, AchieveItem item) throws Exception {
        for (Object token : (List<?>) field(field(cards, "tokenManager"), list)) {
            for (Class<?> c = token.getClass(); c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    // Token fields are private, so reflection must open them first.
                    f.setAccessible(true);
                    if (f.get(token) == item) return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls the panel's private no-argument text getter by name, so the test sees the exact string
     * that would be drawn.
     */
    private static String text(Object panel, String method) throws Exception {
        java.lang.reflect.Method m = InfoPanel.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return (String) m.invoke(panel);
    }

    @Test
    public void gridShowsEveryCardWithItsStateAndTheCounters() throws Exception {
        AchieveLogic cards = openCards();
        List<AchieveItem> items = items(cards);
        // 14 base cards plus the 60 crafted ones; index 14 being crafted shows the crafted items
        // come after the base cards.
        assertEquals(14 + CRAFTED, items.size());
        assertTrue(items.get(14) instanceof CraftedAchieveItem);

        AchieveItem opened = item(cards, "plain1");
        assertTrue(opened.isTouchable());
        assertFalse(AchieveItem.COLOR_CLOSED.equals(opened.getColor()));
        AchieveItem neverOpened = item(cards, "plain3");
        assertFalse(neverOpened.isTouchable());
        assertEquals(AchieveItem.COLOR_CLOSED, neverOpened.getColor());
        final AchieveItem disabled = item(cards, "plain2");
        assertTrue(hasToken(cards, "disabledTokens", disabled));
        // Disabled tokens alone leave the batch untinted for what is drawn after them.
        assertEquals(Color.WHITE, call(new Callable<Color>() {
            @Override
            public Color call() {
                TokenManager tokens = new TokenManager();
                tokens.addDisabled(disabled);
                SpriteBatch batch = new SpriteBatch();
                batch.begin();
                tokens.draw(batch, 0);
                // The batch hands back its own Color object, so it is copied before end() and
                // dispose().
                Color after = batch.getColor().cpy();
                batch.end();
                batch.dispose();
                return after;
            }
        }));
        // Compared with a small tolerance because opacity is a float.
        assertEquals(AchieveItem.ALPHA_DISABLED, disabled.getOpacity(), 0.01f);
        assertFalse(hasToken(cards, "disabledTokens", opened));
        assertTrue(hasToken(cards, "purchasableTokens", item(cards, "pack1_a")));
        assertTrue(hasToken(cards, "purchasableTokens", item(cards, "pack2_a")));
        assertFalse(hasToken(cards, "purchasableTokens", opened));
        // set_a is not opened in these preferences, so its set is closed and gets a suggestion
        // token.
        AchieveItem inClosedSet = item(cards, "set_a");
        assertTrue(hasToken(cards, "suggestionTokens", inClosedSet));

        InfoPanel counters = field(cards, "infoPanel");
        assertEquals(Localization.getTextDescription("achieve_opened").getText() + " 4/14", text(counters, "getOpenedText"));
        assertEquals(Localization.getTextDescription("achieve_drawed").getText() + " 7", text(counters, "getTotalText"));

        // Tapping the closed set's item opens the suggestion box; its first button dismisses it,
        // and after half a second no modal remains.
        tap(inClosedSet);
        tapBoxButton(waitForBox("cardset_suggested_descr"), 0);
        sleep(500);
        assertEquals(null, topModal());
    }

    @Test
    public void pagesAreDraggedAndSnappedAndThePagerDotsTurnThem() throws Exception {
        final AchieveLogic cards = openCards();
        final AchieveRenderer camera = ((AchieveScreen) screen()).getRenderer();
        // Sixty crafted cards make at least two pages on either grid width.
        assertTrue(camera.getScreensAmount() >= 2);
        List<AchieveItem> items = items(cards);

        // A short drag to the left stays under the threshold and leaves the camera on page 0,
        // centred at x 1.5.
        drag(items.get(0), -0.4f, 0f);
        sleep(500);
        assertEquals("a short drag snaps back", 0, camera.getCurrentScreen());
        assertEquals(1.5f, camera.getCamPosition().x, 0.01f);

        // A longer drag turns the page; page 1 is centred at 4.5, so one page is 3 world units
        // here.
        drag(items.get(0), -1.6f, 0f);
        waitFor("the second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.getCurrentScreen() == 1 && Math.abs(camera.getCamPosition().x - 4.5f) < 0.01f;
            }
        });
        // The pager's children are its dots, one per page, in page order.
        List<BaseObject> dots = field(field(cards, "pager"), "children");
        assertTrue((Boolean) field(dots.get(1), "isSelected"));
        assertFalse((Boolean) field(dots.get(0), "isSelected"));
        assertTrue("the second page's items are drawn", items.get(items.size() - 1).isDrawable());

        // Taps on the second page: screen x is the world x less one page.
        BaseObject first = dots.get(0);
        // Taps the centre of the first dot's bounds.
        tapScreen((int) BaseRenderer.w2sX(first.getBounds().x + first.getBounds().width / 2 - BaseRenderer.C_WIDTH),
                (int) BaseRenderer.w2sY(first.getBounds().y + first.getBounds().height / 2));
        waitFor("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.getCurrentScreen() == 0 && Math.abs(camera.getCamPosition().x - 1.5f) < 0.01f;
            }
        });
        assertTrue((Boolean) field(dots.get(0), "isSelected"));
    }

    /**
     * Taps the item and waits until the preview's switcher has dropped in.
     */
    private static PreviewHolder openPreview(AchieveItem item) throws Exception {
        tap(item);
        waitFor("the preview", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Waits until the preview is the top modal and its switcher (child 1) has reached
                // half the screen height at full opacity, which is where its drop-in ends.
                if (!(topModalNow() instanceof PreviewHolder)) return false;
                BaseObject switcher = ((List<BaseObject>) field(topModalNow(), "children")).get(1);
                return switcher.getObjPosition().y == BaseRenderer.C_HEIGHT * 0.5f && switcher.getOpacity() == 1f;
            }
        });
        // An extra pause after the drop-in, so the following taps are not made while the preview
        // is still settling.
        sleep(200);
        return (PreviewHolder) topModal();
    }

    @Test
    public void openedCardPreviewSwitchesItOffAndOnReportsAndCloses() throws Exception {
        AchieveLogic cards = openCards();
        AchieveItem plain1 = item(cards, "plain1");
        PreviewHolder preview = openPreview(plain1);
        // plain1 is shown as a WhiteCard in the preview.
        assertTrue(preview.getCurrentCard() instanceof WhiteCard);
        assertEquals("plain1", preview.getCurrentCard().getImageName());
        // The preview's children in order: index 1 is the switcher, index 2 the report button.
        List<BaseObject> parts = field(preview, "children");
        BaseObject switcher = parts.get(1);
        BaseObject report = parts.get(2);
        assertTrue(report instanceof ReportErrorButton);

        // The switcher writes the disabled flag to preferences at once, before the preview closes.
        tap(switcher);
        assertTrue(PreferencesUtils.isCardDisabled("plain1"));
        // Cleared so only the report button's URI is counted.
        openedUris.clear();
        tap(report);
        assertEquals(1, openedUris.size());
        // The mailto URI is decoded so the card's key and task text can be searched as plain text.
        String mail = URLDecoder.decode(openedUris.get(0), "UTF-8");
        assertTrue(mail, mail.startsWith("mailto:") && mail.contains("plain1")
                && mail.contains(preview.getCurrentCard().getTaskText()));

        // A tap elsewhere closes it; the item then shows the card off.
        tapScreen(20, 780);
        sleep(800);
        assertEquals(null, topModal());
        // The disabled token is only checked after the preview is closed, once the grid has been
        // updated.
        assertTrue(hasToken(cards, "disabledTokens", plain1));

        PreviewHolder again = openPreview(plain1);
        // Each open builds a new preview holder rather than reusing the old one.
        assertNotSame(preview, again);
        // Tapping the switcher again turns the card back on; BACK then closes the preview and the
        // token is gone.
        tap(((List<BaseObject>) field(again, "children")).get(1));
        assertFalse(PreferencesUtils.isCardDisabled("plain1"));
        key(Input.Keys.BACK);
        sleep(800);
        assertEquals(null, topModal());
        assertFalse(hasToken(cards, "disabledTokens", plain1));
    }

    @Test
    public void menuResetsDisabledCardsAndStatistic() throws Exception {
        AchieveLogic cards = openCards();
        // Turns plain2, the only disabled card, back on.
        tapMenuItem(MENU_RESET_DISABLED);
        assertFalse(PreferencesUtils.isCardDisabled("plain2"));
        assertFalse(hasToken(cards, "disabledTokens", item(cards, "plain2")));
        // Opens the menu to see the entry is now inactive, then MENU again closes it.
        key(Input.Keys.MENU);
        sleep(600);
        assertFalse("nothing left to turn on", menuItemActive(MENU_RESET_DISABLED));
        key(Input.Keys.MENU);
        sleep(600);

        // Turns a card off again, so the statistic reset has a disabled flag to clear.
        putPrefs("disabled_cards", "plain1");
        tapMenuItem(MENU_RESET_STATISTIC);
        // Button 1 of the confirmation box confirms the reset.
        tapBoxButton(waitForBox("reset_statistic_message"), 1);
        waitFor("the cards screen anew", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen() instanceof AchieveScreen && logic() != null;
            }
        });
        final AchieveLogic old = cards;
        // The first wait can pass on the old screen, so this one waits until the logic object has
        // really changed.
        waitFor("a new cards screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logic() != old;
            }
        });
        cards = waitForScreen(AchieveScreen.class).getLogic();
        // After the reset, opened and disabled flags and the drawn count are cleared, and plain1's
        // item is closed again.
        assertFalse(PreferencesUtils.isCardOpened("plain1"));
        assertFalse(PreferencesUtils.isCardDisabled("plain1"));
        assertEquals(0, PreferencesUtils.getDrawedCardsAmount());
        assertFalse(item(cards, "plain1").isTouchable());
        assertEquals(0, (int) (Integer) field(field(cards, "infoPanel"), "openedCards"));
        assertTrue("the modes stay open", PreferencesUtils.getGlobalPreference().getInteger("total_opened_cards") == 10);
    }
}
