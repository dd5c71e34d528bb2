/*
 * Abstract base for the draggable game cards. The constructor resolves the text, either through
 * Localization or taken raw with font size 60. It places the card at a random upper position,
 * shrinks it to 0.8 on square or large screens, and installs a DrawBehaviorWrapper. The wrapper
 * draws the glow and then delegates to whatever behavior a subclass passes to setDrawBehavior.
 * Touch handlers drag the card; on release, isCardOut decides between flinging it away through
 * showNextCard and tweening it back to the center. Cards link to each other through nextCard and
 * previousCard, and cardController must be set before a card is flung.
 */
package com.soldatix.seven.gamescene.objects.cards;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.primitives.MutableFloat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.drawbehaviors.DrawBehavior;
import com.soldatix.seven.gamescene.CardController;
import com.soldatix.seven.gamescene.GameLogic;
import com.soldatix.seven.gamescene.GameRenderer;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

public abstract class Card extends BaseObject {
	/**
	 * Tint applied while a dragged card is in the discard zone.
	 */
	private static final Color 	COLOR_OUT 				= Color.valueOf("BBE4FF" + "FF");
	private static final String DUMMY_IMG_PATH 			= "single/dummy_card.png";
	public static final float 	WIDTH					= 2.4f;
	public static final float 	HEIGHT 					= 4f;
	public static final int 	BUFFER_WIDTH 			= 480;
	public static final int 	BUFFER_HEIGHT 			= 800;
	/**
	 * The picture square inside the 480x800 face buffer, read by subclass draw functions.
	 */
	protected static int 		PCT_X					= 40;
	protected static int 		PCT_Y					= 35;
	protected static int 		PCT_SIDE				= 400;

	protected final int			fontSize;
	protected final String 		text;
	protected final String 		imageName;
	private final Texture 		textureHighlight;
	protected final MutableFloat highlightSize;
	protected final Color		highlightColor;

	private final DrawBehaviorWrapper drawBehaviorWrapper;

	private Vector2 startDraggingPos;
	protected Vector2 touchOffset;

	protected final float 			startScale;

	protected CardController 		cardController;
	private Card 					nextCard;
	private Card					previousCard;

	/**
	 * Scratch color reused by drawHighlight on every frame so the highlight tint needs no new
	 * allocation.
	 */
	private static final Color TMP_COLOR = new Color();

	public Card(String imageName, String text) {
		this(imageName, text, true);
	}

	public Card(String imageName, String text, boolean localize) {
		// Places the card at a random upper position sized to WIDTH by HEIGHT.
		this(GameRenderer.getRandomUpperPosition(Card.WIDTH, Card.HEIGHT), imageName, text, localize);
	}

	public Card(Vector2 position, String imageName, String text, boolean localize) {
		this(position.x, position.y, imageName, text, localize);
	}

	public Card(float x, float y, String imageName, String text, boolean localize) {
		super(x, y, Card.WIDTH, Card.HEIGHT);

		if (localize) {
			TextDescription td = Localization.getTextDescription(text);
			fontSize = td.getFontSize();
			this.text = td.getText();
		} else {
			this.text = text;
			fontSize = 60;
		}

		// The origin is a fraction of the size: drawHighlight multiplies it by the glow size, so
		// 0.5 rotates and scales around the middle.
		origin.set(0.5f, 0.5f);
		this.imageName = imageName;

		textureHighlight = TextureProvider.getInstance().getAssets().get("single/card_highlight.png");
		highlightSize = new MutableFloat(0.4f);
		highlightColor = new Color(0x888888FF);

		if(BaseRenderer.isSquareScreen() || BaseRenderer.isLargeScreen()) {
			setScale(0.8f);
		}

		// Captured after the screen-based shrink so focusing and defocusing always return to 0.8
		// or 1.0.
		startScale = getScale();

		drawBehaviorWrapper = new DrawBehaviorWrapper(this);
		// Uses the base setter directly, because the overridden setDrawBehavior below forwards to
		// this wrapper. Subclass constructors call that override only after this line has run.
		super.setDrawBehavior(drawBehaviorWrapper);
	}

	@Override
	public void setDrawBehavior(DrawBehavior drawBehavior) {
		drawBehaviorWrapper.setDrawBehavior(drawBehavior);
	}

	/**
	 * The GameLogic argument is stored in a CardController field.
	 */
	public void setCardController(GameLogic cardController) {
		this.cardController = cardController;
	}

	protected void performDefocusing() {
		// Stops the endless pulse started by performFocusing before easing back to startScale over
		// 0.2 s.
		preventTween(BaseObjectAccessor.SCALE);
		Tween.to(this, BaseObjectAccessor.SCALE, 0.2f)
				.target(startScale)
				.ease(Quad.OUT)
				.start(TweenProvider.getManager());
	}

