/*
 * A square button, SIDE units on each side, drawn with released and pressed regions. A click
 * starts the timer through the given controller and then throws out the object this button belongs
 * to.
 */
package com.soldatix.seven.gamescene.objects.cards.electrocardobjects;

import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicButtonDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

public class ElectroLaunchButton extends Button {

    public static final float SIDE = 0.5F;

    private final ElectroCardController cardController;

    public ElectroLaunchButton(float x, float y, ElectroCardController cardController) {
        super(x, y, SIDE, SIDE);
        this.cardController = cardController;

        origin.set(0.5f, 0.5f);

        setDrawBehavior(new BasicButtonDrawBehavior(
                new RegionContainer("environment", "button_electro_released", this),
                new RegionContainer("environment", "button_electro_pressed", this),
                this));
    }

    @Override
    protected void onClick() {
        super.onClick();
        // The timer starts before the throw-out, so the launch is registered even while the panel
        // animates away.
        cardController.startTimer();
        parent.performThrowOut();
    }
}
