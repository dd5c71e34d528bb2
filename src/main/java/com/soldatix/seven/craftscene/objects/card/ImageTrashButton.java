/*
 * Trash icon that its owner draws and hit-tests by hand rather than through scene2d. draw and
 * touchDown do nothing unless active is set, and a hit runs the required click action. Two endless
 * tweens on the shared tween manager rock the sprite between -5 and 5 degrees and pulse its scale,
 * and hit testing follows the pulsing scale.
 */
package com.soldatix.seven.craftscene.objects.card;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.soldatix.seven.craftscene.CraftScreenCommons;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.SpriteAccessor;
import com.soldatix.seven.engine.TweenProvider;

class ImageTrashButton {
    /**
     * Shared scratch rectangle, reused by every instance on each touch.
     */
    private static final Rectangle tmpRect = new Rectangle();

    private final Sprite sprite;
    private final DelegateAction clickAction;
    private final Color COLOR_DEFAULT = CraftScreenCommons.BLANK_SPRITE_COLOR;

    private boolean active = false;

    public ImageTrashButton(TextureAtlas atlas, float x, float y, float size, DelegateAction clickAction) {
        if (clickAction == null) throw new IllegalArgumentException("clickAction cannot be null");

        this.clickAction = clickAction;
        sprite = new Sprite(atlas.findRegion("image_trash"));
        sprite.setSize(size, size);
        // A centered origin keeps rotation and scaling pivoting on the icon's middle, which
        // checkContains relies on.
        sprite.setOriginCenter();
        sprite.setCenter(x, y);
        sprite.setColor(COLOR_DEFAULT);
        initializeAnimation();
    }

    public void draw(Batch batch) {
        if (active) sprite.draw(batch);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean touchDown(float screenX, float screenY) {
        if (!active) return false;

        boolean hit = checkContains(screenX, screenY);
        if (hit) onClicked();

        return hit;
    }

    private boolean checkContains(float screenX, float screenY) {
        // The bounds use the current tween scale but ignore the rotation, and they are centered on
        // the sprite's centre origin.
        float halfSize = 0.5f * sprite.getWidth() * sprite.getScaleX();
        // For example, size 100 at tween scale 1.2 gives a halfSize of 60, which is a 120-unit box
        // around the center. The point is compared in the sprite's own coordinate space.
        tmpRect.set(sprite.getX() + sprite.getOriginX() - halfSize, sprite.getY() + sprite.getOriginY() - halfSize, halfSize * 2, halfSize * 2);
        return tmpRect.contains(screenX, screenY);
    }

    private void onClicked() {
        clickAction.run();
    }

    // Tween type 1 rotates the sprite, type 2 scales it
    private void initializeAnimation() {
        // One rotation cycle lasts 20 seconds: 5 to reach -5, 10 to swing to 5, and 5 to return to
        // 0.
        Timeline.createSequence()
                .push(Tween.to(sprite, SpriteAccessor.ROTATION, 5f).target(-5).ease(Quad.OUT))
                .push(Tween.to(sprite, SpriteAccessor.ROTATION, 5f * 2).target(5).ease(Quad.INOUT))
                .push(Tween.to(sprite, SpriteAccessor.ROTATION, 5f).target(0).ease(Quad.IN))
                .repeat(Tween.INFINITY, 0f)
                .start(TweenProvider.getManager());

        // The scale goes from 1 to 1.2 over 3.6 seconds and back, forever. Both tweens advance
        // only while the shared manager is updated.
        Tween.to(sprite, SpriteAccessor.SCALE, 2f * 1.8f).target(1.2f).ease(Quad.INOUT)
                .repeatYoyo(Tween.INFINITY, 0f)
                .start(TweenProvider.getManager());
    }
}
