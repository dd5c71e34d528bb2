package com.soldatix.seven.engine;

/**
 * Platform services supplied by the launcher.
 */
public interface Starter {

	public void sendEmail(String subject);
	public void reportSpellingError(String email, String subject, String version, String message);
}
