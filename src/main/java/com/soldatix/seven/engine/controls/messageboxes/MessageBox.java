package com.soldatix.seven.engine.controls.messageboxes;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quad;

import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.RoundButtonDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;

/**
 * Base {@link MessageBox} class. <br>
 * To close this {@link MessageBox} perform {@link MessageBox#close()} call. <br>
 * If you want to leave this {@link MessageBox} onscreen, but make it disactive, set {@link ModalHolder#setTouchable(boolean)} to false 
 * of {@link MessageBox#modalHolder}. 
 */
public abstract class MessageBox extends BaseObject {
	public static final float DEFAULT_BUTTON_SIZE = 0.65f;
	public static final String CLOSE_BUTTON_TEXTURE = "rb_cancel";

	public static final float SHOWN_X = 0f;
	public static final float HIDDEN_X = 3f;
	public static final float ANIMATION_DURATION = 0.3f;

	private ModalHolder modalHolder;

	private final float buttonY;
	private final float buttonSize;

	private String soundName;
	private float soundVolume;

	public MessageBox(float x, float y, float width, float height, float buttonY, float buttonSize) {
		super(x, y, width, height);

		this.buttonY = buttonY;
		this.buttonSize = buttonSize;

		setOrigin(0.5f, 0.5f);

		// The box starts off-screen to the right, and performThrowIn slides it to SHOWN_X.
		setX(HIDDEN_X);
	}

	public ModalHolder getModalHolder() {
		return modalHolder;
	}

	public void setModalHolder(ModalHolder modalHolder) {
		this.modalHolder = modalHolder;
	}

	/**
	 * Hide and remove this {@link MessageBox} by closing its {@link MessageBox#modalHolder}.
	 */
	public void close() {
		// This throws NullPointerException if setModalHolder was not called first.
		modalHolder.close();
	}

	/**
	 * Set the action of back button click for the current modal. The modal holder must be set already.
	 * @param action back button action
	 */
	public void setBackButtonAction(DelegateAction action) {
		modalHolder.setBackButtonAction(action);
	}

	/**
	 * Add a new button to the {@link MessageBox}. <br>
	 * All added buttons will be placed evenly.
	 * @param imagePath - path to the image for this button.
	 * @param action - action what will be performed on button click
	 * @return button added instance
	 */
	public Button addButton(String imagePath, DelegateAction action) {
		return addButton("", imagePath, action);
	}

	/**
	 * Add a button, that hides this {@link MessageBox},
	 * using default close button texture {@link MessageBox#CLOSE_BUTTON_TEXTURE}. 
	 * @return button added instance
	 */
	public Button addCloseButton() {
		return addCloseButton(CLOSE_BUTTON_TEXTURE);
	}

	/**
	 * Add a button, that hides this {@link MessageBox},
	 * using given close button texture.
	 * @param closeButtonTextureName texture name for the button
	 * @return button added instance
	 */
	public Button addCloseButton(String closeButtonTextureName) {
		return addButton(closeButtonTextureName, new DelegateAction() {
			@Override
			public void run() {
				MessageBox.this.close();
			}
		});
	}

	/**
	 * Add a new button to the {@link MessageBox}. <br>
	 * All added buttons will be placed evenly.
	 * @param key - button identifier
	 * @param imagePath - path to the image for this button.
	 * @param action - action what will be performed on button click
	 * @return button added instance
	 */
	public Button addButton(Object key, String imagePath, DelegateAction action) {
		Button btn = new Button(0,buttonY,buttonSize,buttonSize);
		btn.setKey(key);
		btn.setDrawBehavior(new RoundButtonDrawBehavior(new RegionContainer("environment", imagePath, btn), btn));
		btn.setOnClickCommand(action);
		btn.setOrigin(0.5f, 0.5f);
		addChild(btn);
		rearrangeButtonsX();

		return btn;
	}

	/**
	 * Responsible for buttons X position
	 */
	protected void rearrangeButtonsX() {
		// This assumes at least one child and that every child has the same width as the first. It
		// is only called from addButton, after a child is added.
		float buttonSize = children.get(0).getWidth();
		// The leftover width is split into n+1 equal gaps. With width 3, two buttons of 0.69 leave
		// 1.62 of space, so each gap is 0.54.
		float evenIndent = (width - buttonSize*children.size()) / (children.size()+1);
		for(int i = 0; i < children.size(); i++) {
			// X is a button centre measured from the box centre. For the case above, the centres
			// are -0.615 and 0.615.
			float x = (-width/2) + evenIndent + buttonSize/2 + (buttonSize + evenIndent)*i;
			children.get(i).setX(x);
		}
	}

	/**
	 * Pressing a button means act as if the button has been clicked.
	 * @param key key of the button to be pressed.
	 *        If there is more than one button with such key, all of them performs OnClickCommand.
	 */
	public final void pressButton(Object key) {
		if(key==null) throw new NullPointerException("key is null");

		boolean pressed = false;
		for (BaseObject object : children) {
			// The cast assumes every child is a Button. Any other child type throws
			// ClassCastException.
			Button button = (Button) object;
			if(button.compareKey(key)) {
				button.performClick();
				pressed = true;
			}
		}

		// This is thrown only after all matching buttons have already been clicked. A key that
		// matches nothing is treated as a caller error.
		if (!pressed) throw new IllegalArgumentException("there is no button with such key: "+key);
	}

	/**
	 * Set sound to play when MessageBox is shown.
	 *
	 * @param soundName Asset name of sound file.
	 * @param volume Sound volume.
	 */
	public void setOnShowSound(String soundName, float volume) {
		this.soundName = soundName;
		this.soundVolume = volume;
	}

	void playOnShowSound() {
		if (soundName == null) return;
		MainGame.inst().getSounds().play(soundName, soundVolume);
	}

	@Override
	public void performThrowIn() {
		playOnShowSound();

		// Any running tween on this object is stopped first, so a show and a hide cannot fight
		// over the same values.
		preventTween();
		Timeline.createParallel()
				.push(Tween.to(this, BaseObjectAccessor.X, ANIMATION_DURATION).target(SHOWN_X).ease(Back.OUT))
				.push(Tween.to(this, BaseObjectAccessor.ANGLE, ANIMATION_DURATION).target(SHOWN_X).ease(Quad.OUT))
				.start(TweenProvider.getManager());
	}

	@Override
	public void performThrowOut() {
		preventTween();
		Timeline.createParallel()
				.push(Tween.to(this, BaseObjectAccessor.X, ANIMATION_DURATION).target(HIDDEN_X).ease(Back.IN))
				.push(Tween.to(this, BaseObjectAccessor.ANGLE, ANIMATION_DURATION).target(RandomProvider.getRandom().nextInt(100)-50).ease(Quad.IN))
				.start(TweenProvider.getManager());
	}
}
