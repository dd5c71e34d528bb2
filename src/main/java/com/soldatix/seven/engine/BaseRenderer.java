package com.soldatix.seven.engine;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.graphiccontainers.CameraHolder;

import java.util.ListIterator;

/**
 * Базовый класс рендеринга.
 *
 */
public abstract class BaseRenderer implements CameraHolder, Disposable, TweenCallback {
    /**
     * The world is always 3 units wide; height follows the screen aspect ratio.
     */
    public final static float C_WIDTH = 3.0f;
    /**
     * C_HEIGHT and the ppu values stay zero until initialize runs, and renderers made earlier get
     * a zero-height camera.
     */
    public static float C_HEIGHT;
    protected static float ppuX;  // pixels per unit on the X axis
    protected static float ppuY;  // pixels per unit on the Y axis

    public final static float FADE_OUT_DURATION = 1.5f;
    public final static float PRE_FADE_OUT_DELAY = 0.5f;

    protected final static int DELAY_TWEEN = 77;
    protected final static int FADEOUT_TWEEN = 78;
    protected final static int FADEIN_TWEEN = 79;

    public final OrthographicCamera cam;

    public float fadeOutNonTransparency;
    protected boolean isFadeOutOn = true;

    private FadeListener fadeListener;

    protected final SpriteBatch batch;
    private final ShaderProgram defaultShader;

    private final Texture fadeTexture;

    public BaseRenderer() {
        fadeOutNonTransparency = 1.0f;

        cam = new OrthographicCamera(C_WIDTH, C_HEIGHT);
        cam.position.set(BaseRenderer.getCenterX(), BaseRenderer.getCenterY(), 0);
        cam.update();

        batch = new SpriteBatch();
        // Kept so render can tell when a drawable has left a custom shader set on the batch.
        defaultShader = batch.getShader();

        fadeTexture = createFadeTexture();

        initializeContext();
    }

    /**
     * Initialize render context. Fills rendering universals vars.
     *
     * @param screenWidth  screen width in pixels.
     * @param screenHeight screen height in pixels.
     */
    public static void initialize(int screenWidth, int screenHeight) {
        // C_WIDTH usual set to 3f.
        final float ppuX = screenWidth / C_WIDTH;
        // With a 1080 by 1920 screen, ppuX is 360, C_HEIGHT is about 5.33 and ppuY also comes out
        // 360, giving square pixels per unit.
        C_HEIGHT = screenHeight / ppuX;
        final float ppuY = screenHeight / C_HEIGHT;

        BaseRenderer.ppuX = ppuX;
        BaseRenderer.ppuY = ppuY;
    }

    public void initializeContext() {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glDepthMask(false);
    }

    private Texture createFadeTexture() {
        Pixmap pixMap = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
        pixMap.setColor(0.0f, 0.0f, 0.0f, 1.0f);
        pixMap.fill();

        Texture fadeTexture = new Texture(pixMap);

        // free up memory
        pixMap.dispose();

        return fadeTexture;
    }

    public void setFadeListener(FadeListener listener) {
        this.fadeListener = listener;
        // Assigning a listener also starts the opening fade, and later fade callbacks assume a
        // listener is set.
        startFadeOut();
    }

    /**
     * Positions the camera in coordinates (x, y)
     *
     * @param x Position on the X axis
     * @param y Position on the Y axis
     */
    public void setCamPosition(float x, float y) {
        cam.position.set(x, y, 0);
        cam.update();
    }

    @Override
    public float getCamCenterX() {
        return cam.position.x;
    }

    @Override
    public float getCamCenterY() {
        return cam.position.y;
    }

    public Vector2 getCamPosition() {
        return new Vector2(cam.position.x, cam.position.y);
    }

    /**
     * Converts screen coordinate to world coordinate
     *
     * @param coord A screen coordinate
     * @return Vector2 with the coordinate converted to world
     */
    public static Vector2 screenToWorldCoordinates(Vector2 coord) {
        return new Vector2(s2wX(coord.x), s2wY(coord.y));
    }

    /**
     * Converts screen coordinate coord to world coord on the X axis
     *
     * @param x A screen coordinate x
     * @return float x converted to world
     */
    public static float s2wX(float x) {
        return (x) / (ppuX);
    }

    /**
     * Converts screen coordinate coord to world coord on the Y axis
     *
     * @param y A screen coordinate y
     * @return float y converted to world
     */
    public static float s2wY(float y) {
        // Screen y grows downward and world y upward, so the value is flipped against C_HEIGHT.
        return C_HEIGHT - y / ppuY;
    }

    /**
     * Converts world coordinate to screen coordinate.
     *
     * @param coord A world coordinate
     * @return Vector2 with the coordinate converted to screen
     */
    public static Vector2 worldToScreenCoordinates(Vector2 coord) {
        return new Vector2(w2sX(coord.x), w2sY(coord.y));
    }

    /**
     * Converts world coordinate coord to screen coord on the X axis
     *
     * @param x A world coordinate x
     * @return float x converted to screen
     */
    public static float w2sX(float x) {
        return x * ppuX;
    }

