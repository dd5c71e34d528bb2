/*
 * Drives the purchase flow end to end through the running game. Each test starts on the menu with
 * stored purchase flags cleared, reaches the Buy or Cards screen by taps and keys from
 * GameHarness, and checks the purchase box, SOLD OUT markers, stored purchase state and the card
 * pools. Helpers read private fields reflectively and use run and call to execute code on the game
 * thread. billing.setAnswerPaid decides whether the next purchase or restore succeeds, and one
 * test builds a controller around LateStore to hold a request open. All tests share one started
 * game, so the Before step resets preferences, purchase storage and the card factory.
 */
package com.soldatix.seven.purchasesscene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.esotericsoftware.spine.Skeleton;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.achievescene.AchieveScreen;
import com.soldatix.seven.achievescene.objects.AchieveItem;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.Drawable;
import com.soldatix.seven.engine.controls.TitlePanel;
import com.soldatix.seven.engine.controls.messageboxes.PurchasesMessageBox;
import com.soldatix.seven.engine.scene2.spine.SkeletonActor;
import com.soldatix.seven.gamescene.CardDescription;
import com.soldatix.seven.gamescene.CardFactory;
import com.soldatix.seven.engine.GameMode;
import com.soldatix.seven.menuscene.MenuScreen;
import com.soldatix.seven.purchases.PurchaseController;
import com.soldatix.seven.purchases.PurchaseKey;
import com.soldatix.seven.purchases.PurchaseListener;
import com.soldatix.seven.purchasesscene.objects.PriceLabel;
import com.soldatix.seven.purchasesscene.objects.PurchaseItem;
import com.soldatix.seven.purchasesscene.objects.SoldOut;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.PreferencesUtils;
import com.soldatix.seven.utils.PurchasePackage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.soldatix.seven.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Buying and restoring card packs through the billing stand-in, from the Buy and Cards screens,
 * with the suspend overlay.
 */
public class PurchasesTest {

    /**
     * The game is started once for the whole class, and every test reuses it.
     */
    @BeforeClass
    public static void startGame() throws Exception {
        start();
    }

    /**
     * Every test starts on the menu with no pack bought and the store answering unpaid.
     */
    @Before
    public void nothingBought() throws Exception {
        // Billing is reset to unpaid first, so a test that left it paid cannot make the next
        // test's first purchase succeed.
        billing.setAnswerPaid(false);
        run(new Runnable() {
            @Override
            public void run() {
                // Clearing and flushing the store's preferences drops every saved purchase flag.
                // retrieveStatusLocally then reloads that empty status into the packages, and
                // initializeCardFactory rebuilds the pools from it.
                Gdx.app.getPreferences("purch_store").clear();
                Gdx.app.getPreferences("purch_store").flush();
                MainGame.inst().getPurchasesStorage().retrieveStatusLocally();
                MainGame.inst().initializeCardFactory();
                // A new MenuScreen is set only when another screen is current, so a test that
                // ended on the menu keeps it.
                if (!(screen() instanceof MenuScreen)) MainGame.inst().setScreen(new MenuScreen());
            }
        });
        waitForScreen(MenuScreen.class);
    }

    // ---- helpers ----

    private static PurchasesLogic openBuyScreen() throws Exception {
        tap(menuButton("buy_button"));
        PurchasesLogic logic = waitForScreen(PurchasesScreen.class).getLogic();
        // Every item goes through settled before the logic is returned, so callers never have to
        // wait on items themselves.
        for (PurchaseItem item : items(logic)) settled(item);
        return logic;
    }

    private static List<PurchaseItem> items(PurchasesLogic logic) throws Exception {
        return field(logic, "items");
    }

