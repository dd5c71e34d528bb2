/*
 * Small badge that lists card validation errors. It starts at scale zero. setErrors copies the
 * given list; when the list is empty the token shrinks away and stops taking touches, otherwise it
 * pops in to 1.25 and settles elastically to 1. While visible, presses play a squash-and-bounce,
 * and a click opens an info dialog on the stage that lists every error.
 */
package com.soldatix.seven.craftscene.objects.card;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.soldatix.seven.craftscene.objects.infodialog.InfoDialogHolder;
import com.soldatix.seven.utils.Localization;

class ErrorToken extends Image {
	private static final float SCALE_DOWN = 0.85f;

	private final AssetManager assets;
	private final Array<String> errors = new Array<>(8);

	public ErrorToken(AssetManager assets) {
		this.assets = assets;

		TextureAtlas atlas = assets.get("atlases/suggest_screen.atlas", TextureAtlas.class);
		setDrawable(new TextureRegionDrawable(atlas.findRegion("error_token")));
		// The token stays hidden until setErrors supplies at least one error.
		setScale(0);

		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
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
				clearActions();
				addAction(Actions.sequence(
						Actions.scaleTo(SCALE_DOWN, SCALE_DOWN),
						Actions.scaleTo(1, 1, 0.5f, Interpolation.elasticOut)
				));
			}
		});

		// Kept separate from the animation listener; both receive the same click.
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showErrorsMsg();
			}
		});
	}

	@Override
	protected void positionChanged() {
		super.positionChanged();

		setOrigin(Align.center);
	}

	public void setErrors(Array<String> errors) {
		this.errors.clear();
		// Copies the entries, so the caller may reuse or clear its own array afterwards.
		this.errors.addAll(errors);

		if (this.errors.size == 0) {
			// Touch is disabled first so the shrinking token ignores taps.
			setTouchable(Touchable.disabled);
			clearActions();
			addAction(Actions.sequence(
					Actions.scaleTo(0, 0, 0.3f, Interpolation.pow4In)
			));
		} else {
			setTouchable(Touchable.enabled);
			clearActions();
			addAction(Actions.sequence(
					Actions.scaleTo(1.25f, 1.25f),
					Actions.scaleTo(1, 1, 0.5f, Interpolation.elasticOut)
			));
		}
	}

	private void showErrorsMsg() {
		// Guards against a click arriving while the list is empty.
		if (this.errors.size == 0) return;

		StringBuilder stringBuilder = new StringBuilder();
		// The header is followed by a blank line and a libGDX color markup tag placed ahead of the
		// error lines.
		stringBuilder.append(Localization.getString("craft_error_message") + "\n\n[#aa0000]");
		for (int i = 0; i < errors.size; i++) {
			String error = errors.get(i);
			stringBuilder.append(error);
			// Blank lines go only between errors, so the text does not end with a separator.
			if (i != errors.size - 1) {
				stringBuilder.append("\n\n");
			}
		}

		String msg = stringBuilder.toString();
		InfoDialogHolder infoDialog = new InfoDialogHolder(assets, msg);
		infoDialog.setTextFontScale(1);
		infoDialog.setTextAlignment(Align.center);
		getStage().addActor(infoDialog);
	}
}
