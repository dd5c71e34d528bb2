/*
 * Treats the world as a strip of equal-width screens laid side by side. It clamps the camera to
 * the strip, works out the current screen from the camera x and reports it to its PagerController.
 * After a drag it snaps to a screen center with a 0.2-second quadratic tween. A background
 * rendered once into a frame buffer is drawn behind the current screen and its neighbours.
 */
package com.soldatix.seven.achievescene;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.BaseRendererAccessor;
import com.soldatix.seven.engine.RenderUtils;
import com.soldatix.seven.engine.TweenProvider;

public class AchieveRenderer extends BaseRenderer implements CameraController {
    private FrameBuffer backgroundBuffer;
    /**
     * rWidth grows to C_WIDTH times the screen count in setScreensAmount; rHeight stays one screen
     * tall.
     */
    private float rWidth, rHeight; // renderBoundaries
    /**
     * Camera x when the drag began; endDragging compares against it to find the drag direction.
     */
    private float startDraggingX;
    private PagerController objController;
    private int screensAmount = 1;
    private int currentScreen = 0;

    public void initialize(PagerController objController) {
        rWidth = C_WIDTH;
        rHeight = C_HEIGHT;

        this.objController = objController;

        redraw();
    }

    @Override
    public float getCamWidth() {
        return cam.viewportWidth;
    }

    @Override
    public float getCamHeight() {
        return cam.viewportHeight;
    }

    /**
     * After clamping, the screen is the truncated x / C_WIDTH; with C_WIDTH 800, a center at 1300
     * gives screen 1. The listener is notified on every call, changed or not.
     */
    public void setCamPosition(float x, float y) {
        Vector2 constrainRez = constraintCamCoord(x, y);
        x = constrainRez.x;
        y = constrainRez.y;
		
		int screen = (int) (x / BaseRenderer.C_WIDTH);
		notifyScreenChanged(screen);

        super.setCamPosition(x, y);
    }

    public void setCamPositionRelative(float x, float y) {
        setCamPosition(cam.position.x + x, cam.position.y + y);
    }

    public void setScreensAmount(int screensAmount) {
        this.screensAmount = screensAmount;
        this.rWidth = C_WIDTH * screensAmount;
    }

    @Override
    public int getScreensAmount() {
        return screensAmount;
    }

    /**
     * Keeps the viewport inside the strip. With an 800-wide viewport and rWidth 2400, x 100
     * becomes 400 and x 2300 becomes 2000.
     */
    private Vector2 constraintCamCoord(float x, float y) {
        Vector2 result = new Vector2(x, y);
        if (x - cam.viewportWidth / 2 < 0)
            x = cam.viewportWidth / 2;
        else if (x + cam.viewportWidth / 2 > rWidth)
            x = rWidth - cam.viewportWidth / 2;
        result.x = x;

        if (y - cam.viewportHeight / 2 < 0)
            y = cam.viewportHeight / 2;
        else if (y + cam.viewportHeight / 2 > rHeight)
            y = rHeight - cam.viewportHeight / 2;
        result.y = y;
        return result;
    }

    /**
     * Stops any running snap tween so it does not fight a new drag.
     */
    public void preventAlignment() {
        TweenProvider.getManager().killTarget(this, BaseRendererAccessor.CAM_POSITION);
    }

    public void applyAlignment() {
        applyAlignment(currentScreen);
    }

    public void applyAlignment(int screen) {
        Vector2 v = getScreenCenter(screen);
        Tween.to(this, BaseRendererAccessor.CAM_POSITION, 0.2f).target(v.x, v.y).ease(Quad.OUT).start(TweenProvider.getManager());
    }

    private Vector2 getScreenCenter() {
        return getScreenCenter(this.currentScreen);
    }

    private Vector2 getScreenCenter(int screen) {
        return new Vector2(C_WIDTH * screen + C_WIDTH / 2, C_HEIGHT / 2);
    }

    public void notifyScreenChanged(int currentScreen) {
        this.currentScreen = currentScreen;
        objController.onCurrentScreenChanged(currentScreen);
    }

    @Override
    public void setScreen(int screen) {
        notifyScreenChanged(screen);
        applyAlignment(screen);
    }

    @Override
    public int getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public void startDragging() {
        preventAlignment();
        startDraggingX = cam.position.x;
    }

    /**
     * ls and rs differ only when the center lies within a quarter screen of a boundary. With
     * C_WIDTH 800, a drag from 1200 to 1500 gives ls 1 and rs 2, and moving right picks screen 2.
     * Elsewhere the screen from setCamPosition is kept, then the camera snaps.
     */
    @Override
    public void endDragging() {
        float c = cam.position.x;
        int ls = (int) ((c - C_WIDTH / 4) / C_WIDTH);
        int rs = (int) ((c + C_WIDTH / 4) / C_WIDTH);
        if (ls < rs) {
            if (c > startDraggingX) {
                notifyScreenChanged(rs);
            } else {
                notifyScreenChanged(ls);
            }
        }
        applyAlignment();
    }

    @Override
    protected void onBeginDrawing(SpriteBatch sb) {
        drawBackground(sb);
    }

    /**
     * Blending is off while the opaque background is drawn, at most three copies: the current
     * screen plus each neighbour that exists.
     */
    private void drawBackground(SpriteBatch sb) {
        sb.disableBlending();
        Texture back = backgroundBuffer.getColorBufferTexture();
        sb.draw(back, currentScreen * C_WIDTH, 0, C_WIDTH, C_HEIGHT);
        if (screensAmount > 1 && currentScreen != 0) {
            sb.draw(back, (currentScreen - 1) * C_WIDTH, 0, C_WIDTH, C_HEIGHT);
        }
        if (screensAmount > 1 && currentScreen != screensAmount - 1) {
            sb.draw(back, (currentScreen + 1) * C_WIDTH, 0, C_WIDTH, C_HEIGHT);
        }
        sb.enableBlending();
    }

    /**
     * Frees the previous buffer before rendering a new one; called from initialize and on resume.
     */
    public void redraw() {
        if (backgroundBuffer != null) {
            backgroundBuffer.dispose();
        }
        backgroundBuffer = RenderUtils.renderBackground(RenderUtils.FadeCorners.FadeType.Y, 1);
    }

    @Override
    public void dispose() {
        super.dispose();
        backgroundBuffer.dispose();
    }
}
