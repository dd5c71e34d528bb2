/*
 * Callback through which the menu logic asks for the background to be repainted.
 */
package com.soldatix.seven.menuscene;

public interface BackgroundController {
    void redrawBackground();
}