    /**
     * Converts world coordinate coord to screen coord on the Y axis
     *
     * @param y A world coordinate y
     * @return float y converted to screen
     */
    public static float w2sY(float y) {
        return (C_HEIGHT - y) * ppuY;
    }

    public static float getCenterX() {
        return C_WIDTH / 2f;
    }

    public static float getCenterY() {
        return C_HEIGHT / 2f;
    }

    /**
     * Converts screen dimention to world dimention
     *
     * @param pixel A screen pixel value
     * @return float pixel converted to screen dimention
     */
    public static float screenDimen(float pixel) {
        return pixel / ppuX;
    }

    public static boolean isLargeScreen() {
        float density = Gdx.graphics.getDensity();
        // Converts the density factor to dots per inch on the 160 dpi baseline, so the diagonal is
        // measured in inches.
        float dpi = 160 * density;

        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        float diagInches = (float) Math.sqrt(width * width + height * height) / dpi;
        if (diagInches >= 6.9f) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSquareScreen() {
        return (C_WIDTH / C_HEIGHT) > 0.7f;
    }

    public static Vector2 getRandomUpperPosition(float k, float heightOffset) {
        // Returns x in hundredths from -k up to just under 3 + k, so the range overhangs the 3
        // unit wide world by k on both sides.
        float x = RandomProvider.getRandom().nextInt((int) (100 * (C_WIDTH + 2 * k))) / 100f - k;
        float y = C_HEIGHT + heightOffset;
        return new Vector2(x, y);
    }

    public static Vector2 getRandomBottomPosition(float k, float heightOffset) {
        float x = RandomProvider.getRandom().nextInt((int) (100 * (C_WIDTH + 2 * k))) / 100f - k;
        float y = -heightOffset;
        return new Vector2(x, y);
    }

    /**
     * Метод рисования всего переданного листа.
     *
     * @param drawables Исходный лист со всеми отрисовываемыми элементами.
     * @param delta     Время прошедшее уже этого кадра.
     */
    public void render(ListIterator<Drawable> drawables, float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setColor(1f, 1f, 1f, 1f);
        batch.setProjectionMatrix(cam.combined);
        batch.setShader(null);
        batch.begin();

        onBeginDrawing(batch);

        // Двигаемся к началу отрисовуемого списка
        while (drawables.hasPrevious()) {
            Drawable drawable = drawables.previous();
            if (drawable != null) {
                // Objects that are fully transparent, after inherited opacity, are skipped along
                // with their whole subtree.
                if (drawable.isDrawable() && !(drawable.getOpacity() == 0)) {
                    if (batch.getShader() != defaultShader) batch.setShader(null); // Prevent broken shader
                    drawable.draw(batch, delta);
                }
            }
        }

        onEndDrawing(batch);

        // The overlay is drawn after everything else, inside the same batch, across the whole
        // camera view.
        if (isFadeOutOn && fadeOutNonTransparency != 0) {
            // Full-screen black fade overlay
            batch.setColor(1f, 1f, 1f, fadeOutNonTransparency);
            batch.setShader(null);
            batch.draw(fadeTexture, cam.position.x - cam.viewportWidth / 2, cam.position.y - cam.viewportHeight / 2, cam.viewportWidth, cam.viewportHeight);
        }

        batch.end();
    }

    protected void onBeginDrawing(SpriteBatch batch) {

    }

    protected void onEndDrawing(SpriteBatch batch) {

    }

    private void startFadeOut() {
        Timeline.createSequence()
                .push(Tween.to(this, BaseRendererAccessor.FADE_OUT_NON_TRANSPARENCY, PRE_FADE_OUT_DELAY).target(1f)
                        .setUserData(DELAY_TWEEN).setCallback(this))
                .push(Tween.to(this, BaseRendererAccessor.FADE_OUT_NON_TRANSPARENCY, FADE_OUT_DURATION)
                        .target(0).ease(Linear.INOUT).setUserData(FADEOUT_TWEEN).setCallback(this))
                .start(TweenProvider.getManager());
    }

    public void startFadeIn() {
        // Throws NullPointerException if no fade listener has been set.
        fadeListener.onStartFadeIn();
        // A still running opening fade-out is stopped so it neither fights the fade-in nor calls back.
        TweenProvider.getManager().killTarget(this);
        Tween.to(this, BaseRendererAccessor.FADE_OUT_NON_TRANSPARENCY, 0.5f).target(1f)
                .setUserData(FADEIN_TWEEN).setCallback(this).start(TweenProvider.getManager());
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        if (type == TweenCallback.COMPLETE) {
            // User data holds an Integer, so equals compares it with the autoboxed tween id.
            if (source.getUserData().equals(DELAY_TWEEN)) {
                fadeListener.onStartFadeOut();
            } else if (source.getUserData().equals(FADEOUT_TWEEN)) {
                fadeListener.onEndFadeOut();
            } else if (source.getUserData().equals(FADEIN_TWEEN)) {
                fadeListener.onEndFadeIn();
            }
        }
    }

    public void setFadeOutOn(boolean isFadeOutOn) {
        this.isFadeOutOn = isFadeOutOn;
    }

    @Override
    public void dispose() {
        fadeTexture.dispose();
        batch.dispose();
    }
}
