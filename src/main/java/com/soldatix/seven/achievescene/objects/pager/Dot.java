/*
 * A small tappable pager dot tied to one screen number. It draws the "dot" region of the
 * "environment" atlas in solid white when selected and in translucent white otherwise. Selection
 * is only a flag that is read at draw time.
 */
package com.soldatix.seven.achievescene.objects.pager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

class Dot extends Button {

    public final static float SIZE = 0.1f;
    /**
     * The screen index this dot stands for; Pager's click action passes it to the camera
     * controller.
     */
    private final int screenNumber;

    private boolean isSelected = false;

    public Dot(float x, float y, int screenNumber) {
        super(x, y, SIZE, SIZE);
        this.screenNumber = screenNumber;

        origin.set(0.5f, 0.5f);
        setDrawBehavior(new DotDrawBehavior(new RegionContainer("environment", "dot", this), this));

        setTouchable(true);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public int getScreenNumber() {
        return screenNumber;
    }

    private class DotDrawBehavior extends BasicDrawBehavior {

        private final Color selectedColor = Color.valueOf("ffffffff");
        /**
         * The colours are RRGGBBAA hex, so the unselected alpha 0x44 is 68/255, about 0.27.
         */
        private final Color unselectedColor = Color.valueOf("ffffff44");

        public DotDrawBehavior(GraphicContainer graphicContainer, BaseObject obj) {
            super(graphicContainer, obj);
        }

        @Override
        public void preChildrenDraw(SpriteBatch batch, float parentAlpha) {
            // The tint is applied again on every draw, before the base behaviour renders, so a
            // change made with setSelected shows on the next draw.
            graphicContainer.setColor(Dot.this.isSelected() ? selectedColor : unselectedColor);
            super.preChildrenDraw(batch, parentAlpha);
        }
    }
}
