/*
 * Timed card whose face is rendered into a frame buffer, with a two-digit countdown and a tinted
 * light drawn over it. The constructor builds two Digit children and a CardLight child, then a
 * TimerEngine that writes its value and colour into those digits. Each frame, draw feeds the
 * elapsed time to the timer before the normal draw. performThrowIn asks the card controller to
 * show the starter while the timer is off, and startTimer switches it on. Moving to the next or
 * previous card hides the starter and resets the timer to its start value with the digits hidden.
 */
package com.soldatix.seven.gamescene.objects.cards;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectRenderUtils;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.drawbehaviors.DrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.gamescene.objects.cards.electrocardobjects.Digit;
import com.soldatix.seven.utils.CardTextRenderUtils;
import com.soldatix.seven.utils.TextureProvider;

public class ElectroCard extends Card implements Disposable {

    public static final Color LIGHT_GREEN = new Color(0x40FF40FF);
    public static final Color LIGHT_YELLOW = new Color(0xFFFF80FF);
    public static final Color LIGHT_RED = new Color(0xFF4000FF);
    /**
     * Task text shares the Color instance used for the timer's high-count state.
     */
    public static final Color TEXT_COLOR = LIGHT_GREEN;
    private static int PCT_X = 40;
    private static int PCT_Y = 20;
    private static float DIGIT_W = 0.20000002f;
    private static float DIGIT_H = 0.35f;

    private final Rectangle textBounds;
    private Digit firstDigit;
    private Digit secondDigit;
    private final CardLight cardLight;
    private final TimerEngine timerEngine;

    public ElectroCard(String imageName, String taskText, int startDuration) {
        super(imageName, taskText);

        this.textBounds = computeTextBounds();
        // The two digits sit at the same height, mirrored about the horizontal centre; they must
        // exist before the TimerEngine below, because its constructor calls reset, which writes to
        // and hides them.
        this.firstDigit = new Digit(-0.1428f, 1.5f, DIGIT_W, DIGIT_H);
        this.secondDigit = new Digit(0.1428f, 1.5f, DIGIT_W, DIGIT_H);
        this.cardLight = new CardLight();

        addChild(firstDigit);
        addChild(secondDigit);
        addChild(cardLight);
        timerEngine = new TimerEngine(startDuration);

        // Create and assign a draw behavior.
        setDrawBehavior(new BasicDrawBehavior(
                new FrameBufferContainer(new ElectroCardDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this),
                this
        ));

        // Runs after the digits exist, because the override below also reloads their graphics.
        reloadGraphics();

        highlightColor.set(0x31610EFF);
    }

    /**
     * Only switches the countdown on; the value it counts from is whatever reset last set,
     * normally startDuration.
     */
    public void startTimer() {
        timerEngine.start();
    }

    @Override
    protected void showNextCard(Vector2 swipeVector) {
        // The starter is hidden before the base class moves on; the reset afterwards restores
        // startDuration and hides the digits, so the card starts over if it is shown again.
        cardController.hideElectroStarter();
        super.showNextCard(swipeVector);
        timerEngine.reset();
    }

    @Override
    public void showPreviousCard() {
        super.showPreviousCard();
        cardController.hideElectroStarter();
        timerEngine.reset();
    }

    @Override
    public void performThrowIn() {
        super.performThrowIn();
        // The starter is offered only while the countdown is off, so a running timer is not
        // offered a second start.
        if (!timerEngine.isEnabled()) {
            cardController.showElectroStarter(this);
        }
    }

    @Override
    public void draw(SpriteBatch batch, float delta) {
        // The timer advances before super.draw, so the digits and light drawn this frame already
        // show the new value; time only passes while the card is being drawn.
        timerEngine.update(delta);
        super.draw(batch, delta);
    }

    @Override
    public void reloadGraphics() {
        super.reloadGraphics();
        // The digits hold their own graphics and are reloaded together with the card face.
        firstDigit.reloadGraphics();
        secondDigit.reloadGraphics();
    }

    private Rectangle computeTextBounds() {
        // Fixed text area in frame-buffer pixels: x 38, y 444, 404 wide and 190 high.
        return new Rectangle(38, 444, 404, 190);
    }

    private class ElectroCardDrawFunction implements DrawFunction {
        @Override
        public Disposable[] draw(SpriteBatch batch, int w, int h) {
            Texture bg = getCardImage();

            // The electro frame fills the whole buffer first, then the card picture is drawn over
            // it, and the text goes on top of both.
            TextureRegion electroCard = TextureProvider.getInstance().obtainRegion("electro_card", "card_electro");
            batch.setColor(Color.WHITE);
            batch.draw(electroCard, 0, 0, w, h);

            batch.draw(bg, PCT_X, PCT_Y, PCT_SIDE, PCT_SIDE);

            final BitmapFont font = TextureProvider.getInstance().getFontManager().getFont("consolas");
            CardTextRenderUtils.drawCardText(batch, getTaskText(), textBounds, font, TEXT_COLOR);

            // Only the card picture is in the returned array; the frame region comes from the
            // shared TextureProvider atlas.
            return new Disposable[] {bg};
        }
    }

