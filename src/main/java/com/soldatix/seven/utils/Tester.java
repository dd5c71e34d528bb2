/*
 * Checks that every card text key resolves in each locale. It builds a MainGame with a do-nothing
 * Starter and debug params, then loads localization strings and cards.xml from a fixed assets
 * folder. Finally it looks up the original and hardcore cards' texts for every locale.
 */
package com.soldatix.seven.utils;

import com.badlogic.gdx.files.FileHandle;
import com.soldatix.seven.AppParams;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.Starter;
import com.soldatix.seven.gamescene.CardDescription;

import java.util.List;

public class Tester {
	public static final String ASSETS_PATH = "E:/Programming/workspace/FirstGameRepo/Android/assets";

	public static void main(String[] args) {
		testCardStrings();
	}

	public static void testCardStrings() {
		AppParams params = new AppParams();
		params.debug = true;
		new MainGame(new Starter() {

			@Override
			public void sendEmail(String email) {
			}

			@Override
			public void reportSpellingError(String email, String cardImageName, String localeName, String cardText) {
			}
		}, params);

		// Initializing localization to be able to get strings.
		new XmlParser();
		Localization.initialize(XmlParser.getLocalizationMap(ASSETS_PATH+"/configuration/strings_"));

		// Getting a cards.xml file.
		new XmlParser();
		CardPackage cardPackage = XmlParser.getCardPackage(new FileHandle(ASSETS_PATH+"/configuration/cards.xml"));

		// Testing for each language.
		for (Localization.SevenLocale locale : Localization.SevenLocale.values()) {
			// The lookups in testCards read the locale set here, so each pass checks that
			// language.
			Localization.setLocale(locale);
			System.out.println(locale);
			testCards(cardPackage.getOriginalCards());
			testCards(cardPackage.getHardcoreCards());
		}

		System.out.println("TEST IS GOOD");
	}

	private static void testCards(List<CardDescription> cards) {
		for (CardDescription card : cards) {
			TextDescription text = Localization.getTextDescriptionWithoutParsing(card.getTextKey());
			// A null result throws NullPointerException here, ending the run before "TEST IS GOOD"
			// prints.
			text.getText();
			System.out.println(card.getTextKey() + " exist");
		}
	}
}
