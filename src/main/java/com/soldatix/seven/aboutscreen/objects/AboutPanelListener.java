/*
 * Callbacks that the about panel calls when its email or store button is clicked.
 */
package com.soldatix.seven.aboutscreen.objects;

public interface AboutPanelListener
{
    public void OnEmailButtonPressed();
    public void OnStoreButtonPressed();
}
