/*
 * Runs the about screen: keeps one AboutPanel among the drawn objects, starts its throw-in
 * animation when fade-out begins, sends the two button callbacks to the game's email and store
 * actions, and on back closes to ShowMenuScreen.
 */
package com.soldatix.seven.aboutscreen;

import com.soldatix.seven.MainGame;
import com.soldatix.seven.aboutscreen.objects.AboutPanel;
import com.soldatix.seven.aboutscreen.objects.AboutPanelListener;
import com.soldatix.seven.engine.BaseLogic;

public class AboutLogic extends BaseLogic implements AboutPanelListener
{
    private AboutPanel aboutPanel = new AboutPanel(this);

    public AboutLogic()
    {
        drawableObjects.add(aboutPanel);
    }

    @Override
    public void onStartFadeOut()
    {
        aboutPanel.performThrowIn();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        close(new ShowMenuScreen());
    }

    @Override
    public void OnEmailButtonPressed()
    {
        MainGame.inst().sendEmail();
    }

    @Override
    public void OnStoreButtonPressed()
    {
        MainGame.inst().goToStorePage();
    }
}