	/**
	 * Returns a new Texture that the caller owns and must dispose. A missing picture is logged and
	 * replaced by the dummy image.
	 */
	public Texture getCardImage() {
		FileHandle fileHandle = Gdx.files.internal("cards/" + imageName + ".png");

		if (!fileHandle.exists()) {
			Gdx.app.error("Card",  "Can't load image for card " + imageName + ". Dummy image will be used.");
			fileHandle = Gdx.files.internal(DUMMY_IMG_PATH);
		}

		return new Texture(fileHandle);
	}

	public void setPreviousCard(Card previousCard) {
		this.previousCard = previousCard;
	}

	@Override
	protected void onFocusChanged(boolean isFocused) {
		super.onFocusChanged(isFocused);

		if (isFocused) {
			performFocusing();
		} else {
			performDefocusing();
		}
	}

	/**
	 * When re-enabled, only the first DisabledToken child is thrown out; it stays a child, hidden.
	 * When disabled, old tokens are removed first, so at most one new token is thrown in.
	 */
	@SuppressWarnings("unchecked")
	public void updateDisabledState(boolean isDisabled) {
		if (!isDisabled) {
			for (BaseObject obj : children) {
				if (obj instanceof DisabledToken) {
					obj.performThrowOut();
					return;
				}
			}

			return;
		}

		//Clear card and throw in the DisabledToken
		deleteChildrenByType(DisabledToken.class);
		// nextFloat lies in [0,1), so the token is 90% to 100% of the card width; with width 2.4
		// that is 2.16 to 2.4.
		DisabledToken disabledToken = new DisabledToken(width * (RandomProvider.getRandom().nextFloat() * .1f + .9f));
		this.addChild(disabledToken);
		disabledToken.performThrowIn();
	}

	@Override
	protected void onTouchDown(float x, float y) {
		// Cards that are not drawable ignore all touch events.
		if (!isDrawable()) {
			return;
		}

		super.onTouchDown(x, y);

		// Cancels any throw-in still moving the card so it follows the finger. The offset keeps
		// the grab point under the finger.
		preventTween(BaseObjectAccessor.POSITION);
		touchOffset = new Vector2(x - getX(), y - getY());
		startDraggingPos = new Vector2(getX(), getY());
	}

	@Override
	protected void onTouchDragged(float x, float y) {
		if (!isDrawable()) {
			return;
		}

		super.onTouchDragged(x, y);

		setPosition(x - touchOffset.x, y - touchOffset.y);

		//Card checking
		setColor((isCardOut(x, y)) ? COLOR_OUT : Color.WHITE);
	}

	@Override
	protected void onTouchUp(float x, float y) {
		if (!isDrawable()) {
			return;
		}

		super.onTouchUp(x, y);

		// The fling vector is the total displacement since touch-down; computeEndPosition only
		// uses its signs.
		setPosition(x - touchOffset.x, y - touchOffset.y);

		if (isCardOut(x, y)) {
			Vector2 fling = new Vector2(getX() - startDraggingPos.x, getY() - startDraggingPos.y);
			showNextCard(fling);
		} else {
			performThrowIn();
		}
	}

	public String getTaskText() {
		return text;
	}

	/**
	 * If nextCard exists (the user went back with showPreviousCard), it is reused. Otherwise a new
	 * card is drawn and linked back to this one. The card two steps back is then handed to
	 * deleteObject, so history stays one card deep.
	 */
	protected void showNextCard(Vector2 fling) {
		cardController.setPreviousCardAvailable();
		performThrowOut(fling);

		if (nextCard != null) {
			nextCard.performThrowIn();
			cardController.setCurrentCard(nextCard);
			return;
		}

		// Generating next card
		nextCard = cardController.drawNextCard();
		nextCard.setPreviousCard(this);
		nextCard.performThrowIn();

		if (previousCard != null) {
			cardController.deleteObject(previousCard);
		}
	}

	/**
	 * previousCard must be set, or this throws a NullPointerException. This card leaves sideways
	 * rather than in the fling direction.
	 */
	public void showPreviousCard() {
		performThrowOutBase();
		previousCard.performThrowIn();
		cardController.setCurrentCard(previousCard);
	}

	public Card getNextCard() {
		return nextCard;
	}

	public String getImageName() {
		return imageName;
	}

	/**
	 * Out if the card position is more than 1 unit from (1.5, C_HEIGHT/2), or if the touch point
	 * is within 0.25 of an edge of the 3-unit-wide area. For example, a card at (1.5, C_HEIGHT/2 +
	 * 1.2) has distance 1.2 and is out.
	 */
	private boolean isCardOut(float x, float y) {
		boolean isFarAway = new Vector2(1.5f - getX(), GameRenderer.C_HEIGHT / 2 - getY()).len() > 1;
		boolean isOnEdge = y - 0.25f <= 0 || y + 0.25f >= GameRenderer.C_HEIGHT || x - 0.25f <= 0 || x + 0.25f >= 3f;

		return isFarAway || isOnEdge;
	}

