/*
 * Round button for one locale whose texture, taken from the "environment" atlas, is chosen by the
 * locale. It starts invisible and fades in or out by tweening its opacity to 1 or 0 over the given
 * duration on the shared tween manager.
 */
package com.soldatix.seven.menuscene.objects.languagebar;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.RoundButtonDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;
import com.soldatix.seven.utils.Localization;

class LanguageItem extends Button {
	private final Localization.SevenLocale language;

	public LanguageItem(float x, float y, float size, Localization.SevenLocale language) {
		super(x, y, size, size);
		// A right-edge, vertical-centre origin lines the item's right side up with LanguageBar's
		// start point.
		origin.set(1, 0.5f);

		this.language = language;

		// The item stays hidden until Appear runs or LanguageBar sets its opacity.
		setOpacity(0);

		setDrawBehavior(new RoundButtonDrawBehavior(new RegionContainer("environment", getTextureName(), this), this));

		if (BaseRenderer.isLargeScreen()) {
			// Scaled down on large screens, where LanguageBar spaces items by ITEM_SIZE alone,
			// with no extra gap.
			setScale(0.7f);
		}
	}

	public void Disappear(float duration) {
		preventTween();

		Tween.to(this, BaseObjectAccessor.OPACITY, duration).target(0).ease(Linear.INOUT).start(TweenProvider.getManager());
	}

	public void Appear(float duration) {
		preventTween();

		Tween.to(this, BaseObjectAccessor.OPACITY, duration).target(1).ease(Linear.INOUT).start(TweenProvider.getManager());
	}

	/**************************
	 * GETTERS
	 **************************/
	public Localization.SevenLocale getLanguage() {
		return language;
	}

	protected String getTextureName() {
		switch (language) {
			case RU:
				return "rb_lang_rus";
			case EN:
				return "rb_lang_eng";
			default:
				// Any locale other than RU or EN throws, so a new SevenLocale value needs a
				// texture name here.
				throw new IllegalStateException("seems we don't now LanguageBar's language like this -_-");
		}
	}
}
