/*
 * Looks up localized strings across several libGDX bundles in the order they were added. The first
 * bundle that has the key supplies the result, and MissingResourceException is thrown when none of
 * them has it. This depends on bundles returning the ???key??? placeholder for absent keys instead
 * of throwing.
 */
package com.soldatix.common.i18n;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.MissingResourceException;

class BundlePack {
    private final Array<I18NBundle> bundles;

    public BundlePack() {
        bundles = new Array<>();
    }

    public void addBundle(I18NBundle bundle) {
        bundles.add(bundle);
    }

    public String get(String key) {
        for (int i = 0; i < bundles.size; i++) {
            I18NBundle bundle = bundles.get(i);
            String result = bundle.get(key);
            // A bundle without the key returns this placeholder, so any other result counts as
            // found. An empty pack falls straight through to the exception.
            if (!result.equals(getMissingStringResult(key))) {
                return result;
            }
        }
        throw new MissingResourceException("Can't find bundle key " + key, getClass().getName(), key);
    }

    public String format(String key, Object... args) {
        for (int i = 0; i < bundles.size; i++) {
            I18NBundle bundle = bundles.get(i);
            String result = bundle.format(key, args);
            if (!result.equals(getMissingStringResult(key))) {
                return result;
            }
        }
        throw new MissingResourceException("Can't find bundle key " + key, getClass().getName(), key);
    }

    private String getMissingStringResult(String key) {
        return "???" + key + "???";
    }

    public void clear() {
        bundles.clear();
    }
}