    /**
     * Zero-sized, untouchable child that exists only to draw the lights after the other children.
     */
    private class CardLight extends BaseObject {
        public CardLight() {
            super(0, 0, 0, 0);
            setTouchable(false);
            setDrawBehavior(new CardLightDrawBehavior());
        }

        private class CardLightDrawBehavior extends DrawBehavior {
            private final TextureRegion region = TextureProvider.getInstance().obtainRegion("electro_card", "card_electro_lights");

            public CardLightDrawBehavior() {
                // The managed object is the outer card, so drawRegion stretches the lights over
                // the card rather than over this zero-sized child.
                super(ElectroCard.this);
            }

            @Override
            public void preChildrenDraw(SpriteBatch batch, float parentAlpha) {
                // Do nothing
            }

            @Override
            public void postChildrenDraw(SpriteBatch batch, float parentAlpha) {
                // Lights appear only while the countdown runs, tinted green, yellow or red by the
                // remaining value.
                if (timerEngine.isEnabled()) {
                    BaseObjectRenderUtils.drawRegion(batch, managedObject, region, timerEngine.getColor());
                }
            }
        }
    }

    /** Counter store a number from 00 to 99. */
    private class TimerEngine {
        private int counterNumber = 0;
        /**
         * Fractional seconds carried between frames until a whole second has built up.
         */
        private float deltaCounter;
        private final int startDuration;
        private boolean enabled;

        private TimerEngine(int startDuration) {
            this.startDuration = startDuration;
            reset();
        }

        public void reset() {
            // Restores startDuration, clamped to 0..99, and pushes it to the digits, then disables
            // the timer and hides both digits.
            setNumber(startDuration);
            updateDigitObjects();

            enabled = false;
            firstDigit.setDrawable(false);
            secondDigit.setDrawable(false);
        }

        public void start() {
            enabled = true;
            firstDigit.setDrawable(true);
            secondDigit.setDrawable(true);
            MainGame.inst().getSounds().play("starttimer", 0.7f);
        }

        /**
         * Clamps to the two-digit range: 120 becomes 99 and -3 becomes 0.
         */
        public void setNumber(int counterNumber) {
            if (counterNumber > 99) {
                counterNumber = 99;
            } else if (counterNumber < 0) {
                counterNumber = 0;
            }
            this.counterNumber = counterNumber;
        }

        public int getFirstDigit() {
            // For 47, getFirstDigit gives 4 and getSecondDigit gives 7.
            return counterNumber/10;
        }

        public int getSecondDigit() {
            return counterNumber%10;
        }

        public Color getColor() {
            // Above 5 is green, exactly 0 is red, and 1 to 5 is yellow, the same range in which
            // update plays the tick sound.
            if (counterNumber > 5) {
                return LIGHT_GREEN;
            } else if (counterNumber == 0) {
                return LIGHT_RED;
            }
            return LIGHT_YELLOW;
        }

        public void update(float delta) {
            if (enabled) {
                // At zero the timer stops accumulating, so the end sound plays only once.
                if (counterNumber == 0) {
                    return;
                }
                deltaCounter += delta;
                if (deltaCounter >= 1) {
                    // Whole seconds are consumed and the remainder kept: 0.9 carried plus a 1.3
                    // frame gives 2.2, so steps is 2, deltaCounter becomes 0.2 and 10 drops to 8;
                    // a long frame can skip values, and setNumber stops the count at 0.
                    int steps = (int)(deltaCounter / 1);
                    deltaCounter -= steps * 1;
                    setNumber(counterNumber - steps);
                    if (counterNumber == 0) {
                        // The end sound plays on reaching zero, and each step that lands on 1 to 5
                        // plays a tick.
                        MainGame.inst().getSounds().play("endtimer", 1f);
                    } else if (counterNumber <= 5) {
                        MainGame.inst().getSounds().play("timertick", 0.5f);
                    }
                    // The digits are refreshed only on frames where the value changed.
                    updateDigitObjects();
                }
            }
        }

        private void updateDigitObjects() {
            firstDigit.setNumber(getFirstDigit());
            firstDigit.setColor(getColor());
            secondDigit.setNumber(getSecondDigit());
            secondDigit.setColor(getColor());
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
