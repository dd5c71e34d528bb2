/*
 * Reads the world-space outline of one bounding-box attachment on a slot and answers questions
 * about it: the average of its corners, its axis-aligned bounds, and whether a point lies inside
 * those bounds. Each query recomputes the world vertices from the slot's bone, so results follow
 * the current pose only after the skeleton's world transform has been updated. The vertex array,
 * the center vector and the BoundingBox are reused on every call, so a caller that keeps a result
 * must copy it before the next query.
 */
package com.soldatix.seven.engine.scene2.spine;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

public class BBAttachArea {
    private final BoundingBox BOUNDING_BOX_TMP = new BoundingBox();
    private final Vector2 tmpVec2 = new Vector2();

    private final Slot slot;
    private final BoundingBoxAttachment attachment;
    private final float[] tmpVertices;

    public BBAttachArea(Slot slot, BoundingBoxAttachment attachment) {
        this.slot = slot;
        this.attachment = attachment;
        // The buffer holds the world x,y pairs; for a weighted box that is fewer than the
        // attachment's vertex array length.
        tmpVertices = new float[attachment.getWorldVerticesLength()];
    }

    public BBAttachArea(String attachmentName, String slotName, String boneName, Skeleton skeleton) {
        // The slot carries the bone; boneName only names it in the error message.
        slot = skeleton.findSlot(slotName);
        if (slot == null) throw new IllegalArgumentException("Cant find slot '" + slotName + "' (bone '" + boneName +"') for skeleton '" + skeleton.getData() +"'");

        // A slot attachment of any other type fails this cast with a ClassCastException.
        attachment = (BoundingBoxAttachment) skeleton.getAttachment(slotName, attachmentName);
        if (attachment == null) throw new IllegalArgumentException("Cant find BB attachment '" + attachmentName +
                "' for slot '" + slotName + "' of skeleton '" + skeleton.getData().getName() + "'");

        tmpVertices = new float[attachment.getWorldVerticesLength()];
    }

    /**
     * Returns the mean of the corner points, not the area centroid: corners (0,0), (2,0), (2,2),
     * (0,2) give (1,1). A box with no vertices gives NaN.
     */
    public Vector2 getAreaCenter() {
        Vector2 center = tmpVec2;
        float[] vertices = tmpVertices;

        attachment.computeWorldVertices(slot, vertices);

        final int verticesCount = vertices.length / 2;
        float sumX = 0f, sumY = 0f;
        for (int i = 0; i < verticesCount; i++) {
            final int idx = i * 2;
            sumX += vertices[idx];
            sumY += vertices[idx + 1];
        }
        center.set(sumX / verticesCount, sumY / verticesCount);
        return center;
    }

    public boolean contains(float x, float y) {
        return getBB().contains(x, y);
    }

    /**
     * The bounds are axis-aligned, so a rotated outline is boxed. A diamond (1,0), (2,1), (1,2),
     * (0,1) yields x0=0, x1=2, y0=0, y1=2.
     */
    public BoundingBox getBB() {
        float[] vertices = tmpVertices;

        attachment.computeWorldVertices(slot, vertices);

        final int verticesCount = vertices.length / 2;
        // Starting at the extremes lets the first vertex set all four limits.
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < verticesCount; i++) {
            final int idx = i * 2;
            final float x = vertices[idx];
            final float y = vertices[idx + 1];

            if (x > maxX) maxX = x;
            if (x < minX) minX = x;
            if (y > maxY) maxY = y;
            if (y < minY) minY = y;
        }
        return BOUNDING_BOX_TMP.set(minX, maxX, minY, maxY);
    }

    public float[] getVertices() {
        float[] vertices = tmpVertices;
        attachment.computeWorldVertices(slot, vertices);
        return vertices;
    }

    /**
     * Holds min x, max x, min y and max y in that order; only BBAttachArea can create and fill
     * one.
     */
    public static class BoundingBox {
        private float x0, x1, y0, y1;
        private BoundingBox() {}
        private BoundingBox set(float x0, float x1, float y0, float y1) {
            this.x0 = x0;
            this.x1 = x1;
            this.y0 = y0;
            this.y1 = y1;
            return this;
        }
        public float getX0() {
            return x0;
        }
        public float getX1() {
            return x1;
        }
        public float getY0() {
            return y0;
        }
        public float getY1() {
            return y1;
        }
        public float getWidth() {
            return Math.abs(x0 - x1);
        }
        public float getHeight() {
            return Math.abs(y0 - y1);
        }
        /**
         * The comparisons are strict, so a point exactly on an edge counts as outside.
         */
        public boolean contains(float x, float y) {
            return x > x0 && x < x1 && y > y0 && y < y1;
        }
        public String toString() {
            return "x0=" + x0 + ", x1=" + x1 + ", y0=" + y0 + ", y1=" + y1;
        }
    }
}
