/*
 * A help screen built with scene2d. show() creates a stage with an extend viewport 1000 units wide
 * and adds it to the game's input at position 0. It then stacks a filled background, a title panel
 * with a back button at the top, a vertically scrolling wrapped guidance label, and a fade
 * overlay. The back button and the BACK and ESCAPE keys all call closeScreen, which detaches input
 * and fades out before switching to the menu screen. WORLD_HEIGHT is static and set only in show.
 */
package com.soldatix.seven.helpscene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.scene2.FadeEffect;
import com.soldatix.seven.engine.scene2.TitlePanel;
import com.soldatix.seven.menuscene.MenuScreen;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextureProvider;

public class HelpScreen extends ScreenAdapter {

    public static final float WORLD_WIDTH = 1000f;
    /**
     * Set once in show from the stage height; later resizes change the stage but not this field.
     */
    public static float WORLD_HEIGHT;
    public static final float FONT_SCALE_BIG = 1.02f;
    public static final float FONT_SCALE_SMALL = 0.75f;
    public static final float SOURCE_WIDTH = 480f;

    private final AssetManager assets;

    private FadeEffect fadeEffect;
    private Stage stage;

    public HelpScreen() {
        this.assets = TextureProvider.getInstance().getAssets();
    }

    @Override
    public void show() {
        Gdx.gl.glClearColor(0.4F, 0.25F, 0.15F, 1.0F);

        // setup stage
        stage = new Stage(new ExtendViewport(WORLD_WIDTH, 0, WORLD_WIDTH, Integer.MAX_VALUE));
        WORLD_HEIGHT = stage.getHeight();
        MainGame.inst().getInput().addProcessor(stage, 0);

        stage.addListener(new InputHandler());

        // AssetManager.get throws if the atlas is not already loaded in the shared manager.
        TextureAtlas atlas = assets.get("atlases/help_screen.atlas", TextureAtlas.class);

        // background
        Image background = new Image(atlas.findRegion("background"));
        // Scaling.fill keeps the aspect ratio and covers the whole area, cropping whatever
        // overflows.
        background.setScaling(Scaling.fill);
        Container<Image> backgroundContainer = new Container<>(background);
        backgroundContainer.setFillParent(true);
        backgroundContainer.align(Align.center);
        backgroundContainer.fill();
        stage.addActor(backgroundContainer);

        // title panel
        TitlePanel titlePanel = new TitlePanel(atlas);
        titlePanel.setTitleText(Localization.getString("help_title"));
        titlePanel.getBackButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final float sfxVolume = 0.15f;
                MainGame.inst().getSounds().play("click", sfxVolume);
                closeScreen();
            }
        });
        Container<TitlePanel> titlePanelContainer = new Container<>(titlePanel);
        titlePanelContainer.setFillParent(true);
        titlePanelContainer.align(Align.top);
        titlePanelContainer.fillX();
        titlePanelContainer.padTop(-1);
        stage.addActor(titlePanelContainer);

        // guidance description
        BitmapFont font = TextureProvider.getInstance().getDefaultFont();
        // Enables color markup tags in the guidance text; the setting is changed on the font's own
        // data, so it stays on that font object.
        font.getData().markupEnabled = true;
        Label guidanceLabel = new Label(
                Localization.getString("guidance"),
                new Label.LabelStyle(font, Color.WHITE));
        // Large screens use the smaller scale, 0.75 instead of 1.02.
        final float fontScale = BaseRenderer.isLargeScreen() ? FONT_SCALE_SMALL : FONT_SCALE_BIG;
        guidanceLabel.setFontScale(fontScale);
        // Wrapping uses the width given by the filling container, so lines break at the scroll
        // pane width.
        guidanceLabel.setWrap(true);

        Container<Label> guidanceContainer = new Container<>(guidanceLabel);
        guidanceContainer.pad(30);
        guidanceContainer.fill();

        // Only the vertical knob is set; the background, both scroll bar tracks and the horizontal
        // knob are null.
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle(
                null, null, null, null,
                new TextureRegionDrawable(atlas.findRegion("scroll_v_knob")));
        ScrollPane scrollPane = new ScrollPane(guidanceContainer, scrollPaneStyle);
        // Horizontal scrolling is off and vertical is on, so the wrapped text scrolls only up and
        // down.
        scrollPane.setScrollingDisabled(true, false);

        Container<ScrollPane> scrollPaneContainer = new Container<>(scrollPane);
        scrollPaneContainer.setFillParent(true);
        // The top pad is three quarters of the title panel height, so the text area slightly
        // overlaps the panel.
        scrollPaneContainer.padTop(TitlePanel.HEIGHT * 0.75f);
        scrollPaneContainer.fill();
        stage.addActor(scrollPaneContainer);

        fadeEffect = new FadeEffect(assets);
        fadeEffect.fadeIn();
        // Added last so the fade draws over every other actor.
        stage.addActor(fadeEffect);
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recenters the camera, keeping the content aligned after a window resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    private void closeScreen() {
        // Input is detached first so further clicks or key presses cannot start another close
        // during the fade.
        MainGame.inst().getInput().removeProcessor(stage);
        fadeEffect.fadeOut(new DelegateAction() {
            @Override
            public void run() {
                // The menu screen is created only after the fade-out finishes.
                MainGame.inst().setScreen(new MenuScreen());
            }
        });
    }

    @Override
    public void dispose() {
        // Only the stage is disposed; the atlas stays with the shared asset manager.
        stage.dispose();
    }

    private class InputHandler extends InputListener {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            final int keyCode = event.getKeyCode();
            switch (keyCode) {
                case Input.Keys.BACK:
                case Input.Keys.ESCAPE:
                    closeScreen();
                    // Returning true consumes the key so it is not handled again further along.
                    return true;
            }
            return super.keyDown(event, keycode);
        }
    }
}
