/*
 * Shows one decimal digit as a sprite. setNumber clamps the value to 0..9, and the inner draw
 * behavior uses that value as an index into ten regions loaded from the electro_card atlas. The
 * object starts with drawing and touch disabled.
 */
package com.soldatix.seven.gamescene.objects.cards.electrocardobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.drawbehaviors.DrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

import java.util.ArrayList;

public class Digit extends BaseObject {
    private int number = 0;

    public Digit(float x, float y, float width, float height) {
        super(x, y, width, height);

        origin.set(0.5f, 0.5f);

        setColor(Color.GREEN);
        setDrawable(false);
        setTouchable(false);

        setDrawBehavior(new DigitDrawBehavior("electro_card", this));
    }

    public void setNumber(int number) {
        // Returns early when the value is unchanged; out-of-range input still goes through the
        // clamp below.
        if (this.number == number) return;

        // Clamping keeps the value a valid index into the ten loaded graphics: 12 becomes 9 and -3
        // becomes 0.
        if (number > 9) {
            number = 9;
        } else if (number < 0) {
            number = 0;
        }
        this.number = number;
    }

    private class DigitDrawBehavior extends DrawBehavior {
        private ArrayList<GraphicContainer> digitGraphics = new ArrayList<GraphicContainer>();
        private final String atlasName;

        public DigitDrawBehavior(String atlasName, Digit managedObject) {
            super(managedObject);
            this.atlasName = atlasName;

            loadDigits();
        }

        private void loadDigits() {
            // Loads num0 through num9 in order, so each list index equals the digit it shows.
            for (int i = 0; i < 10; i++) {
                digitGraphics.add(i, new RegionContainer(atlasName, "num" + i, managedObject));
            }
        }

        @Override
        public void preChildrenDraw(SpriteBatch batch, float delta) {
            // number starts at 0 and setNumber keeps it within 0..9, so this get stays inside the
            // list.
            digitGraphics.get(((Digit) managedObject).number).draw(batch);
        }

        @Override
        public void postChildrenDraw(SpriteBatch batch, float delta) {
        }
    }
}
