/*
 * Centred message panel for the craft scene, with a nine-patch background, a wrapped text label
 * that scrolls vertically, and an OK button that asks its InfoDialogHolder to close. The
 * constructor builds the children and fixes the panel size. recomputeLayout must run once a stage
 * exists, because it centres the panel on that stage and sizes every child from the panel size.
 * onShowingDialog and onClosingDialog slide and fade the whole group through ActorAccessor tweens
 * on the shared tween manager, and draw tints the background with the group colour so the fade
 * reaches it too.
 */
package com.soldatix.seven.craftscene.objects.infodialog;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.soldatix.seven.craftscene.CraftScreen;
import com.soldatix.seven.engine.ActorAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.utils.TextureProvider;

class InfoDialog extends Group {
	private static final float ALPHA_INVISIBLE	= 0.0f;
	/**
	 * These are fractions of the panel size used by recomputeLayout; for the 750 by 1000 panel
	 * they give a 637.5 by 830 pane whose bottom sits 130 above the panel bottom.
	 */
	private static final float SCROLL_PANE_WIDTH_FACTOR		= 0.85f;
	private static final float SCROLL_PANE_HEIGHT_FACTOR	= 0.83f;
	private static final float SCROLL_PANE_Y_INDENT_FACTOR	= 0.13f;
	private static final float BUTTON_OK_SIZE = CraftScreen.convertSize(120);


	private final NinePatch background;
	private final Label textLabel;
	private final ScrollPane scrollPane;
	private final Button buttonOk;

	public InfoDialog(TextureAtlas atlas, String message, final InfoDialogHolder holder) {
		background = new NinePatch(atlas.findRegion("message_box"));

		// Create text label stuff
		textLabel = new Label("[BLACK]" + message,
				new Label.LabelStyle(TextureProvider.getInstance().getDefaultFont(), Color.WHITE));
		textLabel.setWrap(true);
		textLabel.setFontScale(BaseRenderer.isLargeScreen() ? 0.65f : 0.8f);

		// Create scroll pane
		{
			// The container pads the text top and bottom, and fill stretches the label to the
			// container width so wrapping uses the full pane width.
			Container wrapper = new Container(textLabel);
			wrapper.padTop(16f);
			wrapper.padBottom(48f);
			wrapper.fill();

			ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
			scrollPaneStyle.vScrollKnob = new TextureRegionDrawable(atlas.findRegion("scroll_v_knob"));
			scrollPane = new ScrollPane(wrapper, scrollPaneStyle);
			// Horizontal scrolling is off, so long text only wraps and scrolls vertically, and the
			// knob is laid beside the content rather than over it.
			scrollPane.setScrollingDisabled(true, false);
			scrollPane.setScrollbarsOnTop(false);
			addActor(scrollPane);
		}

		// Create OK button
		final ChangeListener buttonOkListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// OK closes through the holder, which runs the closing animation and then removes
				// the holder along with this dialog.
				holder.closeDialog();
			}
		};
		{
			Button.ButtonStyle style = new Button.ButtonStyle(
					new TextureRegionDrawable(atlas.findRegion("rb_ok")),
					new TextureRegionDrawable(atlas.findRegion("rb_ok_pressed")),
					null);
			buttonOk = new Button(style);
			buttonOk.addListener(buttonOkListener);
			addActor(buttonOk);
		}

		// The panel size is fixed in stage units; recomputeLayout derives every child bound from
		// it, and the centred origin is what it subtracts to centre the panel.
		setSize(750, 1000);
		setOrigin(Align.center);
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
	}

	public void recomputeLayout(Stage stage) {
		// Reset position
		setPosition(stage.getWidth() * 0.5f - getOriginX(), stage.getHeight() * 0.5f - getOriginY());

		// Computing scroll pane bounds
		float paneWidth		= getWidth() * SCROLL_PANE_WIDTH_FACTOR;
		float paneHeight	= getHeight() * SCROLL_PANE_HEIGHT_FACTOR;
		float paneXOffset	= (getWidth() - paneWidth) * 0.5f;
		float paneYOffset	= getHeight() * SCROLL_PANE_Y_INDENT_FACTOR;
		scrollPane.setBounds(paneXOffset, paneYOffset, paneWidth, paneHeight);

		// Computing button 'OK' bounds
		float buttonWidth	= BUTTON_OK_SIZE;
		float buttonHeight	= BUTTON_OK_SIZE;
		// The button centre sits at half the panel width and 7.5% of its height, 375 and 75 for
		// the fixed size; subtracting the origin turns that centre into a bottom-left position.
		float buttonXOffset	= getWidth() * 0.5f;
		float buttonYOffset	= getHeight() * 0.075f;
		buttonOk.setSize(buttonWidth, buttonHeight);
		buttonOk.setOrigin(Align.center);
		buttonOk.setPosition(buttonXOffset - buttonOk.getOriginX(), buttonYOffset - buttonOk.getOriginX());
	}

	/**
	 * Tween.from jumps the panel one stage width to the left and to full transparency, then eases
	 * it back to its current place and alpha. With the holder's duration of 0.5, both tweens take
	 * 0.25 s, and Back.OUT overshoots slightly before it settles.
	 */
	public void onShowingDialog(float duration) {
		float timeFactor = 0.5f;
		float durationPosition	= duration * timeFactor;
		float durationAlpha		= duration * timeFactor;

		// Positioning animation
		Tween.from(this, ActorAccessor.XY, durationPosition)
				.target(getX() - getStage().getWidth(), getY())
				.ease(Back.OUT)
				.start(TweenProvider.getManager());

		// Alpha animation
		Tween.from(this, ActorAccessor.ALPHA, durationAlpha)
				.target(ALPHA_INVISIBLE)
				.start(TweenProvider.getManager());
	}

	/**
	 * The panel slides one stage width left in half the duration, with Back.IN pulling back first,
	 * while alpha reaches zero over the full duration, so the fade continues after the slide ends.
	 */
	public void onClosingDialog(float duration) {
		float timeFactor = 0.5f;
		float durationPosition	= duration * timeFactor;
		float durationAlpha		= duration;

		// Positioning animation
		Tween.to(this, ActorAccessor.XY, durationPosition)
				.target(getX() - getStage().getWidth(), getY())
				.ease(Back.IN)
				.start(TweenProvider.getManager());

		// Alpha animation
		Tween.to(this, ActorAccessor.ALPHA, durationAlpha)
				.target(ALPHA_INVISIBLE)
				.start(TweenProvider.getManager());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The group colour tints the background, so the alpha tween fades it too; it is drawn
		// before super.draw so the scroll pane and button appear on top of it.
		batch.setColor(getColor());
		background.draw(batch, getX(), getY(), getWidth(), getHeight());

		super.draw(batch, parentAlpha);
	}

	public void setTextAlignment(int textAlignment) {
		textLabel.setAlignment(textAlignment);
	}

	public void setTextFontScale(float scale) {
		textLabel.setFontScale(scale);
	}
}
