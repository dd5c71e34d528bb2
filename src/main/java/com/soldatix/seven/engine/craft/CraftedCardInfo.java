/*
 * Plain-field card record for JSON storage; from copies a CardDescription's image name, text key
 * and badge color, with the color turned into its string form.
 */
package com.soldatix.seven.engine.craft;

import com.soldatix.seven.gamescene.CardDescription;

public class CraftedCardInfo {
    public String key;
    public String text;
    public String color;

    public static CraftedCardInfo from(CardDescription cardDescription) {
        CraftedCardInfo cardInfo = new CraftedCardInfo();
        cardInfo.key = cardDescription.getImageName();
        cardInfo.text = cardDescription.getTextKey();
        cardInfo.color = cardDescription.getBadgeColor().toString();
        return cardInfo;
    }
}
