/*
 * Builds the package-private rating-prompt panel used by RateMessageBoxHolder, laid out like
 * SimpleMessageBox. Its size comes from the 480×623 buffer ratio and the large-screen flag.
 * Buttons are spread inside 10% side margins. Each draw loads the background texture from file and
 * renders the localized text in white.
 */
package com.soldatix.seven.engine.controls.ratemessage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.drawbehaviors.RoundButtonDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

class RateMessageBox extends BaseObject {
	public static final int BUFFER_WIDTH = 480;
	public static final int BUFFER_HEIGHT = 623;
	/**
	 * These constants are computed once, at class initialisation. With WIDTH 3.0 (2.4 on large
	 * screens), HEIGHT = 3.0 × 623 / 480 ≈ 3.894, BUTTON_SIZE = 0.69 and BUTTON_Y ≈ −1.5575, which
	 * is 40% of the height below the centre.
	 */
	public static final float WIDTH = 3.0f * (BaseRenderer.isLargeScreen() ? .8f : 1);
	public static final float HEIGHT = WIDTH * ((float)BUFFER_HEIGHT/BUFFER_WIDTH); //магические размеры, соответствующие текстурке
	public static final float BUTTON_SIZE = 0.23f * WIDTH;
	public static final float BUTTON_Y = -HEIGHT*.4f;

	
	private final String textDescriptionKey;
	
    public RateMessageBox(String textDescriptionKey) {
		super(0, 0, WIDTH, HEIGHT);
		this.textDescriptionKey = textDescriptionKey;
		setOrigin(.5f, .5f);
		setDrawBehavior(new BasicDrawBehavior(new FrameBufferContainer(new RateMessageBoxDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this), this));
	}
    
    public Button addButton(String textureRegionName, final DelegateAction action){
    	// An empty key means this button has no name of its own to look it up by.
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
     * Like the plain box, but 10% of the width is kept free on each side. Example with width 3.0
     * and two 0.69 buttons: sideIndent = 0.3 and interval = (3 − 1.38 − 0.6) / 3 = 0.34, which
     * puts them at −0.515 and 0.515.
     */
    private void rearrangeButtonsX(){
    	float childrenWidth = children.get(0).getWidth();
    	float sideIndent= width*0.10f;
    	float interval = (width-children.size()*childrenWidth-2*sideIndent) / (children.size()+1);
    	for(int i = 0; i < children.size(); i++){
    		children.get(i).setX(-width/2 - childrenWidth/2 + (interval + childrenWidth) * (i+1)+sideIndent);
    	}
    }

	@Override
	public void setX(float x) {
		position.x = x;
	}

	@Override
	public void setY(float y) {
		position.y = y;
	}

	/**
	 * Dereferences parent, so the box must already be a child when this is read.
	 */
	@Override
	public float getX() {
		return parent.getX() + position.x;
	}

	@Override
	public float getY() {
		return parent.getY() + position.y;
	}
	
    protected class RateMessageBoxDrawFunction implements DrawFunction {
		@Override
		public Disposable[] draw(SpriteBatch spriteBatch, int width, int height) {
            // The texture is loaded on every draw call and returned for disposal. The text is
            // looked up by key at draw time and placed at 38% of the buffer height, with −3 passed
            // as the line interval.
            Texture texture = RenderUtils.loadTexture("single\\message_rate.png");
            
            TextDescription td = Localization.getTextDescription(textDescriptionKey);
            spriteBatch.draw(texture, 0, 0, width, height);
            TextureProvider.getInstance().drawTextWithLinesInterval(spriteBatch, td, width * 0.5f, height * 0.38f, Color.WHITE, -3);
            return new Disposable[]{texture};
		}
		
	}
}
