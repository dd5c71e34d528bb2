/*
 * Wraps a Spine skeleton as a scene2d actor. act advances the animation state by the frame time,
 * and draw applies it, moves the skeleton to the actor's position and scale, tints it and renders
 * it. Touch input is matched against bounding-box attachments registered with registerBBAttach,
 * and one listener tracks the single area pressed and forwards down, enter, exit and up to that
 * area's handler. The actor's size comes from a bounding box: either the general_bb attachment
 * found at construction or one set later with setSizeFromBB.
 */
package com.soldatix.seven.engine.scene2.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonMeshRenderer;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

public class SkeletonActor extends Actor {

    public static final String DEFAULT_GENERAL_BB = "general_bb";

    private static final Color TMP_COLOR = new Color();

    private boolean usePolygonSpriteBatch = false;

    private final Array<BBAttachNode> bbAttachNodes;

    private final Skeleton skeleton;
    private final SkeletonRenderer skeletonRenderer;
    private final SkeletonMeshRenderer skeletonMeshRenderer;
    private final AnimationState animationState;

    public SkeletonActor(SkeletonData skeletonData) {
        // Mixes any two animations over 0.3 seconds unless a caller sets its own duration.
        this(skeletonData, 0.3f);
    }

    public SkeletonActor(SkeletonData skeletonData, float mixDuration) {
        if (skeletonData == null) throw new NullPointerException("skeletonData cannot be null");

        bbAttachNodes = new Array<>();

        skeleton = new Skeleton(skeletonData);
        skeletonRenderer = new SkeletonRenderer();
        // In spine 3.5 only SkeletonMeshRenderer draws meshes; it needs a PolygonSpriteBatch.
        skeletonMeshRenderer = new SkeletonMeshRenderer();
        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        animationStateData.setDefaultMix(mixDuration);
        animationState = new AnimationState(animationStateData);

        setTouchable(Touchable.enabled);
        addListener(new BBAttachInputListener());

        // Runs last, once the skeleton exists; without that slot the size stays zero.
        trySizeByGeneralBB();
    }

    public void setUsePolygonSpriteBatch(boolean usePolygonSpriteBatch) {
        this.usePolygonSpriteBatch = usePolygonSpriteBatch;
    }

    private void trySizeByGeneralBB() {
        Slot generalSlot = skeleton.findSlot(DEFAULT_GENERAL_BB);
        if (generalSlot == null) return;

        Attachment attachment = generalSlot.getAttachment();
        if (attachment == null) return;
        // Only a slot whose current attachment is named general_bb sizes the actor, and that
        // attachment is cast to a bounding box.
        if (attachment.getName().equals(DEFAULT_GENERAL_BB)) {
            setSizeFromBB(new BBAttachArea(generalSlot, (BoundingBoxAttachment) attachment));
        }
    }

    public AnimationState getAnimState() {
        return animationState;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        animationState.update(delta);
    }

    //<editor-fold desc="======== DRAW ========">
    @Override
    public void draw(Batch batch, float parentAlpha) {
        animationState.apply(skeleton);
        skeleton.setPosition(getX(), getY());
        // setScale with one value scales the root bone on both axes by the actor's x scale.
        skeleton.getRootBone().setScale(getScaleX());
        skeleton.updateWorldTransform();
        Color color = TMP_COLOR.set(getColor());
        // Multiplying alpha by parentAlpha fades the skeleton along with its parent groups.
        color.a *= parentAlpha;
        skeleton.getColor().set(color);
        // The mesh renderer needs a PolygonSpriteBatch; enabling it with any other batch fails
        // this cast.
        if (usePolygonSpriteBatch) skeletonMeshRenderer.draw((PolygonSpriteBatch) batch, skeleton);
        else skeletonRenderer.draw(batch, skeleton);

        // Slots with additive blending can leave the batch in another blend mode, so normal alpha
        // blending is restored for the actors drawn after this one.
        if (batch.getBlendSrcFunc() != GL20.GL_SRC_ALPHA ||
                batch.getBlendDstFunc() != GL20.GL_ONE_MINUS_SRC_ALPHA) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    @Override
    protected void drawDebugBounds(ShapeRenderer shapes) {
        super.drawDebugBounds(shapes);

        // The boxes are drawn in green only when this actor itself has debug on.
        if (!getDebug()) return;

        shapes.set(ShapeRenderer.ShapeType.Line);
        shapes.setColor(Color.GREEN);

        for (BBAttachNode node : bbAttachNodes) {
            final BBAttachArea.BoundingBox bb = node.bbAttachArea.getBB();
            shapes.rect(bb.getX0(), bb.getY0(), bb.getWidth(), bb.getHeight());
        }
    }
    //</editor-fold>

    //<editor-fold desc="======= BB ATTACH =========">
    public void registerBBAttach(String attachmentName, String slotName, String boneName, BBAttachHandler handler) {
        // Names are resolved at once, so a missing slot or attachment throws here rather than at
        // touch time.
        bbAttachNodes.add(new BBAttachNode(attachmentName, slotName, boneName, handler));
    }

    public void setSizeFromBB(String attachmentName, String slotName, String boneName) {
        setSizeFromBB(new BBAttachArea(attachmentName, slotName, boneName, skeleton));
    }

    public void setSizeFromBB(BBAttachArea bbAttachArea) {
        // World vertices are stale until the transform is updated. Only the box's width and height
        // set the size; its position is not used.
        skeleton.updateWorldTransform();
        BBAttachArea.BoundingBox bb = bbAttachArea.getBB();
        setSize(bb.getWidth(), bb.getHeight());
        setOrigin(Align.center);
    }
    //</editor-fold>

    //<editor-fold desc="=========== BB UTILS =============">
    private class BBAttachNode {
        final BBAttachArea bbAttachArea;
        final BBAttachHandler handler;
        boolean focused;

        BBAttachNode(String attachmentName, String slotName, String boneName, BBAttachHandler handler) {
            bbAttachArea = new BBAttachArea(attachmentName, slotName, boneName, skeleton);
            this.handler = handler;
        }
    }

    private class BBAttachInputListener extends InputListener {
        private BBAttachNode node;

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // A second finger is not taken while the first one holds a node.
            if (node != null) return false;
            // Nodes are tested in registration order, and the first enabled one containing the
            // point wins. Returning true makes the stage send this pointer's drag and up events
            // here.
            for (BBAttachNode node : bbAttachNodes) {
                if (!node.handler.isEnabled()) continue;
                if (node.bbAttachArea.contains(x, y)) {
                    this.node = node;
                    node.focused = true;
                    node.handler.onTouchDown(x, y);
                    return true;
                }
            }
            // When no area is hit, the base listener returns false, so this touch is not tracked.
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            final boolean contains = node.bbAttachArea.contains(x, y);
            // Handlers hear enter or exit only when containment changes, not on every drag.
            if (node.focused == contains) return;
            node.focused = contains;
            if (node.focused) node.handler.onEnter(x, y);
            else node.handler.onExit(x, y);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Hit-tests the actor's whole rectangle, not the node's box, so releasing anywhere on
            // the actor counts as over.
            final boolean isOver = isOver(event.getListenerActor(), x, y);
            node.handler.onTouchUp(x, y, isOver);
            node.focused = false;
            // Clearing the node lets the next touch down pick an area again.
            node = null;
        }

        public boolean isOver (Actor actor, float x, float y) {
            return actor.hit(x, y, true) != null;
        }
    }
    //</editor-fold>

}