	@Override
	public void performThrowIn() {
		preventTween(BaseObjectAccessor.POSITION);
		preventTween(BaseObjectAccessor.ANGLE);

		setColor(Color.WHITE);
		Tween.to(this, BaseObjectAccessor.POSITION, 0.5f)
				.target(GameRenderer.getCenterX(), GameRenderer.getCenterY())
				.ease(Quad.OUT).
				start(TweenProvider.getManager());
		// nextInt(20) - 10 gives a resting tilt from -10 to 9 degrees.
		Tween.to(this, BaseObjectAccessor.ANGLE, 0.5f)
				.target(RandomProvider.getRandom().nextInt(20) - 10)
				.ease(Quad.OUT)
				.start(TweenProvider.getManager());

		setTouchable(true);
		MainGame.inst().getSounds().playCardThrowIn();
	}

	public void performThrowOut(Vector2 fling) {
		// Stops every tween, including the focus pulse, and makes the card untouchable so it
		// cannot be caught mid-flight.
		preventTween();
		Vector2 target = computeEndPosition(fling);
		Tween.to(this, BaseObjectAccessor.POSITION, 0.5f).target(target.x, target.y).ease(Quad.OUT).start(TweenProvider.getManager());
		
		setTouchable(false);
	}

	private void performThrowOutBase() {
		preventTween();
		Vector2 cardPos = GameRenderer.getRandomBottomPosition(width, height);
		// The random bottom y is kept, but x is replaced: past the right edge (width + 3) if the
		// card is right of 1.5, otherwise one width left of 0.
		cardPos.x = (position.x > 1.5f) ? width + 3f : -width;
		Tween.to(this, BaseObjectAccessor.POSITION, 0.5f).target(cardPos.x, cardPos.y).ease(Quad.OUT).start(TweenProvider.getManager());

		setTouchable(false);
	}

	/**
	 * Pushes the card half its width plus 1.5 sideways and half the screen plus half its height
	 * vertically. With width 2.4 the sideways move is 2.7. A zero component counts as negative.
	 */
	private Vector2 computeEndPosition(Vector2 fling) {
		Vector2 position = new Vector2(getX(), getY());
		if (fling.x > 0) {
			position.x += width/2 + 1.5f;
		} else {
			position.x -= width/2 + 1.5f;
		}

		if (fling.y > 0) {
			position.y += GameRenderer.C_HEIGHT/2 + height / 2;
		} else {
			position.y -= GameRenderer.C_HEIGHT/2 + height / 2;
		}

		return position;
	}

	protected void performFocusing() {
		preventTween();

		// Resets the scale first so the pulse starts from startScale, then loops forever: 0.3 s up
		// to 1.05x and 0.5 s back.
		setScale(startScale);
		Timeline.createSequence()
				.push(Tween.to(this, BaseObjectAccessor.SCALE, 0.3f).target(startScale * 1.05f).ease(Quad.INOUT))
				.push(Tween.to(this, BaseObjectAccessor.SCALE, 0.5f).target(startScale).ease(Quad.INOUT))
				.repeat(Tween.INFINITY, 0)
				.start(TweenProvider.getManager());

	}

	/**
	 * Draws the glow beneath the card, then the subclass behavior, which stays null until a
	 * subclass supplies one.
	 */
	private class DrawBehaviorWrapper extends DrawBehavior {
		private DrawBehavior drawBehavior;

		public DrawBehaviorWrapper(BaseObject managedObject) {
			super(managedObject);
		}

		public void setDrawBehavior(DrawBehavior drawBehavior) {
			this.drawBehavior = drawBehavior;
		}

		@Override
		public void preChildrenDraw(SpriteBatch batch, float deltaTime) {
			drawHighlight(batch, deltaTime);

			if (drawBehavior != null) {
				drawBehavior.preChildrenDraw(batch, deltaTime);
			}
		}

		@Override
		public void postChildrenDraw(SpriteBatch batch, float deltaTime) {
			if (drawBehavior != null) {
				drawBehavior.postChildrenDraw(batch, deltaTime);
			}
		}

		protected void drawHighlight(SpriteBatch batch, float deltaTime) {
			Rectangle bounds = getDrawBounds();

			batch.setColor(Color.WHITE);

			// With highlightSize 0.4, the glow is 0.4 larger in each dimension and shifted by 0.2
			// so it stays centered on the card.
			float newWidth = bounds.getWidth() + highlightSize.floatValue();
			float newHeight = bounds.getHeight() + highlightSize.floatValue();

			// Additive blending makes the glow brighten what is behind it. The glow color's alpha
			// follows the card opacity, and scale, angle and origin match the card.
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

			batch.setColor(TMP_COLOR.set(highlightColor).mul(1,1,1,getOpacity()));
			batch.draw(textureHighlight,
					bounds.getX() - (newWidth - bounds.getWidth())/2, bounds.getY() - (newHeight - bounds.getHeight())/2,
					newWidth * getOrigin().x, newHeight * getOrigin().y, newWidth, newHeight,
					getScale(), getScale(), getAngle(),
					0, 0, textureHighlight.getWidth(), textureHighlight.getHeight(),
					false, false);
			// Restores the normal alpha blend; otherwise everything drawn later in the batch would
			// also be additive.
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}
}
