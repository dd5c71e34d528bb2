/*
 * Provides a touchable button that reports a text error in the card currently shown. It has two
 * frame-buffered faces, released and pressed. Each face stretches a button image loaded from
 * internal assets over the buffer and draws a white localized caption on it. On click,
 * OnClickAction reads the current card from the CardOwner and passes that card's image name and
 * task text to MainGame.reportSpellingError.
 */
package com.soldatix.seven.gamescene.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.ObjectsManager;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicButtonDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.gamescene.CardOwner;
import com.soldatix.seven.gamescene.objects.cards.Card;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

public class ReportErrorButton extends Button {

    public static final float WIDTH = 2f;
    public static final float HEIGHT = 0.2026f;

    /**
     * The buffer scale is 2 on large screens and 1.5 otherwise, giving a 612 by 62 or a 459 by 46
     * buffer; the fractional 46.5 is truncated.
     */
    private static final float BUFFER_SCALE_COEF = BaseRenderer.isLargeScreen() ? 2f : 1.5f;

    public static final int BUFFER_W = (int) (306f * BUFFER_SCALE_COEF);
    public static final int BUFFER_H = (int) (31f * BUFFER_SCALE_COEF);

    private final CardOwner cardOwner;
    private ObjectsManager objectHolder;

    public ReportErrorButton(float x, float y, CardOwner cardOwner) {
        super(x, y, WIDTH, HEIGHT);

        this.cardOwner = cardOwner;
        origin.set(0.f, 0.5f);
        setOpacity(1f);
        setTouchable(true);

        // The first container draws the released image and the second the pressed one.
        setDrawBehavior(new BasicButtonDrawBehavior(
                new FrameBufferContainer(new ReportButtonDrawFunction(true), BUFFER_W, BUFFER_H, this),
                new FrameBufferContainer(new ReportButtonDrawFunction(false), BUFFER_W, BUFFER_H, this),
                this
        ));

        // The click action keeps its own CardOwner reference and asks it for the current card at
        // click time, not at construction.
        setOnClickCommand(new OnClickAction(cardOwner));
    }

    private class ReportButtonDrawFunction implements DrawFunction {
        /**
         * The text centre x is this coefficient times half the width, about 0.441 of the width,
         * for example about 270 pixels on a 612-pixel buffer.
         */
        private static final float TEXT_RIGHT_CORNER_COEF = 0.88235295f;
        /**
         * The text centre sits about two thirds of the way up the buffer, for example about 41
         * pixels on a 62-pixel buffer.
         */
        private static final float TEXT_Y_COEF = 0.66179997f;
        private final boolean released;

        private ReportButtonDrawFunction(boolean released) {
            this.released = released;
        }

        @Override
        public Disposable[] draw(SpriteBatch batch, int width, int height) {
            // A new Texture is loaded from file on every draw and returned in the array below, so
            // the caller holds it after drawing.
            Texture img = this.released ? getReleasedImage() : getPressedImage();
            TextDescription textDescription = Localization.getTextDescription("grammar_error_report");
            batch.draw(img, 0, 0, width, height);
            // The font size is scaled by the same coefficient as the buffer so the text keeps its
            // size relative to the button.
            TextureProvider.getInstance().drawText(batch, textDescription.getText(),
                    width * TEXT_RIGHT_CORNER_COEF * 0.5f, height * TEXT_Y_COEF, 0.5f, 0.5f, textDescription.getFontSize() * BUFFER_SCALE_COEF, Color.WHITE);
            return new Disposable[]{img};
        }

        private Texture getReleasedImage() {
            return new Texture(Gdx.files.internal("single/grammar_error_report_button_released.png"));
        }

        private Texture getPressedImage() {
            return new Texture(Gdx.files.internal("single/grammar_error_report_button_pressed.png"));
        }
    }

    private class OnClickAction implements DelegateAction {

        private final CardOwner cardOwner;

        public OnClickAction(CardOwner cardOwner) {
            this.cardOwner = cardOwner;
        }

        @Override
        public void run() {
            Card card = cardOwner.getCurrentCard();
            // The image name and task text together identify the card in the report.
            String imageName = card.getImageName();
            String description = card.getTaskText();
            MainGame.inst().reportSpellingError(imageName, description);
        }
    }
}
