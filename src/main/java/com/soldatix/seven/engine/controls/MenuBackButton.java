/*
 * Back button placed near the top-left of the canvas, using the menu button's indent and size,
 * whose click forwards to the logic's backPressed.
 */
package com.soldatix.seven.engine.controls;

import com.badlogic.gdx.graphics.Color;
import com.soldatix.seven.engine.BaseLogic;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.drawbehaviors.ButtonColorPressDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

public class MenuBackButton extends Button {

    public MenuBackButton(final BaseLogic logic) {
        // The y is the canvas height minus the indent, so with INDENT 0.05 the button is anchored
        // 0.05 units below the top edge.
        super(MenuContextButton.INDENT, BaseRenderer.C_HEIGHT - MenuContextButton.INDENT, MenuContextButton.SIZE, MenuContextButton.SIZE);

        setOrigin(0, 1);

        setDrawBehavior(new ButtonColorPressDrawBehavior(
                new RegionContainer("environment", "btn_back_single", this),
                new Color(0f, 0.5f, 0.75f, 1f),  this));

        setOnClickCommand(new DelegateAction() {
            @Override
            public void run() {
                logic.backPressed();
            }
        });
    }

}
