/*
 * A round button that shows an image for a language. LangButtonDrawBehavior extends the
 * pressed-overlap behavior with round back and overlap regions and adds a light-shadow layer. The
 * button's setLocale forwards to the behavior, which swaps out the language image container.
 * Drawing runs the base pre-children step, then the language image, then the light shadow on top.
 */
package com.soldatix.seven.menuscene.objects.backgroundselector;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.ButtonPressedOverlapDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;
import com.soldatix.seven.utils.Localization;

public class LanguageButton extends Button {

    /**
     * Kept as a typed field so setLocale can reach the behavior's own setLocale.
     */
    private final LangButtonDrawBehavior drawBehavior;

    public LanguageButton(float x, float y, float width, float height) {
        super(x, y, width, height);

        drawBehavior = new LangButtonDrawBehavior(this);
        setDrawBehavior(drawBehavior);
    }

    public void setLocale(Localization.SevenLocale sevenLocale) {
        drawBehavior.setLocale(sevenLocale);
    }

    private static class LangButtonDrawBehavior extends ButtonPressedOverlapDrawBehavior {

        private final GraphicContainer lightShadow;
        private GraphicContainer langImage;

        private final Button button;

        public LangButtonDrawBehavior(Button button) {
            super(
                    new RegionContainer("environment", "roundbutton_back", button),
                    new RegionContainer("environment", "roundbutton_overlap", button),
                    button);

            lightShadow = new RegionContainer("environment", "roundbutton_lightshadow", button);
            registerGraphicContainer(lightShadow);

            this.button = button;
        }

        /**
         * The previous image is unregistered and disposed before it is replaced, so repeated calls
         * do not pile up containers. For a locale with no case, an error is logged and langImage
         * stays null, so no language image is drawn.
         */
        public void setLocale(Localization.SevenLocale sevenLocale) {
            // reset image, if it not null
            if (langImage != null) {
                unregisterGraphicsContainer(langImage);
                langImage.dispose();
                langImage = null;
            }

            switch (sevenLocale) {
                case RU: langImage = new RegionContainer("environment", "rb_lang_rus", managedObject); break;
                case EN: langImage = new RegionContainer("environment", "rb_lang_eng", managedObject); break;
                case CZ: langImage = new RegionContainer("environment", "rb_lang_cze", managedObject); break;
                case PT: langImage = new RegionContainer("environment", "rb_lang_por", managedObject); break;
                case ES: langImage = new RegionContainer("environment", "rb_lang_esp", managedObject); break;
                case DE: langImage = new RegionContainer("environment", "rb_lang_deu", managedObject); break;
                case PL: langImage = new RegionContainer("environment", "rb_lang_pol", managedObject); break;
                case FR: langImage = new RegionContainer("environment", "rb_lang_fre", managedObject); break;
                default: {
                    Gdx.app.error("LanguageButton", "Lang image for locale: " + sevenLocale + " is not defined.");
                }
            }

            // register new image
            if (langImage != null) {
                registerGraphicContainer(langImage);
            }
        }

        @Override
        public void preChildrenDraw(SpriteBatch batch, float parentAlpha) {
            super.preChildrenDraw(batch, parentAlpha);
            // draw language image
            if (langImage != null) {
                langImage.draw(batch);
            }
            // Drawn last so it layers over the language image.
            lightShadow.draw(batch);
        }
    }
}
