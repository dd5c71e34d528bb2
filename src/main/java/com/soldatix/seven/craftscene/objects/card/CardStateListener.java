/*
 * Callback that ProtoCraftedCard uses to report each text or badge-color edit.
 */
package com.soldatix.seven.craftscene.objects.card;

public interface CardStateListener {
	void cardStateChanged(ProtoCraftedCard card);
}
