/*
 * Shows a full-screen modal overlay that dims the scene and slides a SimpleMessageBox in and out.
 * show() makes the holder drawable and touchable and starts a parallel tween: the box moves from
 * HIDE_X to SHOWN_X, its angle returns to 0, and the holder fades to opacity 1. close() gives up
 * the modal slot in the ObjectsHolder, runs the optional close action and starts the reverse
 * tween. When that tween completes, onEvent removes the holder from the ObjectsHolder. The holder
 * is centred on the camera when a CameraHolder is set, and on the renderer centre otherwise; the
 * box reports its position as this centre plus its own offset.
 */
package com.soldatix.seven.engine.controls.messagebox;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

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
import com.soldatix.seven.engine.ObjectsHolder;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.CameraHolder;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;

public class MessageBoxHolder extends BaseObject implements ModalObject, TweenCallback {
	public static final float HIDE_X = 3.0f;
	public static final float SHOWN_X = 0.0f;
	public static final float ANIMATION_DURATION = 0.3f;
	public static final String CLOSE_BUTTON_TEXTURE = "rb_cancel";
    /**
     * Tags the throw-out timeline as its user data, so onEvent can tell that timeline's completion
     * apart from other tween events.
     */
    public static int END_THROWOUT_TOKEN = 23;
	
	private final SimpleMessageBox messageBox;
    private final ObjectsHolder objectHolder;
    private CameraHolder cameraHolder;

    private DelegateAction backButtonAction;

	private DelegateAction closeAction;
	
	/**
	 * Guards show() and close(), so repeated calls neither restart an animation nor free the modal
	 * slot twice.
	 */
	private boolean isShown = false;
	
	public MessageBoxHolder(String messageTextDescription, ObjectsHolder objectHolder) {
		this(new SimpleMessageBox(messageTextDescription), objectHolder);
	}

    public MessageBoxHolder(SimpleMessageBox messageBox, ObjectsHolder objectHolder) {
        // Spans the whole C_WIDTH × C_HEIGHT canvas, so the dimming background covers the full
        // view.
        super(0, 0, BaseRenderer.C_WIDTH, BaseRenderer.C_HEIGHT);
        this.objectHolder = objectHolder;
        setOrigin(.5f, .5f);
        // Stays hidden and ignores touches until show() is called.
        setDrawable(false);
        setTouchable(false);
        // A 2×2 framebuffer is enough because ItemDrawingFunction fills it with one flat colour
        // that is then stretched over the holder.
        setDrawBehavior(new BasicDrawBehavior(new FrameBufferContainer(new ItemDrawingFunction(), 2, 2, this), this));

        this.messageBox = messageBox;
        // Parks the box at HIDE_X so the first throw-in has a distance to slide to SHOWN_X.
        messageBox.setX(HIDE_X);
        addChild(messageBox);
        // Starts fully transparent so the throw-in fade begins from 0.
        setOpacity(0);
    }

	public void setCameraHolder(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	public Button addButton(String textureRegionName, final DelegateAction action){
    	return messageBox.addButton(textureRegionName, action);
    }
	
	public Button addCloseButton(){
		return addCloseButton(CLOSE_BUTTON_TEXTURE);
	}

	/**
	 * Routes the button through close(), so it follows the same guarded path as the back button.
	 */
	public Button addCloseButton(String textureRegionName){
		return messageBox.addButton(textureRegionName, new DelegateAction(){
			@Override
			public void run() {
				close();
			}
		});
	}
	
	public void setCloseAction(DelegateAction closeAction){
		this.closeAction = closeAction;
	}


	
	public void show(){
		if (!isShown){
			isShown = true;

			setTouchable(true);
			setDrawable(true);

			performThrowIn();
		}
	}
	/**
	 * Touch is turned off first so no more clicks land during the exit animation. Deletion is not
	 * done here; it waits for the throw-out timeline to complete.
	 */
	public void close(){
		if (isShown){
			setTouchable(false);
			isShown = false;

            objectHolder.freeModalObject(this);
			
			if (closeAction != null){
				closeAction.run();
			}
			performThrowOut();
		}
	}
	
	@Override
	public void performThrowIn(){
		preventTween();

        Timeline.createParallel()
                .push(Tween.to(messageBox, BaseObjectAccessor.X, ANIMATION_DURATION).target(SHOWN_X).ease(Back.OUT))
                .push(Tween.to(messageBox, BaseObjectAccessor.ANGLE, ANIMATION_DURATION).target(0).ease(Quad.OUT))
                .push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION).target(1).ease(Linear.INOUT))
                .start(TweenProvider.getManager());
	}

	@Override
	public void performThrowOut() {
		preventTween();

        Timeline.createParallel()
                .push(Tween.to(messageBox, BaseObjectAccessor.X, ANIMATION_DURATION).target(HIDE_X).ease(Back.IN))
                .push(Tween.to(messageBox, BaseObjectAccessor.ANGLE, ANIMATION_DURATION).target(RandomProvider.getRandom().nextInt(100) - 50).ease(Quad.IN))
                .push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION).target(0).ease(Linear.INOUT))
                .setUserData(END_THROWOUT_TOKEN).setCallback(this).start(TweenProvider.getManager());
	}
	
	public boolean isShown(){
		return isShown;
	}

	/**
	 * Read on every query, so the overlay keeps following the camera centre while the camera
	 * moves.
	 */
	@Override
	public float getX() {
		return cameraHolder != null ? cameraHolder.getCamCenterX() : BaseRenderer.getCenterX();
	}

	@Override
	public float getY() {
		return cameraHolder != null ? cameraHolder.getCamCenterY() : BaseRenderer.getCenterY();
	}

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Only the throw-out timeline carries the token and this callback; the throw-in timeline
        // sets neither, so it never deletes the holder.
        if (type == TweenCallback.COMPLETE &&
                source.getUserData().equals(END_THROWOUT_TOKEN)) {
            objectHolder.deleteObject(this);
        }
    }

    @Override
    public void menuButtonPressed() {

    }

    /**
     * A handler set with overrideBackButtonAction replaces closing entirely, so that action must
     * call close() itself if the box should go away.
     */
    @Override
	public void backButtonPressed() {
		if (backButtonAction != null){
			backButtonAction.run();
		} else {
			close();
		}
	}
	
	public void pressButton(String textDescription){
		messageBox.pressButton(textDescription);
	}

	public void overrideBackButtonAction(DelegateAction action){
		this.backButtonAction = action;
	}
	
    private class ItemDrawingFunction implements DrawFunction {
		@Override
		public Disposable[] draw(SpriteBatch spriteBatch, int width, int height) {
			// Uploads one pixel of black at 80% alpha as a texture and stretches it over the 2×2
			// buffer. The pixmap and texture are returned so they can be disposed.
			Pixmap background = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			background.setColor(new Color(0, 0, 0, 0.8f));
			background.fill();
			Texture texture = new Texture(background);
			spriteBatch.draw(texture, 0, 0, 2, 2);
			return new Disposable[] {background, texture};
		}
	}
}
