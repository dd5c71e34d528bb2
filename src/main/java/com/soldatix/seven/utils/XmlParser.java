/*
 * Reads the game's XML data files through XmlReaderUTF into the maps and lists that other code
 * uses: per-locale string tables, random-text patterns, card sets, purchase and tile packages, and
 * a card package split by game mode. Each reader walks the root element's direct children and
 * turns each child into one entry. The locale-to-file-code maps are static, built once on first
 * use, and shared by all callers. getCardPackage also reads the purchase and card-set storages
 * held by MainGame, so those must be filled before it is called.
 */
package com.soldatix.seven.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.gamescene.CardDescription;
import com.soldatix.seven.utils.Localization.SevenLocale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlParser {
	private static final String TAG = "XmlParser";

	//Strings keys, need to parse strings
	private static final String STRING_TEXT = "text";
	private static final String STRING_KEY = "key";
	private static final String STRING_SIZE = "size";
	
	//Cards keys
	private static final String IMAGE_NAME = "imageName";
	private static final String TEXT_KEY = "textKey";
	private static final String WEIGHT = "weight";
	private static final String ORIGINAL_MODE = "mode_orig";
	private static final String HARDCORE_MODE = "mode_hard";
	private static final String ULTIMATE_MODE = "mode_ult";
	private static final String EXTENSION_CLASS = "ext";
	private static final String TIMER = "timer";
	private static final String AUTHOR = "author";
	
	//Card Set keys
	private static final String CARD_SET_ID = "id";
	private static final String CARD_SET_TEXT_KEY = "descrTextKey";
	
	//Tile packages keys
	private static final String TILE_NAME_KEY = "nameTextKey";
	private static final String TILE_IMAGE_NAME = "image";
	
	//Purchase packages keys
	private static final String PACKAGE_SKU = "sku";
	private static final String PACKAGE_NAME_KEY = "nameTextKey";
	private static final String PACKAGE_IMAGE_NAME = "image";
	private static final String PACKAGE_TEXT_KEY = "descrTextKey";	
	private static final String PACKAGE_PRICE = "price";
	
	//Localisation description keys map
	private static Map<SevenLocale, String> languageKeys;
	//Strings sizes description keys map
	private static Map<SevenLocale, String> sizeKeys;

	/**
	 * Builds both locale maps together. Checking only languageKeys is enough because both maps are
	 * assigned only here, one right after the other, so later calls return at once.
	 */
	private static void configure() {
		if (languageKeys != null) {
			return;
		}
		
		languageKeys = new HashMap<SevenLocale, String>();
		languageKeys.put(SevenLocale.EN, "en");
		languageKeys.put(SevenLocale.ES, "es");
		languageKeys.put(SevenLocale.PT, "pt");
		languageKeys.put(SevenLocale.RU, "ru");
		languageKeys.put(SevenLocale.CZ, "cz");
		languageKeys.put(SevenLocale.DE, "de");
		languageKeys.put(SevenLocale.PL, "pl");
		languageKeys.put(SevenLocale.FR, "fr");
	
		sizeKeys = new HashMap<SevenLocale, String>();
		sizeKeys.put(SevenLocale.EN, "en_size");
		sizeKeys.put(SevenLocale.ES, "es_size");
		sizeKeys.put(SevenLocale.PT, "pt_size");
		sizeKeys.put(SevenLocale.RU, "ru_size");
		sizeKeys.put(SevenLocale.CZ, "cz_size");
		sizeKeys.put(SevenLocale.DE, "de_size");
		sizeKeys.put(SevenLocale.PL, "pl_size");
		sizeKeys.put(SevenLocale.FR, "fr_size");
	}


	/**
	 * Returns the shared static map itself, so any change a caller makes is seen by every other
	 * user.
	 */
	public static Map<SevenLocale, String> getLanguageKeys() {
		if (languageKeys == null) {configure();}
		return languageKeys;
	}


	public static Map<SevenLocale, String> getSizeKeys() {
		if (sizeKeys == null) {configure();}
		return sizeKeys;
	}

	/**
	 * Loads one strings file per locale by joining basePath, the locale's code and ".xml":
	 * basePath "lang/" with RU gives "lang/ru.xml". No exception is caught, so a missing or
	 * malformed file for any locale fails the whole call.
	 */
	public static Map<SevenLocale, Map<String, String>> getLocalizationMap(String basePath) {
		configure();
		Map<SevenLocale, Map<String, String>> localizationMap = new HashMap<SevenLocale, Map<String, String>>();
		for(SevenLocale locale : SevenLocale.values()) {
			localizationMap.put(locale, parseStrings(Gdx.files.internal(basePath+languageKeys.get(locale)+".xml")));
		}
		return localizationMap;
	}

	/**
	 * Each child needs a key, because get without a default throws when it is absent. The text may
	 * be missing and is then stored as null. A later element with the same key overwrites an
	 * earlier one.
	 */
	private static Map<String, String> parseStrings(FileHandle file) {
		Map<String,String> localizationMap = new HashMap<String,String>();
		Element root = new XmlReaderUTF().parse(file);
		int childs = root.getChildCount();
		for (int i=0;i<childs; i++) {
			Element e = root.getChild(i);
		
			String key = e.get(STRING_KEY);
			String text = e.get(STRING_TEXT,null);
			localizationMap.put(key, text);	

			// An optional size is stored next to the text under the key plus "_fontsize": key
			// "title" with size "30" adds "title_fontsize" mapped to "30".
			String size = e.get(STRING_SIZE,null);
			if (size != null) {
				localizationMap.put(key+"_fontsize", size);
			}
		}
		return localizationMap;
	}
	
	private static String removeTabsAndEnters(String s) {
		return s.replaceAll("[\\n]", " ").replaceAll("[\\t]", "");
	}

	public static Map<SevenLocale, Map<String, Array<String>>> getRandomParserPatterns(String basePath) {
		configure();
		Map<SevenLocale, Map<String, Array<String>>> patternMap = new HashMap<SevenLocale, Map<String,Array<String>>>();
		for(SevenLocale locale : SevenLocale.values()) {
			patternMap.put(locale, parsePatterns(Gdx.files.internal(basePath+languageKeys.get(locale)+".xml")));
		}
		return patternMap;
	}

	/**
	 * Each child is a pattern group: its key names the group, and each of its own children adds
	 * one required text, kept in file order. A group with no children maps to an empty Array.
	 */
	private static Map<String, Array<String>> parsePatterns(FileHandle file) {
		Map<String, Array<String>> patternMap = new HashMap<String,  Array<String>>();
		Element root = new XmlReaderUTF().parse(file);
		int childs = root.getChildCount();
		for (int i=0;i<childs; i++) {
			Element e = root.getChild(i);
			String key = e.get(STRING_KEY);
			int counts = e.getChildCount();
			Array<String> array = new Array<String>();
			for (int j = 0; j<counts; j++) {
				array.add(e.getChild(j).get(STRING_TEXT));
			}
			patternMap.put(key, array);
		}
		return patternMap;
	}
	
	/**
	 * Each child is one set with a required id and descrTextKey; the text content of each nested
	 * element becomes a card key, in file order.
	 */
	public static List<CardSet> getCardSets(FileHandle file) {
		List<CardSet> cardSets = new ArrayList<CardSet>();
		Element root = new XmlReaderUTF().parse(file);
		int childs = root.getChildCount();
		for (int i=0;i<childs; i++) {
			Element e = root.getChild(i);
			String id = e.get(CARD_SET_ID);
			String textKey = e.get(CARD_SET_TEXT_KEY);
			CardSet set = new CardSet(id, textKey);
			int counts = e.getChildCount();
			for (int j = 0; j<counts; j++) {
				set.addCardKey(e.getChild(j).getText());
			}
			cardSets.add(set);
		}
		return cardSets;
	}

	/**
	 * Same layout as card sets, plus sku, name, image and description keys. A missing price yields
	 * the string "ERROR" instead of throwing.
	 */
	public static List<PurchasePackage> getPurchasePackages(FileHandle file) {
		List<PurchasePackage> purchaseCards = new ArrayList<PurchasePackage>();
		Element root = new XmlReaderUTF().parse(file);
		int childs = root.getChildCount();
		for (int i=0;i<childs; i++) {
			Element e = root.getChild(i);
			String sku = e.get(PACKAGE_SKU);
			String nameKey = e.get(PACKAGE_NAME_KEY);
			String image = e.get(PACKAGE_IMAGE_NAME);
			String textKey = e.get(PACKAGE_TEXT_KEY);
			String price = e.get(PACKAGE_PRICE, "ERROR");
			PurchasePackage pp = new PurchasePackage(nameKey, image, textKey, price, sku);
			int counts = e.getChildCount();
			for (int j = 0; j<counts; j++) {
				pp.addCardKey(e.getChild(j).getText());
			}
			purchaseCards.add(pp);
		}
		return purchaseCards;
	}
	
	/**
	 * Tile packages carry only a name key and an image; any nested elements are ignored.
	 */
	public static List<TilePackage> getTilePackages(FileHandle file) {
		List<TilePackage> availablePackages = new ArrayList<TilePackage>();
		Element root = new XmlReaderUTF().parse(file);
		int childs = root.getChildCount();
		for (int i = 0; i < childs; i++) {
			Element e = root.getChild(i);
			String nameKey = e.get(TILE_NAME_KEY);
			String image = e.get(TILE_IMAGE_NAME);
			TilePackage tilePackage = new TilePackage(nameKey, image);
			availablePackages.add(tilePackage);
		}
		return availablePackages;
	}

	/**
	 * Builds one CardDescription per child and sorts it into the per-mode lists. A card stays out
	 * of every mode list when preferences mark it disabled, when its purchase package is not
	 * bought, or when its card set is not opened; both lookups are keyed by imageName. Every card,
	 * enabled or not, still goes into the all-cards list.
	 */
	public static CardPackage getCardPackage(FileHandle file) {
		int orig;
		int hard;
		int ult;
		String imageName;
		String textKey;
		int weight;
		String ext;
		String author;
		Map<String, PurchasePackage> purchaseCardMap = MainGame.inst().getPurchasesStorage().getPurchaseCardStatus();
		PurchasePackage pp;
		Integer timerInteger;
		CardDescription card;
		Map<String, CardSet> keyToSetMap = MainGame.inst().getCardSetStorage().prepareCardKeyToSetMap();
		CardSet cardSet;
		Element root = new XmlReaderUTF().parse(file);
		int cardsCounts = root.getChildCount();	
		List<CardDescription> commonCardsList = new ArrayList<CardDescription>();
		List<CardDescription> hardCardsList = new ArrayList<CardDescription>();
		List<CardDescription> ultCardsList = new ArrayList<CardDescription>();
		List<CardDescription> allCardsList = new ArrayList<CardDescription>();
		boolean cardDisabled;
		for (int i = 0; i < cardsCounts; i++) {
			Element e = root.getChild(i);
			imageName = e.get(IMAGE_NAME);
			textKey = e.get(TEXT_KEY);
			// A missing weight attribute defaults to 1.
			weight = e.getIntAttribute(WEIGHT, 1);
			orig = e.getIntAttribute(ORIGINAL_MODE, 1);
			// A missing mode flag counts as 1, and any value other than 1 counts as off:
			// mode_hard="2" becomes 0, so the card stays out of the hard list.
			orig = orig==1?1:0;
			hard = e.getIntAttribute(HARDCORE_MODE, 1);
			hard = hard==1?1:0;
			ult = e.getIntAttribute(ULTIMATE_MODE, 1);
			ult = ult==1?1:0;
			ext = e.get(EXTENSION_CLASS, null);
			// -1 means the card has no timer
			timerInteger = e.getInt(TIMER, -1);
			// A timer written explicitly as -1 is treated the same as no timer.
			timerInteger = timerInteger==-1?null:timerInteger;
			author = e.get(AUTHOR, null);
			cardDisabled = PreferencesUtils.isCardDisabled(imageName);
				card = new CardDescription(imageName, textKey, weight, ext, timerInteger, author);
				pp = purchaseCardMap.get(imageName);
				if (pp != null) {
					card.setPurchasePackage(pp);
					// The checks are OR-ed, so once one check disables the card, a later check
					// cannot enable it again.
					cardDisabled |= !pp.isBought();
				}
				cardSet = keyToSetMap.get(imageName);
				if (cardSet != null) {
					card.setCardSet(cardSet);
					cardDisabled |= !cardSet.isOpened();
				}
				// A card can land in several mode lists at once, sharing one CardDescription
				// instance.
				if (!cardDisabled) {
					if (orig == 1) {
						commonCardsList.add(card); 
					}
					if (hard == 1) {
						hardCardsList.add(card);
					}
					if (ult == 1) {
						ultCardsList.add(card);
					}
				}
				allCardsList.add(card);
		}
		return new CardPackage(commonCardsList, hardCardsList, ultCardsList, allCardsList);
	}

	/**
	 * Appends the card's text key, its English text and a blank line. As a side effect it switches
	 * the global Localization locale to EN and leaves it there.
	 */
	private static void appendToWriter(CardDescription card, StringBuilder logBuilder) {
		logBuilder.append(card.getTextKey());
		logBuilder.append("\n");
		Localization.setLocale(SevenLocale.EN);
		logBuilder.append(Localization.getTextForLocalization(card.getTextKey()));
		logBuilder.append("\n");
		logBuilder.append("\n");
		
	}
}
