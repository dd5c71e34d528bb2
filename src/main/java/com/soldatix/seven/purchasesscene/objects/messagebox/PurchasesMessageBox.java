/*
 * Draws a purchase message box into a 480x720 frame buffer: background, purchase image, localized
 * title and message. Up to several round buttons sit along its bottom edge and are re-spaced
 * evenly each time one is added. Buttons can also be pressed from code by key through pressButton.
 * Its position is stored as an offset from the parent, so it must be added as a child before getX
 * or getY are called.
 */
package com.soldatix.seven.purchasesscene.objects.messagebox;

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

class PurchasesMessageBox extends BaseObject {
    /**
     * Button side length in the box's own units; every button gets this width, which
     * rearrangeButtonsX relies on.
     */
    public static final float BUTTON_SIZE = 0.65f;

    /**
     * Vertical offset of the buttons, which puts them near the bottom of a box 3.75 high.
     */
    public static final float BUTTON_Y = -1.4625f;

    public static final float WIDTH = 2.5f;

    public static final float HEIGHT = 3.75f;

    /**
     * 480x720 has the same 2:3 ratio as WIDTH x HEIGHT (2.5 x 3.75), so the buffer is not
     * distorted when stretched over the box.
     */
    public static final int BUFFER_WIDTH = 480;

    public static final int BUFFER_HEIGHT = 720;

    private final TextDescription titleDescription;

    private final TextDescription messageDescription;

    private final String purchaseImageName; // Name of the texture that will be displayed on top of message box.

    public PurchasesMessageBox(String messageKey, String titleKey, String purchaseImageName) {
        super(0f, 0f, WIDTH, HEIGHT);
        this.purchaseImageName = purchaseImageName;

        titleDescription = Localization.getTextDescription(titleKey);
        messageDescription = Localization.getTextDescription(messageKey);

        setOrigin(0.5f, 0.5f);

        // Content is rendered once into an off-screen buffer by PMBDrawFunction and drawn as a
        // single image.
        setDrawBehavior(new BasicDrawBehavior(new FrameBufferContainer(new PMBDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this), this));

        // On large screens the whole box, buttons included, is shown at 70% size.
        if(BaseRenderer.isLargeScreen()) setScale(0.7f);
    }

    /**
     * Adds a button with an empty key; pressButton rejects empty keys, so such a button can only
     * be activated by a real click.
     */
    public void addButton(String textureRegionName, DelegateAction action) {
        addButton("", textureRegionName, action);
    }

    /**
     * Adds button to the message box.
     *
     * @param buttonKey         button key.
     * @param textureRegionName name of the texture.
     * @param action            command that will be launched when the button has been pressed.
     */
    public void addButton(String buttonKey, String textureRegionName, DelegateAction action) {
        Button button = new Button(0f, BUTTON_Y, BUTTON_SIZE, BUTTON_SIZE);
        button.setKey(buttonKey);
        button.setDrawBehavior(
            new RoundButtonDrawBehavior(new RegionContainer("environment", textureRegionName, button),
            button));
        button.setOnClickCommand(action);
        button.setOrigin(0.5f, 0.5f);
        addChild(button);
        rearrangeButtonsX();
    }

    /**
     * Spaces the children evenly across the box width, with equal gaps at both edges and between
     * buttons. Positions are relative to the box centre. Example: width 2.5, two buttons of 0.65
     * give interval (2.5 - 1.3) / 3 = 0.4 and x = -0.525 and 0.525. A single button gives interval
     * 0.925 and x = 0, so it is centred. Only the first child's width is read, so all children are
     * assumed equal in size.
     */
    private void rearrangeButtonsX() {
        float childrenWidth = children.get(0).getWidth();
        float interval = (this.width - this.children.size() * childrenWidth) / (children.size() + 1);
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setX(-width / 2f - childrenWidth / 2f + (interval + childrenWidth) * (i + 1));
        }
    }


    @Override
    public void setX(float x) {
        // Stores the coordinate as an offset only; getX adds the parent's position back in.
        this.position.x = x;
    }

    @Override
    public void setY(float y) {
        this.position.y = y;
    }

    @Override
    public float getX() {
        // Absolute position is the parent's position plus the offset, so the box follows its
        // holder and needs a non-null parent.
        return parent.getX() + position.x;
    }

    @Override
    public float getY() {
        return parent.getY() + position.y;
    }

    /**
     * Emulates pressing on the button with such description.
     *
     * @throws IllegalArgumentException if no such button exists or key is empty.
     */
    public void pressButton(String key) {
        // Empty keys are refused so that keyless buttons added through the two-argument addButton
        // can never match.
        if (key.isEmpty()) {
            throw new IllegalArgumentException("key can't be empty");
        }

        // Each child is cast to Button, so the box must hold nothing but buttons. The first button
        // whose key matches is clicked.
        for (BaseObject child : children) {
            Button b = (Button) child;
            if (b.compareKey(key)) {
                b.performClick();
                return;
            }
        }

        throw new IllegalArgumentException("there are no buttons with such key: " + key);
    }

    /**
     * Draws background, purchase image, title and message text.
     */
    protected class PMBDrawFunction implements DrawFunction {
        @Override
        public Disposable[] draw(SpriteBatch spriteBatch, int bufferWidth, int bufferHeight) {

            // Layout is in buffer pixels with the origin at the bottom-left. For 480x720 the image
            // sits at (10, 610), the title at (288, 660) and the message at the centre (240, 360).
            final int IMG_SIZE = 100;

            final int IMG_X = 10;
            final int IMG_Y = bufferHeight - IMG_SIZE - 10;

            final int TILE_X = (int) (bufferWidth * 0.6f);
            final int TILE_Y = bufferHeight - 60;

            final int MESSAGE_X = bufferWidth / 2;
            final int MESSAGE_Y = bufferHeight / 2;

            spriteBatch.draw(getBackgroundTexture(), 0f, 0f, bufferWidth, bufferHeight);
            spriteBatch.draw(getImageTexture(), IMG_X, IMG_Y, IMG_SIZE, IMG_SIZE);

            // The title is drawn in white with a 10-pixel gap between lines; the message below it
            // is drawn in black with no extra spacing.
            TextureProvider.getInstance().drawTextWithLinesInterval(
                    spriteBatch,
                    titleDescription,
                    TILE_X, TILE_Y,
                    Color.WHITE, 10.f);

            TextureProvider.getInstance().drawTextWithLinesInterval(
                    spriteBatch,
                    messageDescription,
                    MESSAGE_X, MESSAGE_Y,
                    Color.BLACK, 0.f);

            // Nothing is allocated here, since both regions come from TextureProvider, so there is
            // nothing to hand back for disposal.
            return null;
        }

        private TextureRegion getBackgroundTexture() {
            return TextureProvider.getInstance().obtainRegion("environment", "purchases_message_box");
        }

        private TextureRegion getImageTexture() {
            return TextureProvider.getInstance().obtainRegion("purchases", purchaseImageName);
        }
    }
}
