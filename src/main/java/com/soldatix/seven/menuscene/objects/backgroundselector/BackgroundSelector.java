/*
 * A modal panel for choosing a background tile from a list of tile packages. It is built at screen
 * center, untouchable and not drawable, and immediately plays the throw-out animation, so it
 * starts tilted, enlarged and transparent. On its first call, show builds the title panel and one
 * TileItem per package; each call then enables touch and drawing and animates in. Clicking a tile
 * records its image name, runs onClose and closes the panel. The back button behaves like close:
 * it disables touch, calls freeModalObject and animates out. The menu button is ignored. The
 * backdrop is a 2x2 buffer filled with a nearly opaque black pixel.
 */
package com.soldatix.seven.menuscene.objects.backgroundselector;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.ModalObject;
import com.soldatix.seven.engine.ObjectsManager;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.TitlePanel;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.utils.TilePackage;

import java.util.ArrayList;
import java.util.List;

public class BackgroundSelector extends BaseObject implements ModalObject {

    public static final float WIDTH = 3.0f;
    public static final float HEIGHT = BaseRenderer.C_HEIGHT;
    public static final float ITEM_SIZE = 1f;
    public static final float ANIMATION_DURATION = 0.5f;

    /**
     * Scale multiplier in the thrown-out state: 1.5 times the starting scale.
     */
    public static float SCALE_ANIMATION_FACTOR = 1.5f;
    /**
     * Gap between the top edge and the first row of tiles, leaving room for the title panel plus
     * 0.5.
     */
    public static float TOP_OFFSET = 0.5f + TitlePanel.HEIGHT;

    private final List<TilePackage> tilePackages;
    private final float startScale;
    private final ObjectsManager objectsManager;

    /**
     * isShown makes repeated show or close calls no-ops; isInitialized ensures children are
     * created only once.
     */
    private boolean isShown = false;
    private boolean isInitialized = false;
    private String selectedTileName;
    private final DelegateAction onClose;

    /**
     * Number of columns per row used by rearrangeItems.
     */
    public static int ITEMS_IN_LINE = 2;

    public BackgroundSelector(ObjectsManager objectsManager, String selectedTileName, List<TilePackage> tilePackages, DelegateAction onClose) {
        super(BaseRenderer.getCenterX(), BaseRenderer.getCenterY(), WIDTH, HEIGHT);

        this.selectedTileName = selectedTileName;
        this.tilePackages = tilePackages;
        this.onClose = onClose;

        setOrigin(0.5f, 0.5f);

        this.objectsManager = objectsManager;

        setTouchable(false);
        setDrawable(false);

        // Captured before any tween runs, so throw-in can return to exactly this scale.
        startScale = getScale();

        setDrawBehavior(new BasicDrawBehavior(new FrameBufferContainer(new BackgroundSelectorDrawFunction(), 2, 2, this), this));
        
        // Starts in the hidden pose (opacity 0, enlarged, tilted), so the first show animates in
        // from there.
        performThrowOut();
    }

    private void initialize() {
        TitlePanel titlePanel = new TitlePanel("backgrounds_title");
        titlePanel.setOrigin(0, 1);
        // Puts the title panel's top-left corner at the selector's left and top edges (x = -1.5, y
        // = half the height) in coordinates centered on the selector.
        titlePanel.setPosition(-WIDTH / 2.0f, HEIGHT * 0.5f);
        titlePanel.showBackButton(new DelegateAction() {

            @Override
            public void run() {
                backButtonPressed();
            }
        });
        addChild(titlePanel);

        // create items
        fillItems(tilePackages);

        // organize items in right positions
        rearrangeItems();
    }

    private void fillItems(List<TilePackage> tilePackages) {
        for (TilePackage tilePackage : tilePackages) {
            addChild(createItem(tilePackage));
        }
    }

    private TileItem createItem(final TilePackage tilePackage) {
        final TileItem tile = new TileItem(0, 0, ITEM_SIZE, tilePackage.getImageName(), tilePackage.getNameKey());
        tile.setOnClickCommand(new DelegateAction() {

            @Override
            public void run() {
                // The name is stored before onClose runs, so the callback can read it through
                // getSelectedTileName.
                selectedTileName = tile.getImageName();
                onClose.run();
                close();
            }
        });
        return tile;
    }

