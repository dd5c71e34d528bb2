/*
 * Draws the About panel: a background image scaled to fit the stage, with a vertically scrolling
 * table of credits, logos and link buttons inside it. The content is built once in the
 * constructor. Size, position and scroll-pane bounds are computed only when the group joins a
 * stage. So performAppear and performDisappear, which read that position and the stage height,
 * must run after the panel is added. Both animations tween position and alpha through the shared
 * tween manager.
 */
package com.soldatix.seven.aboutscene.objects;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.aboutscene.AboutScreen;
import com.soldatix.seven.engine.ActorAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.actors.PressableImage;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextureProvider;

public class AboutPanel extends Group {
    private static final float PREVALENT_SIDE_FACTOR = 0.9f;
    private static final float SCROLL_PANE_WIDTH_FACTOR = 0.9f;
    private static final float SCROLL_PANE_HEIGHT_FACTOR = 0.68f;
    private static final float SCROLL_PANE_Y_INDENT_FACTOR = 0.1f;
    private static final float ORIGIN_X = 0.5f;
    private static final float ORIGIN_Y = 0.535f;
    private static final float ALPHA_INVISIBLE = 0f;

    private static final int CONTENT_SPACING = 70;
    /**
     * 0.72 on a large screen (0.8 times the 0.9 size factor), otherwise 0.9; the minor scale is
     * three quarters of that, 0.54 or 0.675.
     */
    private static final float FONT_SCALE_MAJOR = AboutScreen.convertFontSize(BaseRenderer.isLargeScreen() ? 0.8f : 0.9f);
    private static final float FONT_SCALE_MINOR = FONT_SCALE_MAJOR * 0.75f;

    public static final int REF_BUTTONS_SPACING = 30;

    private final TextureRegion background;
    private final Table contentTable;
    private final ScrollPane scrollPane;

    public AboutPanel(AssetManager assets) {
        TextureAtlas atlas = assets.get("atlases/about_screen.atlas");
        background = atlas.findRegion("panel_back");

        // Content
        contentTable = new Table();
        fillContentTable(atlas);

        // Scroll pane
        scrollPane = new ScrollPane(contentTable,
                new ScrollPane.ScrollPaneStyle(null, null, null, null,
                        new TextureRegionDrawable(atlas.findRegion("scroll_v_knob"))));
        // With horizontal scrolling off, the table gets exactly the pane's width, which the
        // wrapped labels need; only vertical scrolling remains.
        scrollPane.setScrollingDisabled(true, false);
        addActor(scrollPane);
    }

    private void fillContentTable(TextureAtlas atlas) {
        BitmapFont defaultFont = TextureProvider.getInstance().getDefaultFont();
        // The font is shared, so markup stays on for every label that uses it; bracketed prefixes
        // below are parsed as color tags, not drawn as text.
        defaultFont.getData().markupEnabled = true;
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = defaultFont;

        // Credits Label
        Label creditsLabel = new Label(Localization.getString("credits"), labelStyle);
        creditsLabel.setFontScale(FONT_SCALE_MAJOR);
        creditsLabel.setWrap(true);
        creditsLabel.setAlignment(Align.center);

        // Logotype
        Image logotype = new Image(atlas.findRegion("soldatix"));

        // Studio Label
        Label soldatixLabel = new Label("[A_TITLE]Pixel Forge Studio", labelStyle);
        soldatixLabel.setFontScale(FONT_SCALE_MAJOR);

        // Year Label
        Label yearLabel = new Label("[A_TEXT]2012-2020", labelStyle);
        yearLabel.setFontScale(FONT_SCALE_MINOR);

        // Social buttons
        PressableImage facebookBtn = new PressableImage(atlas.findRegion("ref_fb"), new Runnable() {
            @Override
            public void run() {
                MainGame.inst().goToFacebook();
            }
        });
        PressableImage twitterBtn = new PressableImage(atlas.findRegion("ref_tw"), new Runnable() {
            @Override
            public void run() {
                MainGame.inst().goToTweeter();
            }
        });
        PressableImage vkBtn = new PressableImage(atlas.findRegion("ref_vk"), new Runnable() {
            @Override
            public void run() {
                MainGame.inst().goToVkontakte();
            }
        });
        HorizontalGroup socialButtonsGroup = new HorizontalGroup();
        socialButtonsGroup.addActor(facebookBtn);
        socialButtonsGroup.addActor(twitterBtn);
        socialButtonsGroup.addActor(vkBtn);
        socialButtonsGroup.space(REF_BUTTONS_SPACING);

        // Store buttons
        String storePageImgRegion = resolveStorePageImage();
        PressableImage storePageBtn = new PressableImage(atlas.findRegion(storePageImgRegion), new Runnable() {
            @Override
            public void run() {
                MainGame.inst().goToStorePage();
            }
        });
        PressableImage emailBtn = new PressableImage(atlas.findRegion("ref_email"), new Runnable() {
            @Override
            public void run() {
                MainGame.inst().sendEmail();
            }
        });
        HorizontalGroup storeButtonsGroup = new HorizontalGroup();
        storeButtonsGroup.addActor(storePageBtn);
        storeButtonsGroup.addActor(emailBtn);
        storeButtonsGroup.space(REF_BUTTONS_SPACING);

        // Follow Label
        Label followLabel = new Label(Localization.getString("follow_us"), labelStyle);
        followLabel.setFontScale(FONT_SCALE_MAJOR);
        followLabel.setWrap(true);
        followLabel.setAlignment(Align.center);

        // LibGDX Image
        Image libgdxImage = new Image(atlas.findRegion("libgdx"));

        // LibGDX Label
        Label libgdxLabel = new Label(Localization.getString("powered_by"), labelStyle);
        libgdxLabel.setFontScale(FONT_SCALE_MINOR);

        // Setup layout
        contentTable.padTop(CONTENT_SPACING * 0.5f);
        contentTable.padBottom(CONTENT_SPACING);
        // Wrapped labels have no preferred width, so their cells take the pane's width.
        contentTable.add(creditsLabel).growX();
        // row() returns the next row's cell defaults, so each spaceTop sets the gap above that row
        // only: 70 between sections, 19.5 above the social row, 30 above the store row, none after
        // a bare row().
        contentTable.row().spaceTop(CONTENT_SPACING);
        contentTable.add(logotype);
        contentTable.row();
        contentTable.add(soldatixLabel);
        contentTable.row();
        contentTable.add(yearLabel);
        contentTable.row().spaceTop(CONTENT_SPACING);
        contentTable.add(followLabel).growX();
        contentTable.row().spaceTop(REF_BUTTONS_SPACING * 0.65f);
        contentTable.add(socialButtonsGroup);
        contentTable.row().spaceTop(REF_BUTTONS_SPACING);
        contentTable.add(storeButtonsGroup);
        contentTable.row().spaceTop(CONTENT_SPACING);
        contentTable.add(libgdxLabel);
        contentTable.row();
        contentTable.add(libgdxImage);
    }

