/*
 * Parses XML from a byte stream by decoding it as UTF-8 before passing it to libGDX's XmlReader.
 */
package com.soldatix.seven.utils;

import com.badlogic.gdx.utils.XmlReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class XmlReaderUTF extends XmlReader {

	@Override
	public Element parse(InputStream input) {
		try {
			return super.parse(new InputStreamReader(input, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
}
