/*
 * Title bar control whose background slice and localized title text are rendered into an offscreen
 * frame buffer through a draw function and shown as one texture. The buffer is 384 by 60 pixels,
 * doubled on large screens. The panel is 3 units wide, and its world height keeps that buffer's
 * aspect ratio. A translucent shadow strip hangs below as a child. Optional back and menu buttons
 * can be shown at the left and right ends; each is created on first use and only re-bound to a new
 * action on later calls.
 */
package com.soldatix.seven.engine.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

public class TitlePanel extends BaseObject {
    public static final int BACK_IMAGE_W = 384;
    public static final int BACK_IMAGE_H = 60;

    public static final float WIDTH = 3.f;

    public static final float BUFFER_SCALE_COEF = BaseRenderer.isLargeScreen()
            ? 2f
            : 1f;
    public static final int BUFFER_W = (int) (BACK_IMAGE_W * BUFFER_SCALE_COEF);
    public static final int BUFFER_H = (int) (BACK_IMAGE_H * BUFFER_SCALE_COEF);
    /**
     * With scale 1 the buffer is 384x60, so HEIGHT = 3 * 60 / 384 = 0.46875. With scale 2 it is
     * 768x120, and HEIGHT stays the same, so only the pixel resolution changes.
     */
    public static final float HEIGHT = WIDTH * BUFFER_H / BUFFER_W;

    private final String titleTextDescription;

    private BackButton btnBack;
    private MenuButton btnMenu;

    public TitlePanel(String titleTextDescription) {
        super(0, 0, WIDTH, HEIGHT);

        // Assigns title
        this.titleTextDescription = titleTextDescription;

        setOrigin(.5f, .5f);
        setTouchable(true);
        setDrawBehavior(new BasicDrawBehavior(new FrameBufferContainer(new ModeTitleDrawFunction(), BUFFER_W, BUFFER_H, this), this));

        // Adds shadow
        addChild(new Shadow(0, getY() - getHeight(), getWidth()));
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * An existing back button is reused and only its action is replaced, so repeated calls never
     * add a second child.
     */
    public void showBackButton(DelegateAction backAction) {
        if (btnBack == null) {
            // The button sits 0.125 units in from the left edge, at minus half the panel height;
            // with HEIGHT 0.46875 that y is about -0.234.
            btnBack = new BackButton(0.125f, -getHeight() * 0.5f);
            btnBack.setOrigin(0, 0.5f);
            addChild(btnBack);
        }
        btnBack.setOnClickCommand(backAction);
    }

    public void hideBackButton() {
        // Nothing happens when the button is already hidden. Clearing the field lets a later
        // showBackButton build a fresh button.
        if (btnBack == null) return;

        deleteChild(btnBack);
        btnBack = null;
    }

    public void showMenuButton(DelegateAction menuAction) {
        if (btnMenu == null) {
            // This mirrors the back button from the right end: x = 3 - 0.125 = 2.875, with the
            // same y.
            btnMenu = new MenuButton(getWidth() - 0.125f, -getHeight() * 0.5f);
            btnMenu.setOrigin(1, 0.5f);
            addChild(btnMenu);
        }
        btnMenu.setOnClickCommand(menuAction);
    }

    public void hideMenuButton() {
        if (btnMenu == null) return;

        deleteChild(btnMenu);
        btnMenu = null;
    }

    private class ModeTitleDrawFunction implements DrawFunction {
        @Override
        public Disposable[] draw(SpriteBatch batch, int w, int h) {
            TextureRegion slice = RenderUtils.loadTextureRegion("environment", "title_panel");
            TextDescription title = Localization.getTextDescription(titleTextDescription);

            batch.draw(slice, 0, 0, w, h);
            TextureProvider.getInstance().drawMultiTextCentred(
                    batch,
                    title.getText(),
                    w / 2,
                    h / 2,
                    .5f,
                    .5f,
                    title.getFontSize() * BUFFER_SCALE_COEF,
                    Color.WHITE);

            return null;
        }
    }

    public static class MenuButton extends Button {
        /**
         * Colours are RGBA8888: white at alpha 0xaa when up and the fainter 0x22 when pressed.
         */
        public static final Color COLOR_UP = new Color(0xffffffaa);
        public static final Color COLOR_DOWN = new Color(0xffffff22);

        private static final float WIDTH = .2375f;
        private static final float HEIGHT = .23125f;

        public MenuButton(float x, float y) {
            super(x, y, WIDTH, HEIGHT);
            setDrawBehavior(new DrawBehavior(new RegionContainer("environment", "btn_menu_panel", this), this));
        }

        private class DrawBehavior extends BasicDrawBehavior {

            public DrawBehavior(GraphicContainer container, BaseObject object) {
                super(container, object);
            }

            @Override
            public void preChildrenDraw(SpriteBatch batch, float parentAlpha) {
                // The tint is reapplied on every draw from the current press state, so this button
                // needs no pressed-change hook.
                graphicContainer.setColor(MenuButton.this.isPressed() ? COLOR_DOWN : COLOR_UP);
                super.preChildrenDraw(batch, parentAlpha);
            }

        }
    }

    public static class BackButton extends Button {
        public static final Color COLOR_UP = new Color(0xffffffaa);
        public static final Color COLOR_DOWN = new Color(0xffffff22);

        private static final float WIDTH = .175f;
        private static final float HEIGHT = .25f;

        public BackButton(float x, float y) {
            super(x, y, WIDTH, HEIGHT);
            setDrawBehavior(new DrawBehavior(new RegionContainer("environment", "btn_back_panel", this), this));
        }

        private class DrawBehavior extends BasicDrawBehavior {

            public DrawBehavior(GraphicContainer container, BaseObject object) {
                super(container, object);
            }

            @Override
            public void preChildrenDraw(SpriteBatch batch, float parentAlpha) {
                // This is the same per-draw tint as the menu button, using this button's own
                // colour constants.
                graphicContainer.setColor(BackButton.this.isPressed() ? COLOR_DOWN : COLOR_UP);
                super.preChildrenDraw(batch, parentAlpha);
            }

        }
    }

    private static class Shadow extends BaseObject {
        public static final float HEIGHT = .2f;

        public Shadow(float x, float y, float width) {
            super(x, y, width, HEIGHT);
            setOrigin(0, 1);
            // The shadow is black at alpha 0x88. It is made untouchable so it takes no input meant
            // for the panel area.
            setColor(new Color(0x00000088));
            setTouchable(false);
            setDrawBehavior(new BasicDrawBehavior(new RegionContainer("environment", "title_panel_shadow0", this), this));
        }
    }

}
