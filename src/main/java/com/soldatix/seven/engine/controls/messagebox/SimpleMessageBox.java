/*
 * Draws a message panel into a 480×560 framebuffer: the background region stretched to full size,
 * with localized black text centred on it. Round buttons sit in an evenly spaced row near the
 * bottom of the panel. Its position is kept as an offset and reported as the parent's position
 * plus that offset, so it moves with its holder. Buttons can carry a key, which lets pressButton
 * click one from code.
 */
package com.soldatix.seven.engine.controls.messagebox;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.drawbehaviors.RoundButtonDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

public class SimpleMessageBox extends BaseObject {
	public static final int BUFFER_WIDTH = 480;
	public static final int BUFFER_HEIGHT = 560;
	/**
	 * Keeps the buffer's 480:560 aspect ratio, since 2.5 × 560 / 480 ≈ 2.9167.
	 */
	public static final float WIDTH = 2.5f;
	public static final float HEIGHT = 2.9166665f; //магические размеры, соответствующие текстурке
	public static final float BUTTON_SIZE = 0.65f;
	public static final float BUTTON_Y = -1.0412499f;

	
	private final TextDescription textDescription;
	
    public SimpleMessageBox(String textDescriptionString) {
		super(0, 0, WIDTH, HEIGHT);
		textDescription = Localization.getTextDescription(textDescriptionString);
		setOrigin(.5f, .5f);
		setDrawBehavior(new BasicDrawBehavior(new FrameBufferContainer(new MessageBoxDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this), this));
		// On large screens the panel is shrunk to 70%.
		if (BaseRenderer.isLargeScreen()) setScale(.7f);
	}
    
    public Button addButton(String textureRegionName, final DelegateAction action){
    	// Buttons added with the empty key cannot be reached through pressButton, because it
    	// rejects empty keys.
    	return addButton("", textureRegionName, action); 
    }

    public Button addButton(String buttonKey, String textureRegionName, final DelegateAction action){
    	Button button = new Button(0, BUTTON_Y, BUTTON_SIZE, BUTTON_SIZE);
    	button.setKey(buttonKey);
    	button.setDrawBehavior(new RoundButtonDrawBehavior(new RegionContainer("environment", textureRegionName, button), button));
    	button.setOnClickCommand(action);
    	button.setOrigin(.5f, .5f);
    	addChild(button);
    	rearrangeButtonsX();
    	return button;
    }
    
    /**
     * Assumes every child has the first child's width and spreads equal gaps around them. Example
     * with width 2.5 and two 0.65 buttons: interval = (2.5 − 1.3) / 3 = 0.4, which puts them at
     * −1.575 + 1.05 = −0.525 and −1.575 + 2.1 = 0.525, symmetric about the centre.
     */
    private void rearrangeButtonsX(){
    	float childrenWidth = children.get(0).getWidth();
    	float interval = (width-children.size()*childrenWidth) / (children.size()+1);
    	for(int i = 0; i < children.size(); i++){
    		children.get(i).setX(-width/2 - childrenWidth/2 + (interval + childrenWidth) * (i+1));
    	}
    }

	/**
	 * Stores only the offset; getX and getY dereference parent, so the box must be added as a
	 * child before its position is read.
	 */
	@Override
	public void setX(float x) {
		position.x = x;
	}

	@Override
	public void setY(float y) {
		position.y = y;
	}

	@Override
	public float getX() {
		return parent.getX() + position.x;
	}

	@Override
	public float getY() {
		return parent.getY() + position.y;
	}
	
	/**
	 * Rejects an empty key and clicks the first button whose key matches. If nothing matches it
	 * throws. Every child is cast to Button, so any other kind of child would fail the cast.
	 */
	public void pressButton(String key){
		if (key.isEmpty()){
			throw new IllegalArgumentException("key can't be empty");
		}
		for(BaseObject o : children){
			Button b = (Button) o;
			if (b.compareKey(key)){
				b.performClick();
				return;
			}
		}
		throw new IllegalArgumentException("there are no buttons with such key: "+key);
	}
	
    protected class MessageBoxDrawFunction implements DrawFunction {
		@Override
		public Disposable[] draw(SpriteBatch spriteBatch, int width, int height) {
            // Coordinates are in buffer pixels, so the text centre is width/2, height/2. Nothing
            // new is allocated here, so nothing is returned for disposal.
            spriteBatch.draw(getBackgroundTexture(), 0, 0, width, height);
            TextureProvider.getInstance().drawMultiTextCentred(spriteBatch, textDescription.getText(), width / 2, height / 2, .5f, .7f, textDescription.getFontSize(), Color.BLACK);
            return null;
		}
		
		private TextureRegion getBackgroundTexture(){
			return TextureProvider.getInstance().obtainRegion("environment", "message_box_small");
		}
	}
}
