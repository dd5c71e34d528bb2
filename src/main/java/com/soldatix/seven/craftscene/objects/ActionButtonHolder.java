package com.soldatix.seven.craftscene.objects;

/**
 * Callback a button fires after its active state changes, so the owner can lay the buttons out
 * again.
 */
public interface ActionButtonHolder {
    void onButtonsChanged();
}
