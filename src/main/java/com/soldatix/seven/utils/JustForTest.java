/*
 * Writes a two-entry localisation XML, with key, ru and en attributes per string, to external
 * storage. It prints the file, then parses it back into a per-locale map as a manual round-trip
 * check.
 */
package com.soldatix.seven.utils;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

public class JustForTest extends Game {
	
	@Override
	public void create() {
		StringWriter sw = new StringWriter();
		XmlWriter xmlWriter = new XmlWriter(sw);
		try {
			xmlWriter.element("strings").
				element("string").attribute("key", "ka").attribute("ru","дуся").attribute("en", "kakaka").pop().
				element("string").attribute("key", "kala").attribute("ru", "муся").attribute("en", "kakaka2").pop();
			// Closing the writer ends the open elements, so the buffer holds complete XML before
			// it is printed and saved.
			xmlWriter.close();
			sw.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("Error wr.");
		}
		System.out.println(sw);
		FileHandle fh = Gdx.files.external("configuration\\strings.xml");
		// Passing false overwrites any earlier file instead of appending to it.
		fh.writeString(sw.toString(), false);
		System.out.println(fh.readString());
		
		new XmlParser();
		Map<Localization.SevenLocale, Map<String, String>> map = XmlParser.getLocalizationMap(fh);
		map.get(Localization.SevenLocale.EN);
	}

}
