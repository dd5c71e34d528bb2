/*
 * Drives CardFactory and GameNotifyManager inside the running game through the GameHarness helpers
 * run and call. Each test first resets preferences with the helpers shared from GameScreenTest,
 * then rebuilds the factory. The generator mode and the pools last until the next rebuild, so a
 * test that skipped the rebuild would see the previous test's state. Cards are disposed as soon as
 * their name or class has been read.
 */
package com.soldatix.seven.gamescene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.GameMode;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.gamescene.events.GameNotifyListener;
import com.soldatix.seven.gamescene.events.GameNotifyManager;
import com.soldatix.seven.gamescene.objects.cards.BlackCard;
import com.soldatix.seven.gamescene.objects.cards.Card;
import com.soldatix.seven.gamescene.objects.cards.CraftCard;
import com.soldatix.seven.gamescene.objects.cards.CustomCard;
import com.soldatix.seven.gamescene.objects.cards.ElectroCard;
import com.soldatix.seven.gamescene.objects.cards.HCCard;
import com.soldatix.seven.gamescene.objects.cards.WhiteCard;
import com.soldatix.seven.utils.CardGeneratorModes;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.PreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import static com.soldatix.seven.GameHarness.*;
import static com.soldatix.seven.gamescene.GameScreenTest.putPrefs;
import static com.soldatix.seven.gamescene.GameScreenTest.resetPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the game and cards screens rest on, run inside the game (cards need GL): the card
 * pools per mode, the weighted pick, ONE_CARD and LINEAR, the card class chosen from ext, timer and
 * author, and the unlock thresholds with their one-off notices.
 */
public class CardRulesTest {

    @BeforeClass
    public static void startGame() throws Exception {
        // Brings the game up once for the whole class; every run and call below needs it running.
        start();
    }

    private static CardFactory factory() {
        return CardFactory.getInstance();
    }

    /**
     * Rebuilds the factory from cards.xml and the stored crafted cards, with one crafted card.
     */
    private static void cardsWithOneCrafted() throws Exception {
        // Clears open, disabled and crafted storage first, so only the two crafted cards written
        // below exist.
        resetPrefs(0);
        run(new Runnable() {
            @Override
            public void run() {
                // Two crafted cards: craftedCard1 stays enabled and craftedCard2 is disabled on
                // the next line, so the pools can deal only craftedCard1 while the factory still
                // holds both (getCraftedCardList().size is 2).
                Gdx.app.getPreferences("crafted_storage").putString("cards",
                        "[{key:craftedCard1,text:\"Mine\",color:\"3366ccff\"},{key:craftedCard2,text:\"Off\",color:\"cc3366ff\"}]").flush();
                PreferencesUtils.setCardDisabled("craftedCard2", true);
                // The factory is rebuilt after the preference writes; without this it would keep
                // the pools it read before.
                MainGame.inst().initializeCardFactory();
            }
        });
    }

