/*
 * Expands "#key#" markers in text by replacing each one with an entry from a per-locale table of
 * word lists supplied through initialize. parse draws random entries for the current game locale
 * and falls back to the EN table when a key or enough entries are missing. parseForLocalization
 * takes the first entries of the given locale. Each step replaces the first remaining match, and
 * the scan resumes at the replaced position, so inserted text is scanned too.
 */
package com.soldatix.seven.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.soldatix.seven.MainGame;

import java.util.Map;

public class RandomParser {
	private static final String PATTERN_TOKEN = "#";
	/**
	 * Keyed by locale, then by pattern key; it must be set through initialize before either parse
	 * method reaches a marker.
	 */
	public static Map<Localization.SevenLocale, Map<String, Array<String>>> patterns;
	
	public static void initialize(Map<Localization.SevenLocale, Map<String, Array<String>>> patterns) {
		RandomParser.patterns = patterns;
	}
	
	public static String parse(String text) {
		if (text == null) {
			throw new NullPointerException("Someone wants to parse something empty - parameter \"text\" is null");
		}
		// Fast checking for parsing necessity.
		if (!text.contains(PATTERN_TOKEN)) return text;
		
		// Initializations.
		String s = new String(text);
		Localization.SevenLocale locale = MainGame.inst().getLocale();
		
		// Main routine.
		for (int i = s.indexOf(PATTERN_TOKEN, 0); i != -1; i = s.indexOf(PATTERN_TOKEN, i)) {
			// The key lies between this marker and the next one, so "#name#" gives key "name"; a
			// lone marker with no closing one raises an exception.
			int start = i+1;
			int end = s.indexOf(PATTERN_TOKEN, start);
			if (end == -1) {
				throw new RuntimeException("Not completed pattern usage!");
			}
			
			String key = s.substring(start, end);
			Array<String> arr = patterns.get(locale).get(key);
			
			if (arr == null) arr = getDefaultPatterns(key);
			
			// Builds four distinct entries drawn without repeats from a copy, so the table itself
			// is untouched, e.g. "a, c, b, d."; fewer than four entries switches to the EN list.
			if ("story_words".equals(key)) {
				if (arr.size < 4) arr = getDefaultPatterns(key);
				Array<String> origin = new Array<String>(arr);
				
				StringBuilder sb = new StringBuilder();
				addStoryWord(origin, sb);
				sb.append(", ");
				addStoryWord(origin, sb);
				sb.append(", ");
				addStoryWord(origin, sb);
				sb.append(", ");
				addStoryWord(origin, sb);
				sb.append(".");
				
				s = replacePattern(s, key, sb.toString());
				
			} else if ("sainttimes".equals(key)) {
				// One random entry fills the first two markers, so "#sainttimes# ... #sainttimes#"
				// shows the same word twice.
				String str = arr.random();
				s = replacePattern(s, key, str);
				s = replacePattern(s, key, str);
				
			} else if ("complimentword".equals(key)) {
				s = replaceWithoutRepeat(s, key, locale);
				
			} else {
				if (arr == null) {
					throw new RuntimeException("Invalid pattern: " + key);
				} else {
					s = replacePattern(s, key, arr.random());
				}
			}
		}
		
		return s;
	}
	
	private static String replaceWithoutRepeat(String source, String token, Localization.SevenLocale locale) {
		String fullToken = PATTERN_TOKEN+token+PATTERN_TOKEN;
		
		Array<String> arr = patterns.get(locale).get(token);
		if (arr == null) arr = getDefaultPatterns(token);
		if (arr.size < 3) arr = getDefaultPatterns(token);
		// Each marker takes an entry removed from this copy, so no two markers get the same word;
		// fewer than three entries switches to the EN list.
		Array<String> tmp = new Array<String>(arr);
		
		String s = source;
		while (s.contains(fullToken)) {
			s = replacePattern(s, token, tmp.removeIndex(rndIndex(tmp)));
		}
		return s;
	}
	
	private static Array<String> getDefaultPatterns(String key) {
		return patterns.get(Localization.SevenLocale.EN).get(key);
	}
	private static void addStoryWord(Array<String> origin, StringBuilder sb) {
		sb.append(origin.removeIndex(rndIndex(origin)));
	}
	
	/**
	 * Returns -1 for an empty list, otherwise a uniform index from 0 to size-1 inclusive.
	 */
	private static int rndIndex(Array<String> list) {
		if (list.size == 0) {
			return -1;
		} else {
			return MathUtils.random(0, list.size-1);
		}
	}
	
	/**
	 * A null replacement becomes a random entry of the EN list; only the first "#token#" match
	 * changes.
	 */
	private static String replacePattern(String s, String token, String replacement) {
		String rep = (replacement == null ? getDefaultPatterns(token).random() : replacement);
		return s.replaceFirst(PATTERN_TOKEN + token + PATTERN_TOKEN, rep);
	}
	
	// Parses the text deterministically, using the first entries of each pattern.
	// locale parameter used to get needed strings storage for translated text
	public static String parseForLocalization(String text, Localization.SevenLocale locale) {
		if (text == null) {
			throw new NullPointerException("Someone wants to parse something empty - parameter \"text\" is null");
		}
		// Fast checking for parsing necessity.
		if (!text.contains(PATTERN_TOKEN)) return text;

		// Initializations.
		String s = new String(text);
		
		// Main routine.
		for (int i = s.indexOf(PATTERN_TOKEN, 0); i != -1; i = s.indexOf(PATTERN_TOKEN, i)) {
			int start = i+1;
			int end = s.indexOf(PATTERN_TOKEN, start);
			if (end == -1) {
				throw new RuntimeException("Not completed pattern usage!");
			}
			
			String key = s.substring(start, end);
			Array<String> arr = patterns.get(locale).get(key);
			
			if ("story_words".equals(key)) {
				// Joins the first four entries with a comma and line break, ending in a period;
				// unlike parse, there is no EN fallback here.
				s = replacePattern(s, key, arr.get(0) + ",\n" + arr.get(1) + ",\n" + arr.get(2) + ",\n" + arr.get(3) + ".");
				
			} else if ("sainttimes".equals(key)) {
				String str = arr.first();
				s = replacePattern(s, key, str);
				s = replacePattern(s, key, str);
				
			} else {
				if (arr == null) {
					throw new RuntimeException("Invalid pattern: " + key);
				} else {
					s = replacePattern(s, key, arr.first());
				}
			}
		}
		
		return s;
	}
}