    private String resolveStorePageImage() {
        // Android maps to ref_play and iOS to ref_appstore; any other application type, such as
        // desktop, falls back to ref_play.
        switch(Gdx.app.getType()) {
            case Android: return "ref_play";
            case iOS: return "ref_appstore";
        }
        return "ref_play";
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);

        // Removal passes null; layout runs only with a stage because it reads the stage's size.
        if (stage != null) {
            recomputeLayout(stage);
        }
    }

    private void recomputeLayout(Stage stage) {
        // Compute size to fit the stage, keeping the background's proportions.
        if (background.getRegionWidth() / stage.getWidth() > background.getRegionHeight() / stage.getHeight()) {
            // Prevalent size is width.
            float width = stage.getWidth() * PREVALENT_SIDE_FACTOR;
            float height = width / background.getRegionWidth() * background.getRegionHeight();
            setSize(width, height);
        } else {
            // Prevalent size is height.
            float height = stage.getHeight() * PREVALENT_SIDE_FACTOR;
            float width = height / background.getRegionHeight() * background.getRegionWidth();
            setSize(width, height);
        }

        // The origin is at the horizontal middle, 53.5% up; draw scales and rotates around it. The
        // position below puts that point at the stage centre, so the panel's middle sits 3.5% of
        // its height below centre. In the example that gives origin (450, 722.25) and position
        // (50, 166.75).
        setOrigin(getWidth() * ORIGIN_X, getHeight() * ORIGIN_Y);
        // Align within the world.
        setPosition(
                stage.getWidth() * 0.5f - getOriginX(),
                stage.getHeight() * 0.5f - getOriginY());

        // Pane bounds are local to the group: 90% of the width, centred, and 68% of the height,
        // starting 10% up; in the example, 810x918 at (45, 135).
        float scrollPaneWidth = getWidth() * SCROLL_PANE_WIDTH_FACTOR;
        float scrollPaneHeight = getHeight() * SCROLL_PANE_HEIGHT_FACTOR;
        float scrollPaneX = (getWidth() - scrollPaneWidth) * 0.5f;
        float scrollPaneY = getHeight() * SCROLL_PANE_Y_INDENT_FACTOR;
        scrollPane.setBounds(scrollPaneX, scrollPaneY, scrollPaneWidth, scrollPaneHeight);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The actor color carries the tweened alpha; super.draw multiplies it into the children's
        // parentAlpha, so they fade too.
        batch.setColor(getColor());
        batch.draw(background, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        super.draw(batch, parentAlpha);
    }

    public void performAppear() {
        // Tween.from jumps to the given values and animates back to the current ones. The panel
        // drops from half a stage height above with a Back.OUT overshoot and fades in from
        // transparent in 0.45 s.
        Tween.from(this, ActorAccessor.XY, 0.6f)
                .target(getX(), getY() + getStage().getHeight() * 0.5f)
                .ease(Back.OUT)
                .start(TweenProvider.getManager());
        Tween.from(this, ActorAccessor.ALPHA, 0.45000002f)
                .target(ALPHA_INVISIBLE)
                .start(TweenProvider.getManager());
    }

    public void performDisappear() {
        // Tween.to starts from the current values and slides the panel a full stage height down
        // with Back.IN, which first pulls back slightly. It fades to transparent over 1 s, ending
        // after the 0.5 s slide.
        Tween.to(this, ActorAccessor.XY, 0.5f)
                .target(getX(), getY() - getStage().getHeight())
                .ease(Back.IN)
                .start(TweenProvider.getManager());
        Tween.to(this, ActorAccessor.ALPHA, 1.0f)
                .target(ALPHA_INVISIBLE)
                .start(TweenProvider.getManager());
    }
}
