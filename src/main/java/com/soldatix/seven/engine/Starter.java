/*
 * Platform hooks for sending an email and reporting a spelling error in a card's text.
 */
package com.soldatix.seven.engine;

public interface Starter {

	public void sendEmail(String email);
	public void reportSpellingError(String email, String cardImageName, String localeName, String cardText);
}
