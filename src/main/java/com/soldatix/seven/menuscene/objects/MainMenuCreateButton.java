/*
 * A main-menu button that shows an advertising "create" background until the stored preference
 * says a custom card has been suggested. After that it falls back to the normal released
 * background.
 */
package com.soldatix.seven.menuscene.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.soldatix.seven.utils.PreferencesUtils;
import com.soldatix.seven.utils.TextureProvider;

public class MainMenuCreateButton extends MainMenuButton {

    public MainMenuCreateButton(float x, float y, String key) {
        super(x, y, key);
    }

    @Override
    protected TextureRegion getBackTextureRegion() {
        // The preference is read each time the face is rendered, so a later rebuild picks up a
        // changed flag.
        boolean isCustomCardSuggested = PreferencesUtils.isCustomCardSuggested();

        // Once the user has suggested a custom card, show usual (non-advertising) button background.
        if (isCustomCardSuggested) {
            return super.getBackTextureRegion();
        }

        return TextureProvider.getInstance().obtainRegion("environment", "menu_button_create_released");
    }
}