    /**
     * Lays out TileItem children in rows of ITEMS_IN_LINE with equal gaps. With width 3, size 1
     * and 2 per row: drawWidth = 1 and delta = 1/3. Column 0 is at x = -1.5 + 1/3 + 0.5 ≈ -0.67
     * and column 1 at ≈ 0.67. Row 0 is at y = top - (TOP_OFFSET + 0.5), and each following row is
     * lower by delta + 1 ≈ 1.33.
     */
    private void rearrangeItems() {
        List<TileItem> tileItems = new ArrayList<>();
        for (BaseObject child : children) {
            if (child instanceof TileItem) {
                tileItems.add(((TileItem) child));
            }
        }

        float drawWidth = width - ITEM_SIZE * ITEMS_IN_LINE;
        float delta = drawWidth / (ITEMS_IN_LINE + 1);

        float left = -width * getOrigin().x;
        float top = height * getOrigin().y;

        for (int i = 0; i < tileItems.size(); i++) {
            int line = i / ITEMS_IN_LINE;
            int column = i % ITEMS_IN_LINE;
            TileItem item = tileItems.get(i);

            float x = left + (column + 1) * delta + column * ITEM_SIZE + ITEM_SIZE / 2f;
            float y = top - (TOP_OFFSET + delta * line + line * ITEM_SIZE + ITEM_SIZE / 2f);

            // special case for placing last single item in the line
            if (tileItems.size() - 1 == i && column == 0) {
                x = 0;
            }

            item.setX(x);
            item.setY(y);
        }
    }

    public String getSelectedTileName() {
        return selectedTileName;
    }

    @Override
    public void menuButtonPressed() {
        // Do nothing. Can not be closed by menu button press.
    }

    public void show() {
        if (isShown) {
            return;
        }
        isShown = true;

        // Lazy initialization
        if (!isInitialized) {
            initialize();
            isInitialized = true;
        }

        setTouchable(true);
        setDrawable(true);


        performThrowIn();
    }

    @Override
    public void close() {
        if (!isShown) {
            return;
        }
        // Only touch is disabled; drawing stays on so the fade-out stays visible.
        setTouchable(false);
        isShown = false;
        objectsManager.freeModalObject(this);

        performThrowOut();
    }

    @Override
    public void backButtonPressed() {
        close();
    }

    @Override
    public void performThrowIn() {
        preventTween();

        Timeline.createParallel()
                .push(Tween.to(this, BaseObjectAccessor.ANGLE, ANIMATION_DURATION).target(0.0f).ease(Quad.OUT))
                .push(Tween.to(this, BaseObjectAccessor.SCALE, ANIMATION_DURATION).target(startScale).ease(Quad.OUT))
                .push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION).target(1f).ease(Linear.INOUT))
                .start(TweenProvider.getManager());
    }

    @Override
    public void performThrowOut() {
        preventTween();

        Timeline.createParallel()
                .push(Tween.to(this, BaseObjectAccessor.ANGLE, ANIMATION_DURATION).target(RandomProvider.getRandom().nextInt(20) - 10).ease(Quad.IN))
                .push(Tween.to(this, BaseObjectAccessor.SCALE, ANIMATION_DURATION).target(startScale * SCALE_ANIMATION_FACTOR).ease(Quad.IN))
                .push(Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION).target(0.0f).ease(Linear.INOUT))
                .start(TweenProvider.getManager());
    }

    private class BackgroundSelectorDrawFunction implements DrawFunction {

        /**
         * Creates a 1x1 RGBA pixmap of black at 0.9 alpha, wraps it in a texture and stretches it
         * over the 2x2 buffer. Both objects are returned so their owner can dispose them.
         */
        @Override
        public Disposable[] draw(SpriteBatch batch, int width, int height) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(new Color(0, 0, 0, 0.9f));
            pixmap.fill();
            Texture texture = new Texture(pixmap);

            batch.draw(texture, 0, 0, 2, 2);

            return new Disposable[] { pixmap, texture };
        }
    }
}
