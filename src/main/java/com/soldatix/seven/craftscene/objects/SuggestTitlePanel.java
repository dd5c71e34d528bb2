/*
 * A title panel for the suggest screen built from its atlas, with a localized title and an extra
 * help button. After the base layout, the help button is pinned to the right edge and centred
 * vertically in the top band, whose height is getRealHeight.
 */
package com.soldatix.seven.craftscene.objects;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.soldatix.seven.engine.scene2.TitlePanel;
import com.soldatix.seven.utils.Localization;

public class SuggestTitlePanel extends TitlePanel {

    private final TitleMenuButton btnHelp;

    public SuggestTitlePanel(AssetManager assets) {
        super(assets.get("atlases/suggest_screen.atlas", TextureAtlas.class));

        btnHelp = new TitleMenuButton(atlas.findRegion("btn_title_help"));
        addActor(btnHelp);

        setTitleText(Localization.getString("suggestion_screen_title"));
    }

    public Image getHelpButton() {
        return btnHelp;
    }

    @Override
    public void layout() {
        super.layout();

        final float menuBtnHeight = getRealHeight();
        // Layout button help
        btnHelp.setPosition(getWidth(), getHeight() - menuBtnHeight + menuBtnHeight * 0.5f, Align.right);
    }
}
