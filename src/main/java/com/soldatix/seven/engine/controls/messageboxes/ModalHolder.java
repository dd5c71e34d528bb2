/*
 * Provides a full-screen dimming layer that parents a modal window and drives its show and hide
 * cycle together with the ObjectsManager. show makes the holder visible and touchable once, throws
 * in every child and fades its own opacity to 1. close frees the modal slot in the manager, runs
 * the optional close action, throws the children out and fades to 0. The completed fade comes back
 * through onEvent, which deletes the holder from the manager. The reported position follows the
 * camera centre, so the layer stays over the visible view.
 */
package com.soldatix.seven.engine.controls.messageboxes;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.ModalObject;
import com.soldatix.seven.engine.ObjectsManager;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.CameraHolder;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;

/** A background holder and a wrapper for a modal window. */
public class ModalHolder extends BaseObject implements ModalObject, TweenCallback {
	public static final float ANIMATION_DURATION = 0.3f;
	/**
	 * This is the user data tag on the fade-out timeline. onEvent deletes the holder only for a
	 * completed timeline that carries this value.
	 */
	public static int END_THROWOUT_TOKEN = 23;

	private final ObjectsManager objectsManager;

	private CameraHolder cameraHolder;
	private boolean isShown;
	private DelegateAction backButtonAction;
	private DelegateAction closeAction;

	public ModalHolder(ObjectsManager objectsManager) {
		super(0, 0, BaseRenderer.C_WIDTH, BaseRenderer.C_HEIGHT);
		isShown = false;
		this.objectsManager = objectsManager;

		setOrigin(0.5f, 0.5f);
		setDrawable(false);
		setTouchable(false);

		setDrawBehavior(new BasicDrawBehavior(new FrameBufferContainer(new HolderDrawingFunction(), 2, 2, this), this));

		// The holder starts not drawn, not touchable and fully transparent, so the first show
		// fades in from 0.
		setOpacity(0f);
	}

	public void setCameraHolder(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	public void setCloseAction(DelegateAction closeAction) {
		this.closeAction = closeAction;
	}

	public void show() {
		// This guard makes repeated show calls no-ops until close clears isShown; close has the
		// matching guard.
		if (isShown) return;
		isShown = true;
		setTouchable(true);
		setDrawable(true);
		performThrowIn();
	}

	@Override
	public void close() {
		if (!isShown) return;
		// Touch is cut at once, but drawing stays on, so the fade-out remains visible until
		// onEvent deletes the holder.
		setTouchable(false);
		isShown = false;

		// The modal slot is freed and the close action runs before the throw-out animation starts.
		objectsManager.freeModalObject(this);
		if (closeAction != null) closeAction.run();
		performThrowOut();
	}

	@Override
	public void performThrowIn() {
		for (BaseObject object : children) {
			object.performThrowIn();
		}
		preventTween();
		Timeline.createParallel()
				.push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION).target(1f).ease(Linear.INOUT))
				.start(TweenProvider.getManager());
	}

	@Override
	public void performThrowOut() {
		for (BaseObject object : children) {
			object.performThrowOut();
		}
		preventTween();
		Timeline.createParallel()
				.push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION).target(0f).ease(Linear.INOUT))
				.setUserData(END_THROWOUT_TOKEN).setCallback(this)
				.start(TweenProvider.getManager());
	}

	public boolean isShown() {
		return isShown;
	}

	@Override
	public float getX() {
		// Returns the camera centre when a CameraHolder is set, otherwise the renderer centre, so
		// the holder stays centred on what is shown; getY does the same vertically.
		return cameraHolder != null ? cameraHolder.getCamCenterX() : BaseRenderer.getCenterX();
	}

	@Override
	public float getY() {
		return cameraHolder != null ? cameraHolder.getCamCenterY() : BaseRenderer.getCenterY();
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if(type==COMPLETE) {
			if(source.getUserData().equals(END_THROWOUT_TOKEN)) {
				objectsManager.deleteObject(this);
			}
		}
	}

	@Override
	public void backButtonPressed() {
		// A custom back action replaces the default close entirely, so it must call close itself
		// if the modal should go away.
		if (backButtonAction != null) backButtonAction.run();
		else close();
	}

	@Override
	public void menuButtonPressed() {

	}

	public void setBackButtonAction(DelegateAction backButtonAction) {
		this.backButtonAction = backButtonAction;
	}

	/**
	 * Override back button action of this modal.
	 * @param action New back button action
	 */
	public void overrideBackButtonAction(DelegateAction action) {
		// This makes the same assignment as setBackButtonAction.
		this.backButtonAction = action;
	}

	private class HolderDrawingFunction implements DrawFunction {

		@Override
		public Disposable[] draw(SpriteBatch batch, int bufferWidth, int bufferHeight) {
			Pixmap pix = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pix.setColor(new Color(0, 0, 0, .8f));
			pix.fill();
			// This draws an 80% opaque black pixel stretched across the 2x2 buffer.
			Texture texture = new Texture(pix);
			batch.draw(texture, 0, 0, 2f, 2f);
			// Both the pixmap and the texture built from it are returned as disposables.
			return new Disposable[] {pix, texture};
		}
	}
}
