/*
 * Runs the About screen on a scene2d stage that is 1000 world units wide and holds a background,
 * the credits panel, a top-left back button and a fade overlay. show builds all of these and
 * starts their entry animations, and render clears the screen and advances the stage. Back, Enter
 * and a tap on the back button all call closeScreen. closeScreen takes the stage off input, plays
 * the exit animations and switches to the menu when the fade ends.
 */
package com.soldatix.seven.aboutscene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.aboutscene.objects.AboutPanel;
import com.soldatix.seven.aboutscene.objects.Background;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.scene2.FadeEffect;
import com.soldatix.seven.menuscene.MenuScreen;
import com.soldatix.seven.utils.TextureProvider;

public class AboutScreen extends ScreenAdapter {
    public static final float SOURCE_WIDTH = 480f;
    public static final float WORLD_WIDTH = 1000f;
    /**
     * Set in show from the new stage's height, so it matches the window as it was when the screen
     * was shown.
     */
    public static float WORLD_HEIGHT;
    public static final float SIZE_FACTOR = BaseRenderer.isLargeScreen() ? 0.9f : 1.0f;

    private final AssetManager assets;
    private Stage stage;
    private AboutPanel aboutPanel;
    private FadeEffect fadeEffect;

    public AboutScreen() {
        assets = TextureProvider.getInstance().getAssets();
    }

    @Override
    public void show() {
        Gdx.gl.glClearColor(0.4f, 0.25f, 0.15f, 1f);

        // Width is fixed at 1000 units and height stretches to the window's aspect ratio; a
        // 1080x1920 window gives a scale of 1.08 and a world of about 1000x1777.8.
        stage = new Stage(new ExtendViewport(WORLD_WIDTH, 0.0f, WORLD_WIDTH, Integer.MAX_VALUE));
        WORLD_HEIGHT = stage.getHeight();

        // Setup inputs
        MainGame.inst().getInput().addProcessor(stage, 0);
        // With no keyboard focus the stage sends key events to its root, so this listener sees
        // Back and Enter anywhere on the screen.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                return AboutScreen.this.keyDown(event);
            }
        });

        // Background
        Background background = new Background();
        stage.addActor(background);

        // AboutPanel
        aboutPanel = new AboutPanel(assets);
        stage.addActor(aboutPanel);
        // Must come after addActor: the panel positions itself on joining the stage, and the
        // animation starts from that position.
        aboutPanel.performAppear();

        // Back button
        BackButton backButton = new BackButton(assets);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeScreen();
            }
        });
        Container<BackButton> backButtonContainer = new Container<>(backButton);
        backButtonContainer.setFillParent(true);
        backButtonContainer.align(Align.topLeft);
        stage.addActor(backButtonContainer);

        // Fade effect
        fadeEffect = new FadeEffect(assets);
        fadeEffect.fadeIn();
        // Added last so it draws over every other actor.
        stage.addActor(fadeEffect);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
    }

    /**
     * Returns true only for Back and Enter, which marks the event as handled; other keys pass on.
     */
    private boolean keyDown(InputEvent event) {
        switch (event.getKeyCode()) {
            case Input.Keys.BACK:
            case Input.Keys.ENTER:
                closeScreen();
                return true;
        }

        return false;
    }

    private void closeScreen() {
        // Disable inputs from current stage (because we're switching it).
        MainGame.inst().getInput().removeProcessor(stage);

        // Perform exit animation, when finished switch the screen.
        fadeEffect.fadeOut(new DelegateAction() {
            @Override
            public void run() {
                MainGame.inst().setScreen(new MenuScreen());
            }
        });
        // Runs during the fade, not after it, so the panel leaves while the fade plays.
        aboutPanel.performDisappear();
    }

    public static float convertSize(float size) {
        // Converts source pixels to world units: 100 px becomes 100*1000/480 ≈ 208.3 units, or
        // 187.5 on a large screen where the factor is 0.9.
        return size * WORLD_WIDTH / SOURCE_WIDTH * SIZE_FACTOR;
    }

    public static float convertFontSize(float size) {
        return size * SIZE_FACTOR;
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