    /**
     * The image names createCard gives, n times in a row, in the current generator mode.
     */
    private static List<String> deal(final GameMode mode, final int n) throws Exception {
        // Creation runs inside call so it happens on the game's side; each card is disposed right
        // after its name is read.
        return call(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                List<String> names = new ArrayList<String>();
                for (int i = 0; i < n; i++) {
                    Card card = factory().createCard(mode);
                    names.add(card.getImageName());
                    card.dispose();
                }
                return names;
            }
        });
    }

    @Test
    public void eachModeDealsItsOwnEnabledBoughtCardsAndTheCraftedOnesInOrderWithLinear() throws Exception {
        cardsWithOneCrafted();
        putPrefs("disabled_cards", "plain3");
        // Rebuilds so the plain3 entry just written to disabled_cards is read; every expected pool
        // below leaves out plain3 and the disabled craftedCard2.
        initializeCardFactory();
        assertEquals(14, factory().getAllCardsAmount());
        assertEquals(14, factory().getCardList().size());
        assertEquals(2, factory().getCraftedCardList().size);

        // Expected pools in LINEAR deal order: craftedCard1 closes each pool, plain1 is in all
        // three modes and electro1 is in ORIGINAL and ULTIMATE.
        Object[][] pools = {
                {GameMode.ORIGINAL, Arrays.asList("plain1", "plain2", "electro1", "custom1", "craftedCard1")},
                {GameMode.HARDCORE, Arrays.asList("plain1", "black1", "hc1", "craftedCard1")},
                {GameMode.ULTIMATE, Arrays.asList("plain1", "black1", "hell1", "sunlight1", "ultimate1", "electro1", "craftedCard1")},
        };
        for (Object[] pool : pools) {
            GameMode mode = (GameMode) pool[0];
            List<?> names = (List<?>) pool[1];
            assertEquals(mode.toString(), names.size(), factory().getCardsAmount(mode));
            // a game deals one mode only: each walk starts on a rebuilt factory
            initializeCardFactory();
            cardGenerator(CardGeneratorModes.LINEAR, null);
            // One draw past the pool size checks the wrap: with five ORIGINAL cards, the sixth
            // draw must be plain1 again.
            List<String> dealt = deal(mode, names.size() + 1);
            assertEquals(mode.toString(), names, dealt.subList(0, names.size()));
            assertEquals("LINEAR starts over", names.get(0), dealt.get(names.size()));
        }
    }

    @Test
    public void theNormalPickIsWeighted() throws Exception {
        cardsWithOneCrafted();
        // Original: five cards of weight 100, then craftedCard1 of weight 75, 575 in all.
        final List<String> pool = Arrays.asList("plain1", "plain2", "plain3", "electro1", "custom1", "craftedCard1");
        // Targets the bucket edges of the 575 total: 0 and 99 give plain1, 100 gives plain2, 399
        // gives electro1 (399/100 = 3), 499 gives custom1, and 500 and 574 give craftedCard1.
        for (final int value : new int[]{0, 99, 100, 399, 499, 500, 574}) {
            long seed = 0;
            while (new Random(seed).nextInt(575) != value) seed++;
            final long s = seed;
            String name = call(new Callable<String>() {
                @Override
                public String call() {
                    // The shared Random is seeded inside the same call as the draw, right before
                    // createCard.
                    RandomProvider.getRandom().setSeed(s);
                    Card card = factory().createCard(GameMode.ORIGINAL);
                    card.dispose();
                    return card.getImageName();
                }
            });
            // Each card of weight 100 covers one block of 100 values, so value / 100 is its index;
            // min caps 500 to 574 at index 5, the crafted card of weight 75.
            assertEquals("draw " + value + " of 575", pool.get(Math.min(value / 100, 5)), name);
        }
    }

    @Test
    public void oneCardDealsTheNamedCardWhateverItsModeOrStateUntilTheFactoryIsRebuilt() throws Exception {
        cardsWithOneCrafted();
        // pack1_a is in no mode pool and craftedCard2 is disabled, yet the factory knows both.
        assertTrue(factory().isCardExists("pack1_a"));
        assertTrue(factory().isCardExists("craftedCard2"));
        assertFalse(factory().isCardExists("nocard"));
        // hc1 belongs to HARDCORE and craftedCard2 is disabled, but ONE_CARD still deals each of
        // these names twice in a row while ORIGINAL is asked for.
        for (String name : new String[]{"hc1", "pack1_a", "set_a", "craftedCard2"}) {
            cardGenerator(CardGeneratorModes.ONE_CARD, name);
            assertEquals(Arrays.asList(name, name), deal(GameMode.ORIGINAL, 2));
        }
        // Rebuilding the factory drops ONE_CARD, so the six draws below come from the normal
        // ORIGINAL pool, where the disabled craftedCard2 is absent.
        initializeCardFactory();
        List<String> dealt = deal(GameMode.ORIGINAL, 6);
        assertFalse("NORMAL again after initialize: " + dealt, dealt.contains("craftedCard2"));
    }

    /**
     * Text keys without random words, so the card's text can be compared.
     */
    @Test
    public void theCardClassComesFromExtThenTimerThenAuthor() throws Exception {
        // Rows follow the order the test name gives. A known ext wins even when a timer and an
        // author are present. An unknown ext (NoSuchCard) falls back to WhiteCard. A timer without
        // ext gives ElectroCard, a non-empty author gives CustomCard, and an empty author stays
        // WhiteCard.
        Object[][] cases = {
                {new CardDescription("black1", "card_plain2", 1, "BlackCard", 10, "Someone"), BlackCard.class},
                {new CardDescription("hc1", "card_hc1", 1, "HCCard", null, null), HCCard.class},
                {new CardDescription("electro1", "card_electro1", 1, null, 10, "Someone"), ElectroCard.class},
                {new CardDescription("custom1", "card_custom1", 1, null, null, "Anna K."), CustomCard.class},
                {new CardDescription("plain1", "card_plain2", 1, null, null, ""), WhiteCard.class},
                {new CardDescription("plain1", "card_plain2", 1, "NoSuchCard", null, null), WhiteCard.class},
                {new CardDescription("craftedCard1", "My own text", 75, "CraftedCard", Color.RED), CraftCard.class},
        };
        for (final Object[] c : cases) {
            final CardDescription desc = (CardDescription) c[0];
            Card card = call(new Callable<Card>() {
                @Override
                public Card call() {
                    Card card = factory().createConcreteCard(desc);
                    card.dispose();
                    return card;
                }
            });
            assertEquals(desc.getImageName(), c[1], card.getClass());
            assertEquals(desc.getImageName(), card.getImageName());
            // A CraftCard shows its text key as written, the player's own text; every other card
            // shows the localized text for its key.
            String text = card instanceof CraftCard ? desc.getTextKey()
                    : Localization.getTextDescription(desc.getTextKey()).getText();
            assertEquals(text, card.getTaskText());
        }
    }

    @Test
    public void modesUnlockAtSixtyAndOneHundredTwentyCardsAndEachNoticeComesOnce() throws Exception {
        // Records each listener call in order; the steps compare the whole list, so a notice shown
        // twice would fail.
        final List<String> notices = new ArrayList<String>();
        final GameNotifyListener listener = new GameNotifyListener() {
            @Override
            public void showDoNotRushMsg() {
                notices.add("do_not_rush");
            }

            @Override
            public void showHardcoreOpenedMsg() {
                notices.add("hardcore_opened");
            }

            @Override
            public void showUltimateOpenedMsg() {
                notices.add("ultimate_opened");
            }

            @Override
            public void showSuggestionOpenedMsg() {
                notices.add("suggestion_opened");
            }
        };
        // Each row holds the stored total for the step, then 1 or 0 for whether hardcore, ultimate
        // and card craft must be open: hardcore from 60, ultimate from 120 and card craft from
        // 150.
        int[][] steps = {{59, 0, 0, 0}, {60, 1, 0, 0}, {119, 1, 0, 0}, {120, 1, 1, 0}, {149, 1, 1, 0}, {150, 1, 1, 1}};
        // Starts at 58, below every threshold; resetPrefs marks do_not_rush as seen, so
        // showDoNotRushMsg is never expected despite the quick draws.
        resetPrefs(58);
        final GameNotifyManager manager = call(new Callable<GameNotifyManager>() {
            @Override
            public GameNotifyManager call() {
                // One manager serves every step, so whatever it keeps about notices already shown
                // carries from step to step.
                return new GameNotifyManager(listener);
            }
        });
        for (final int[] step : steps) {
            run(new Runnable() {
                @Override
                public void run() {
                    // Writes the total directly instead of playing cards; the two cardDrawn calls
                    // then let the manager check it, and the second call at a crossed threshold
                    // must not repeat the notice.
                    PreferencesUtils.getGlobalPreference().putInteger("total_opened_cards", step[0]).flush();
                    manager.cardDrawn();
                    manager.cardDrawn();
                }
            });
            assertEquals(step[0] + " cards", step[1] == 1, PreferencesUtils.isHardcoreOpened());
            assertEquals(step[0] + " cards", step[2] == 1, PreferencesUtils.isUltimateOpened());
            assertEquals(step[0] + " cards", step[3] == 1, PreferencesUtils.isCardCraftOpened());
            List<String> expected = new ArrayList<String>();
            if (step[1] == 1) expected.add("hardcore_opened");
            if (step[2] == 1) expected.add("ultimate_opened");
            if (step[3] == 1) expected.add("suggestion_opened");
            // notices accumulates across steps, so at 150 it must hold exactly the three notices
            // in opening order, each once.
            assertEquals(step[0] + " cards", expected, notices);
        }
    }
}
