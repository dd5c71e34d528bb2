/*
 * Keeps player-made cards in the libGDX preferences store as one JSON array of CraftedCardInfo,
 * plus a counter used to mint ids. Every public method re-reads and reparses the whole array, and
 * writers change it in memory and then write it all back with a flush. obtainProtoModel hands out
 * a fresh id and color, the caller fills in text, and saveCraftedCard inserts or updates by id.
 * getCraftedCards and getCraftedCardsProtoModels turn the stored records into game cards or
 * editable models.
 */
package com.soldatix.seven.engine.craft;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.soldatix.seven.craftscene.CraftScreenCommons;
import com.soldatix.seven.gamescene.CardDescription;

import java.util.Iterator;

public class CraftedCardsStorage {
    private static final String STORAGE_PREFS = "crafted_storage";
    private static final String CARDS_KEY = "cards";
    private static final String LAST_INDEX_KEY = "lastIndex";

    //The name of the key for craftedcard textures.
    public final static String IMAGE_KEY_PREFIX = "craftedCard";
    /**
     * Same weight given to every crafted card built in getCraftedCards.
     */
    private static final int WEIGHT = 75;

    /**
     * Builds one CardDescription per stored record, passing the key, text, WEIGHT, the literal
     * CraftedCard and the color parsed back from its stored string; an empty store gives an empty
     * array.
     */
    public static Array<CardDescription> getCraftedCards() {
        Array<CraftedCardInfo> rawCraftedCards = getRawCraftedCards();
        Array<CardDescription> craftedCardDescriptions = new Array<>(rawCraftedCards.size);
        for (int i = 0; i < rawCraftedCards.size; i++) {
            CraftedCardInfo cardInfo = rawCraftedCards.get(i);
            craftedCardDescriptions.add(
                    new CardDescription(cardInfo.key, cardInfo.text, WEIGHT,
                            "CraftedCard", Color.valueOf(cardInfo.color))
            );
        }
        return craftedCardDescriptions;
    }

    public static Array<CraftedCardProtoModel> getCraftedCardsProtoModels() {
        Array<CraftedCardInfo> rawCraftedCards = getRawCraftedCards();
        Array<CraftedCardProtoModel> craftedCardProtoModels = new Array<>();
        for (int i = 0; i < rawCraftedCards.size; i++) {
            CraftedCardInfo cardInfo = rawCraftedCards.get(i);
            craftedCardProtoModels.add(
                    new CraftedCardProtoModel(cardInfo.key, Color.valueOf(cardInfo.color), cardInfo.text)
            );
        }
        return craftedCardProtoModels;
    }

    private static Array<CraftedCardInfo> getRawCraftedCards() {
        // A missing key reads as "[]", so a store with nothing saved yields an empty array.
        final String cardsJson = getPrefs().getString(CARDS_KEY, "[]");
        return new Json().fromJson(Array.class, CraftedCardInfo.class, cardsJson);
    }

    public static CraftedCardProtoModel obtainProtoModel() {
        Preferences prefs = getPrefs();
        // Next id number is one past the stored counter, e.g. stored 4 gives craftedCard5, and a
        // missing counter gives craftedCard1.
        int lastIndex = prefs.getInteger(LAST_INDEX_KEY, 0) + 1;
        final CraftedCardProtoModel protoModel = new CraftedCardProtoModel(IMAGE_KEY_PREFIX + lastIndex, new Color(CraftScreenCommons.generateRandomBadgeColor()));

        // The counter is written and flushed at once even if the card is never saved, and nothing
        // here decrements it, so ids of deleted or abandoned cards are not handed out again.
        prefs.putInteger(LAST_INDEX_KEY, lastIndex);
        prefs.flush();

        return protoModel;
    }

    public static void saveCraftedCard(CraftedCardProtoModel protoModel) {
        Array<CraftedCardInfo> rawCraftedCards = getRawCraftedCards();
        boolean isCardFound = false;
        // Updates the first record with a matching key in place; if none matches, a new record is
        // appended, so saving the same model twice keeps one entry.
        for (CraftedCardInfo card : rawCraftedCards) {
            if (card.key.equals(protoModel.getId())) {
                card.text = protoModel.getText();
                card.color = protoModel.getBadgeColor().toString();
                isCardFound = true;
                break;
            }
        }
        if (!isCardFound) {
            CraftedCardInfo newVersionCard = new CraftedCardInfo();
            newVersionCard.key = protoModel.getId();
            newVersionCard.text = protoModel.getText();
            newVersionCard.color = protoModel.getBadgeColor().toString();
            rawCraftedCards.add(newVersionCard);
        }
        saveRawCraftedCards(rawCraftedCards);
    }

    public static void deleteCard(CraftedCardProtoModel cardProtoModel) {
        Array<CraftedCardInfo> rawCraftedCards = getRawCraftedCards();
        boolean isDeleted = false;
        for (Iterator<CraftedCardInfo> it = rawCraftedCards.iterator(); it.hasNext(); ) {
            if (it.next().key.equals(cardProtoModel.getId())) {
                it.remove();
                isDeleted = true;
                break;
            }
        }
        // Writes back only when a record was removed; an unknown id leaves the store untouched.
        if (isDeleted) {
            saveRawCraftedCards(rawCraftedCards);
        }
    }

    private static void saveRawCraftedCards(Array<CraftedCardInfo> rawCraftedCards) {
        final String json = new Json().toJson(rawCraftedCards, Array.class, CraftedCardInfo.class);
        final Preferences prefs = getPrefs();
        prefs.putString(CARDS_KEY, json);
        prefs.flush();
    }

    private static Preferences getPrefs() {
        return Gdx.app.getPreferences(STORAGE_PREFS);
    }
}
