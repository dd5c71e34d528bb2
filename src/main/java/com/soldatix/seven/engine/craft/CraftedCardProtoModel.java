/*
 * Editable card in the making: an id and badge color fixed at construction, plus text that may
 * change later, where the two-argument constructor starts the text empty. CraftedCardsStorage
 * hands these out, saves them and deletes them by id.
 */
package com.soldatix.seven.engine.craft;

import com.badlogic.gdx.graphics.Color;

public class CraftedCardProtoModel {
    private final String id;
    private final Color badgeColor;

    private String text;

    public CraftedCardProtoModel(String id, Color badgeColor) {
        this(id, badgeColor, "");
    }

    public CraftedCardProtoModel(String id, Color badgeColor, String text) {
        this.id = id;
        this.badgeColor = badgeColor;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public Color getBadgeColor() {
        return badgeColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
