/*
 * Creates card objects for a game from the card package and the crafted cards. initialize fills
 * cardList, craftedCardList and one draw pool per game mode. createCard then picks a description
 * from the mode's pool according to the generator mode, and createConcreteCard turns it into a
 * Card subclass. Until initialize has run, pools is empty, so getCardsAmount and createCard fail
 * on the null pool. initialize also resets the generator settings, so setCardGeneratorMode and
 * setOneCardName must be called after it.
 */
package com.soldatix.seven.gamescene;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.GameMode;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.craft.CraftedCardsStorage;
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
import com.soldatix.seven.utils.CardGeneratorModes;
import com.soldatix.seven.utils.CardPackage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that makes the cards of a game. initialize rebuilds every list from scratch, so it is
 * called again whenever the available cards may have changed.
 */
public class CardFactory implements Disposable {
    /**
     * Created lazily by getInstance and cleared by dispose.
     */
    private static CardFactory instance = null;

    /**
     * All base cards, including disabled, unbought and locked-set ones; crafted cards not included.
     */
    private List<CardDescription> cardList = new ArrayList<CardDescription>();
    /**
     * Holds every crafted card, disabled ones included; only preparePool filters them.
     */
    private Array<CardDescription> craftedCardList = new Array<CardDescription>();
    /**
     * The cards each mode draws from: the mode's base cards plus the crafted cards not disabled.
     */
    private final Map<GameMode, List<CardDescription>> pools = new EnumMap<GameMode, List<CardDescription>>(GameMode.class);

    /**
     * The generator settings are shared by every mode, so LINEAR's position advances whichever
     * mode draws.
     */
    private CardGeneratorModes generatorMode = CardGeneratorModes.NORMAL;
    private String oneCardName;
    private int linearIndex = 0;

    private CardFactory() {
    }

    public static CardFactory getInstance() {
        if (instance == null) {
            instance = new CardFactory();
        }
        return instance;
    }

    /**
     * Rebuilds everything from the package and the crafted cards storage, and sets the generator
     * mode back to NORMAL.
     */
    public void initialize(CardPackage cardPackage) {
        // The package's list is kept as returned, not copied.
        cardList = cardPackage.getAllCards();
        craftedCardList = CraftedCardsStorage.getCraftedCards();

        pools.clear();
        pools.put(GameMode.ORIGINAL, preparePool(cardPackage.getOriginalCards()));
        pools.put(GameMode.HARDCORE, preparePool(cardPackage.getHardcoreCards()));
        pools.put(GameMode.ULTIMATE, preparePool(cardPackage.getUltimateCards()));

        generatorMode = CardGeneratorModes.NORMAL;
        oneCardName = null;
        linearIndex = 0;
    }

    private List<CardDescription> preparePool(List<CardDescription> modeCards) {
        // The copy keeps the crafted cards out of the package's own list. Mode cards are taken as
        // given; only crafted cards are filtered, by their disabled state at this moment, so a
        // later toggle only takes effect on the next initialize.
        List<CardDescription> pool = new ArrayList<CardDescription>(modeCards);
        for (CardDescription desc : craftedCardList) {
            if (!desc.isDisabled()) {
                pool.add(desc);
            }
        }
        return pool;
    }

    public List<CardDescription> getCardList() {
        return cardList;
    }

    public Array<CardDescription> getCraftedCardList() {
        return craftedCardList;
    }

    public int getAllCardsAmount() {
        return cardList.size();
    }

    /**
     * @return the number of cards createCard draws from in this mode
     */
    public int getCardsAmount(GameMode mode) {
        return pools.get(mode).size();
    }