    private static PurchasesMessageBox shownPurchaseBox() throws Exception {
        // topBoxNow is polled inside waitFor; once it returns a PurchasesMessageBox, topBox is
        // read again for the returned reference.
        waitFor("the purchase box", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return topBoxNow() instanceof PurchasesMessageBox;
            }
        });
        PurchasesMessageBox box = (PurchasesMessageBox) topBox();
        settled(box);
        return box;
    }

    private static BaseObject button(PurchasesMessageBox box, int index) throws Exception {
        // The box must hold exactly two children, cancel at index 0 and buy at index 1, as
        // buyingAPackUnpaidThenPaid checks by their image names.
        List<BaseObject> buttons = field(box, "children");
        assertEquals(2, buttons.size());
        return buttons.get(index);
    }

    private static String region(BaseObject object) throws Exception {
        // Follows drawBehavior, then graphicContainer, to the region name the object is drawn
        // with, for example "pack_firstadvent" for the first item.
        return field(field(field(object, "drawBehavior"), "graphicContainer"), "regionName");
    }

    private static List<Actor> overlayActors() throws Exception {
        return call(new Callable<List<Actor>>() {
            @Override
            public List<Actor> call() throws Exception {
                // The overlay stage's actors are copied into a plain list on the game thread, so
                // the test reads a snapshot rather than the live stage array.
                Stage stage = field(MainGame.inst().getOverlay(), "stage");
                List<Actor> actors = new ArrayList<>();
                for (Actor a : stage.getActors()) actors.add(a);
                return actors;
            }
        });
    }

    private static boolean paused() throws Exception {
        return call(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Game time counts as stopped only when affect maps the step 0.5 to exactly 0; any
                // other result counts as running.
                return MainGame.inst().getPauseManager().affect(0.5f) == 0f;
            }
        });
    }

    /**
     * The suspend overlay came up and is going (or gone), and game time runs again.
     */
    private static void assertOverlayCameAndWent(int before) throws Exception {
        // Exactly one more actor than before must be on the stage, and the newest one must already
        // be flagged dismissed. Every caller passes 0, so the stage must hold just that overlay.
        List<Actor> actors = overlayActors();
        assertEquals(before + 1, actors.size());
        assertTrue((Boolean) field(actors.get(actors.size() - 1), "dismissed"));
        assertFalse(paused());
    }

    private static void waitOverlayGone() throws Exception {
        waitFor("the overlay to go", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The stage is read again on each poll, and the wait ends only when no actor is
                // left, not merely when the overlay is dismissed.
                Stage stage = field(MainGame.inst().getOverlay(), "stage");
                return stage.getActors().size == 0;
            }
        });
    }

    private static PurchasePackage pack(String sku) {
        // Packages are searched linearly by SKU. An unknown SKU fails the test at once, with the
        // SKU as the message, instead of returning null.
        for (PurchasePackage pp : MainGame.inst().getPurchasesStorage().getPurchasePackages()) {
            if (pp.getSku().equals(sku)) return pp;
        }
        throw new AssertionError(sku);
    }

    private static boolean soldOut(PurchaseItem item) throws Exception {
        // An item must show exactly one of SoldOut and PriceLabel, and it is touchable exactly
        // when it is not sold out. A bought pack, for example, has SoldOut, no price and
        // isTouchable false.
        boolean sold = false, price = false;
        for (BaseObject child : (List<BaseObject>) field(item, "children")) {
            sold |= child instanceof SoldOut;
            price |= child instanceof PriceLabel;
        }
        assertTrue(sold != price);
        assertEquals(!sold, item.isTouchable());
        return sold;
    }

    private static boolean inOriginalDeck(final String imageName) throws Exception {
        return call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Only the ORIGINAL mode's pool in the card factory is searched.
                List<CardDescription> pool = ((java.util.Map<GameMode, List<CardDescription>>)
                        field(CardFactory.getInstance(), "pools")).get(GameMode.ORIGINAL);
                for (CardDescription d : pool) if (d.getImageName().equals(imageName)) return true;
                return false;
            }
        });
    }

    // ---- jobs ----

    @Test
    public void buyScreenShowsEveryPackWithPictureNameAndPrice() throws Exception {
        PurchasesLogic logic = openBuyScreen();
        List<PurchaseItem> items = items(logic);
        assertEquals(2, items.size());
        // Each row holds the SKU, region name and localization key of one item, in the order the
        // screen lists them.
        String[][] packs = {{"firstadvent", "pack_firstadvent", "pack_firstadvent_name"},
                {"secondbreath", "pack_secondbreath", "pack_secondbreath_name"}};
        for (int i = 0; i < 2; i++) {
            PurchaseItem item = items.get(i);
            assertEquals(packs[i][0], item.getSku());
            assertEquals(packs[i][1], region(item));
            assertEquals(Localization.getTextDescription(packs[i][2]).getText(),
                    ((com.soldatix.seven.utils.TextDescription) field(item, "name")).getText());
            assertFalse(soldOut(item));
        }

        // The back arrow returns to the menu.
        BaseObject title = null;
        // If several drawables are TitlePanels, the last one found supplies the btnBack that is
        // tapped.
        for (Drawable d : logic.getDrawableObjects()) if (d instanceof TitlePanel) title = (BaseObject) d;
        tap((BaseObject) field(title, "btnBack"));
        waitForScreen(MenuScreen.class);
    }

    @Test
    public void buyingAPackUnpaidThenPaid() throws Exception {
        PurchasesLogic logic = openBuyScreen();
        PurchaseItem first = items(logic).get(0);

        // The box shows the pack; cancel closes it.
        tap(first);
        PurchasesMessageBox box = shownPurchaseBox();
        assertEquals("pack_firstadvent", field(box, "purchaseImageName"));
        assertEquals(Localization.getTextDescription("pack_firstadvent_name").getText(),
                ((com.soldatix.seven.utils.TextDescription) field(box, "titleDescription")).getText());
        assertEquals(Localization.getTextDescription("pack_firstadvent_descr").getText(),
                ((com.soldatix.seven.utils.TextDescription) field(box, "messageDescription")).getText());
        // A button's image sits under drawBehavior.buttonImage rather than graphicContainer, so
        // region() cannot read it.
        assertEquals("rb_cancel", field(field(field(button(box, 0), "drawBehavior"), "buttonImage"), "regionName"));
        assertEquals("rb_buy", field(field(field(button(box, 1), "drawBehavior"), "buttonImage"), "regionName"));
        tap(button(box, 0));
        assertNull(topBox());

        // Unpaid: the overlay comes and goes, nothing is bought, the box closes.
        waitOverlayGone();
        tap(first);
        box = shownPurchaseBox();
        tap(button(box, 1));
        assertOverlayCameAndWent(0);
        assertNull(topBox());
        assertFalse(pack("firstadvent").isBought());
        // Both the in-memory package flag and the stored preference are checked, because they are
        // separate records of the purchase.
        assertFalse(PreferencesUtils.getPurchaseState("firstadvent"));
        assertFalse(soldOut(first));
        // pack1_a is one of firstadvent's cards, as the paid branch below shows when it joins the
        // pool.
        assertFalse(inOriginalDeck("pack1_a"));

        // Paid: stored, SOLD OUT, the cards join the decks.
        waitOverlayGone();
        tap(first);
        box = shownPurchaseBox();
        // Paid is switched on only after the box is shown, so nothing earlier could have been
        // answered as paid.
        billing.setAnswerPaid(true);
        tap(button(box, 1));
        assertOverlayCameAndWent(0);
        assertNull(topBox());
        assertTrue(PreferencesUtils.getPurchaseState("firstadvent"));
        assertTrue(soldOut(first));
        // The second item stays purchasable, because buying one pack marks only its own item.
        assertFalse(soldOut(items(logic).get(1)));
        assertTrue(inOriginalDeck("pack1_a"));
        assertTrue(inOriginalDeck("pack1_b"));
        // A bought item opens nothing.
        tap(first);
        // The fixed wait gives a box time to appear before the test asserts that none did.
        sleep(500);
        assertNull(topBox());

        // In the Cards screen the pack's cards have no purchase token; the other pack's still do.
        key(Input.Keys.BACK);
        waitForScreen(MenuScreen.class);
        tap(menuButton("cards_button"));
        waitForScreen(AchieveScreen.class);
        int tokens = 0;
        // Counts the cards still tied to a purchase package. With firstadvent bought, exactly one
        // card is still tied, and the token manager holds one purchasable token to match.
        for (AchieveItem item : (List<AchieveItem>) field(logic(), "items")) {
            String name = ((CardDescription) field(item, "cardDescription")).getImageName();
            if (name.startsWith("pack1_")) assertNull(item.getPurchasePackage());
            if (item.getPurchasePackage() != null) tokens++;
        }
        assertEquals(1, tokens);
        assertEquals(1, ((List<?>) field(field(logic(), "tokenManager"), "purchasableTokens")).size());
    }

    @Test
    public void cardOfAnUnboughtPackOpensThePurchaseBox() throws Exception {
        tap(menuButton("cards_button"));
        waitForScreen(AchieveScreen.class);
        AchieveItem card = null;
        for (AchieveItem item : (List<AchieveItem>) field(logic(), "items")) {
            if (((CardDescription) field(item, "cardDescription")).getImageName().equals("pack2_a")) card = item;
        }
        // If no card is named pack2_a, card stays null and this line throws.
        assertEquals("secondbreath", card.getPurchasePackage().getSku());
        tap(card);
        PurchasesMessageBox box = shownPurchaseBox();
        assertEquals("pack_secondbreath", field(box, "purchaseImageName"));
        tap(button(box, 0));
        assertNull(topBox());
    }

    @Test
    public void restoreFromTheMenuMarksTheReportedPacks() throws Exception {
        // The store knows firstadvent as bought; secondbreath is marked bought only here.
        billing.setAnswerPaid(true);
        run(new Runnable() {
            @Override
            public void run() {
                // The purchase goes through billing while paid. Clearing the preferences and then
                // flipping both package flags leaves local state opposite to that purchase:
                // firstadvent unbought, secondbreath bought.
                MainGame.inst().getPurchaseController().handlePurchase(PurchaseKey.FIRST_PACK, new PurchaseListener() {
                    @Override
                    public void onPurchaseDone(PurchaseKey purchaseKey, boolean successful) {
                    }
                });
                Gdx.app.getPreferences("purch_store").clear();
                Gdx.app.getPreferences("purch_store").flush();
                pack("firstadvent").setBought(false);
                pack("secondbreath").setBought(true);
            }
        });
        waitOverlayGone();
        PurchasesLogic logic = openBuyScreen();
        List<PurchaseItem> items = items(logic);
        // The screen follows the swapped flags, with the first item priced and the second sold
        // out.
        assertFalse(soldOut(items.get(0)));
        assertTrue(soldOut(items.get(1)));

        // Restore follows what the store reports rather than the local flags. firstadvent comes
        // back, while secondbreath, never bought through billing, loses its mark and its stored
        // state.
        restore(logic);
        assertTrue(soldOut(items.get(0)));
        assertFalse(soldOut(items.get(1)));
        assertTrue(PreferencesUtils.getPurchaseState("firstadvent"));
        assertFalse(PreferencesUtils.getPurchaseState("secondbreath"));

        // A store that reports nothing leaves nothing bought.
        billing.setAnswerPaid(false);
        waitOverlayGone();
        // With billing unpaid even firstadvent is unmarked, so a restore replaces the local flags
        // rather than adding to them.
        restore(logic);
        assertFalse(soldOut(items.get(0)));
        assertFalse(soldOut(items.get(1)));
    }

    private static void restore(PurchasesLogic logic) throws Exception {
        // MENU opens the screen's own menu. Its isShown flag is polled, then the restore entry is
        // found by the key "restore_purchases"; if no child has that key, item stays null.
        key(Input.Keys.MENU);
        final Object menu = field(logic, "menu");
        waitFor("the menu", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Boolean) field(menu, "isShown");
            }
        });
        settled(menu);
        BaseObject item = null;
        for (BaseObject child : (List<BaseObject>) field(menu, "children")) {
            if ("restore_purchases".equals(field(child, "key"))) item = child;
        }
        settled(item);
        tap(item);
        // A restore also raises the overlay exactly once and dismisses it.
        assertOverlayCameAndWent(0);
    }

    // ---- rules ----

    /**
     * A store that answers only when told.
     */
    private static class LateStore implements PurchaseManager {
        /**
         * install sets this field, and the test later calls handlePurchase and
         * handlePurchaseCanceled on it directly to answer a pending request.
         */
        PurchaseObserver observer;
        /**
         * Every identifier passed to purchase is recorded in order, so the test can see which
         * requests reached the store.
         */
        final List<String> asked = new ArrayList<>();

        @Override
        public String storeName() {
            return "late";
        }

        @Override
        public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
            this.observer = observer;
            // Install reports success at once, so the controller is ready before any purchase is
            // asked for.
            observer.handleInstall();
        }

        @Override
        public boolean installed() {
            return observer != null;
        }

        @Override
        public void dispose() {
        }

        @Override
        public void purchase(String identifier) {
            asked.add(identifier);
        }

        @Override
        public void purchaseRestore() {
        }

        @Override
        public com.badlogic.gdx.pay.Information getInformation(String identifier) {
            return com.badlogic.gdx.pay.Information.UNAVAILABLE;
        }
    }

    @Test
    public void pendingPurchaseHoldsTheOverlayAndRefusesASecond() throws Exception {
        PurchasesLogic logic = openBuyScreen();
        final LateStore store = new LateStore();
        final List<String> done = new ArrayList<>();
        final PurchaseListener record = new PurchaseListener() {
            @Override
            public void onPurchaseDone(PurchaseKey purchaseKey, boolean successful) {
                done.add(purchaseKey + " " + successful);
            }
        };
        // The controller is built on the game thread around LateStore, and the second request is
        // made while the first is still unanswered.
        final PurchaseController controller = call(new Callable<PurchaseController>() {
            @Override
            public PurchaseController call() {
                PurchaseController controller = new PurchaseController(store);
                controller.handlePurchase(PurchaseKey.FIRST_PACK, record);
                controller.handlePurchase(PurchaseKey.SECOND_PACK, record);
                return controller;
            }
        });
        // Only firstadvent reached the store; SECOND_PACK was refused at once and reported as
        // failed because a request was pending.
        assertEquals("[firstadvent]", store.asked.toString());
        assertEquals("[SECOND_PACK false]", done.toString());

        // While it is pending the overlay is up with the text of the locale, game time stands
        // still and the screen gets no input.
        List<Actor> actors = overlayActors();
        assertEquals(1, actors.size());
        assertFalse((Boolean) field(actors.get(0), "dismissed"));
        Skeleton glass = ((SkeletonActor) field(actors.get(0), "glassSkeleton")).getSkeleton();
        // The glass skeleton's "text" slot must carry the attachment named "text_" plus the
        // current locale's code.
        assertEquals("text_" + Localization.getLocale().code, glass.findSlot("text").getAttachment().getName());
        assertTrue(paused());
        // With the overlay up, tapping the second item opens no box.
        tap(items(logic).get(1));
        assertNull(topBox());
        key(Input.Keys.BACK);
        // The screen's own inputLock stays false, so the tap and key are held back before they
        // reach the screen, not by its lock.
        assertFalse((Boolean) field(screen(), "inputLock"));

        // The store answers: the first request is done, the overlay goes, time and input run.
        run(new Runnable() {
            @Override
            public void run() {
                // A transaction carrying only the identifier "firstadvent" is enough for the
                // controller to report FIRST_PACK as done and successful.
                Transaction transaction = new Transaction();
                transaction.setIdentifier("firstadvent");
                store.observer.handlePurchase(transaction);
            }
        });
        assertEquals("[SECOND_PACK false, FIRST_PACK true]", done.toString());
        assertOverlayCameAndWent(0);
        waitOverlayGone();
        sleep(500);
        // The test is still on the Buy screen, so the BACK pressed while the request was pending
        // never reached it.
        assertTrue(screen() instanceof PurchasesScreen);
        tap(items(logic).get(1));
        shownPurchaseBox();

        // A new request is taken again.
        run(new Runnable() {
            @Override
            public void run() {
                // With nothing pending, the controller passes SECOND_PACK to the store. Cancelling
                // it reports SECOND_PACK false and leaves game time running.
                controller.handlePurchase(PurchaseKey.SECOND_PACK, record);
                store.observer.handlePurchaseCanceled();
            }
        });
        assertEquals("[firstadvent, secondbreath]", store.asked.toString());
        assertEquals("[SECOND_PACK false, FIRST_PACK true, SECOND_PACK false]", done.toString());
        assertFalse(paused());
    }
}
