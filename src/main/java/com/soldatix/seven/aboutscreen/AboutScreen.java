/*
 * Pairs an AboutRenderer with an AboutLogic to form the about screen.
 */
package com.soldatix.seven.aboutscreen;

import com.soldatix.seven.engine.BaseScreen;

public class AboutScreen extends BaseScreen
{
    public AboutScreen()
    {
        super(new AboutRenderer(), new AboutLogic());
    }
}