    public Card createCard(GameMode mode) {
        List<CardDescription> pool = pools.get(mode);
        switch (generatorMode) {
            case ONE_CARD:
                // Looks the name up in all cards, so the mode and its pool play no part.
                return createConcreteCard(findCard(oneCardName));
            case LINEAR:
                // Cycles through the pool in order and wraps around. For example, with 5 cards and
                // linearIndex 7, this deals pool[2]. An empty pool makes the modulo divide by
                // zero.
                CardDescription desc = pool.get(linearIndex % pool.size());
                linearIndex++;
                return createConcreteCard(desc);
            case NORMAL:
            default:
                return createConcreteCard(pickWeighted(pool));
        }
    }

    private CardDescription pickWeighted(List<CardDescription> pool) {
        // Weights are summed as int.
        int totalWeight = 0;
        for (CardDescription desc : pool) {
            totalWeight += desc.getWeight();
        }
        // Each card owns a run of values as long as its weight. For weights 3, 1 and 2 (total 6):
        // values 0 to 2 deal the first card, 3 deals the second, and 4 or 5 deal the third. For
        // value 4, the steps are 4-3=1, then 1-1=0, then 0-2=-2, which is below zero, so the third
        // card is returned. A card of weight 0 is never dealt.
        int value = RandomProvider.getRandom().nextInt(totalWeight);
        for (CardDescription desc : pool) {
            value -= desc.getWeight();
            if (value < 0) {
                return desc;
            }
        }
        // Unreachable while the weights are not negative.
        return pool.get(pool.size() - 1);
    }

    /**
     * Looks among all cards, base and crafted, whatever their mode or state.
     */
    private CardDescription findCard(String imageName) {
        // Base cards are searched first, so a crafted card with the same image name as a base card
        // is never found here.
        for (CardDescription desc : cardList) {
            if (desc.getImageName().equals(imageName)) {
                return desc;
            }
        }
        for (CardDescription desc : craftedCardList) {
            if (desc.getImageName().equals(imageName)) {
                return desc;
            }
        }
        return null;
    }

    /**
     * The first argument of every card constructor is the image name.
     */
    public Card createConcreteCard(CardDescription desc) {
        String imageName = desc.getImageName();
        String textKey = desc.getTextKey();
        String ext = desc.getExtensionClass();

        // The checks run in order: extension first, then timer, then author, with WhiteCard as the
        // fallback. A card with both a timer and an author therefore becomes an ElectroCard, and
        // an empty author also falls through to WhiteCard.
        if (BlackCard.CARD_EXTENSION.equals(ext)) {
            return new BlackCard(imageName, textKey);
        } else if (HCCard.CARD_EXTENSION.equals(ext)) {
            return new HCCard(imageName, textKey);
        } else if (HellCard.CARD_EXTENSION.equals(ext)) {
            return new HellCard(imageName, textKey);
        } else if (SunlightCard.CARD_EXTENSION.equals(ext)) {
            return new SunlightCard(imageName, textKey);
        } else if (UltimateCard.CARD_EXTENSION.equals(ext)) {
            return new UltimateCard(imageName, textKey);
        } else if (CraftCard.CRAFTED_CARD_EXTENSION.equals(ext)) {
            return new CraftCard(imageName, textKey, desc.getBadgeColor());
        } else if (desc.getTimer() != null) {
            return new ElectroCard(imageName, textKey, desc.getTimer());
        } else if (desc.getAuthor() != null && !desc.getAuthor().isEmpty()) {
            return new CustomCard(imageName, textKey, desc.getAuthor());
        }
        return new WhiteCard(imageName, textKey);
    }

    public boolean isCardExists(String imageName) {
        // Also true for disabled cards and for cards outside every mode's pool, because findCard
        // searches all cards.
        return findCard(imageName) != null;
    }

    public void setCardGeneratorMode(CardGeneratorModes mode) {
        // The mode stays in force until it is changed again or initialize resets it to NORMAL.
        generatorMode = mode;
    }

    public void setOneCardName(String oneCardName) {
        this.oneCardName = oneCardName;
    }

    @Override
    public void dispose() {
        // Afterwards, getInstance() builds a fresh, empty factory.
        instance = null;
    }
}
