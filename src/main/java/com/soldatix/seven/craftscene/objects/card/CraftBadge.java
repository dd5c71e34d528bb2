/*
 * Tappable badge built from a base image with a tinted top image layered over it; the tint is the
 * badge color. Pressing shrinks the group to 0.85 and releasing restores it. A full click picks a
 * random color and plays an elastic bounce. Each color change, random or set directly, is reported
 * to the listener.
 */
package com.soldatix.seven.craftscene.objects.card;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.soldatix.seven.craftscene.CraftScreenCommons;

class CraftBadge extends Group {
	public interface Listener {
		void onBadgeColorChanged(CraftBadge badge);
	}

	private static final float SCALE_DOWN = 0.85f;

	private final Image imgTop;

	private Listener listener;

	public CraftBadge(TextureAtlas atlas) {
		// Transform must be on so that the group's scale applies to its child images.
		setTransform(true);
		setTouchable(Touchable.enabled);

		Image imgBase = new Image(atlas.findRegion("cc_badge_base"));
		imgBase.setFillParent(true);
		addActor(imgBase);

		imgTop = new Image(atlas.findRegion("cc_badge_top"));
		imgTop.setFillParent(true);
		addActor(imgTop);

		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Drops any running bounce so it does not override the pressed scale.
				clearActions();
				setScale(SCALE_DOWN, SCALE_DOWN);

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);

				setScale(1);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				randomizeBadgeColor();

				clearActions();
				addAction(Actions.sequence(
						Actions.scaleTo(SCALE_DOWN, SCALE_DOWN),
						Actions.scaleTo(1, 1, 0.5f, Interpolation.elasticOut)
				));
			}
		});
	}

	@Override
	protected void positionChanged() {
		super.positionChanged();

		// Scaling pivots on the top edge. The origin is computed from the current size, so the
		// size should be set before the position.
		setOrigin(Align.top);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setBadgeColor(Color badgeColor) {
		imgTop.setColor(badgeColor);

		if (listener != null) listener.onBadgeColorChanged(this);
	}

	public Color getBadgeColor() {
		// Returns the top image's own Color instance, not a copy.
		return imgTop.getColor();
	}

	public void randomizeBadgeColor() {
		setBadgeColor(CraftScreenCommons.generateRandomBadgeColor());
	}
}
