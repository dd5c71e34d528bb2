/*
 * Keeps a list of internal bundle paths and, on each language change, rebuilds the BundlePack with
 * one bundle per path for that language; string lookups then go through the pack. Paths must be
 * added before setCurrentLanguageAndLoad, because paths added later are not loaded until the next
 * call.
 */
package com.soldatix.common.i18n;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public class I18NBundleManager {
    private final Array<String> resources;
    private final BundlePack bundlePack;

    private Language currentLanguage;

    public I18NBundleManager() {
        resources = new Array<>();
        // This is a global libGDX switch that affects every I18NBundle. It makes missing keys
        // return a placeholder, which BundlePack needs in order to move on to the next bundle.
        I18NBundle.setExceptionOnMissingKey(false);
        bundlePack = new BundlePack();
    }

    public void addResourcePath(String path) {
        resources.add(path);
    }

    public void setCurrentLanguageAndLoad(Language language) {
        currentLanguage = language;

        bundlePack.clear();
        for (String resPath : resources) {
            I18NBundle bundle = I18NBundle.createBundle(Gdx.files.internal(resPath), new Locale(language.languageKey));
            bundlePack.addBundle(bundle);
        }
    }

    public String getString(String key) {
        return bundlePack.get(key);
    }

    public String formatString(String key, Object... args) {
        return bundlePack.format(key, args);
    }

    public Language getCurrentLanguage() {
        return currentLanguage;
    }
}
