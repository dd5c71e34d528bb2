/*
 * Builds the modal suspend indicator that the overlay scene shows: a dimmed holder that cannot be
 * cancelled and consumes input, holding a Spine glass skeleton. The skeleton plays an appear
 * animation when created and a disappear animation on dismissal, and its text attachment is chosen
 * by the current locale.
 */
package com.soldatix.seven.overlayscene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.soldatix.seven.engine.scene2.ModalHolder;
import com.soldatix.seven.engine.scene2.spine.SkeletonActor;
import com.soldatix.seven.utils.Localization;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

class SuspendActor extends ModalHolder {
    private static final String TAG = SuspendActor.class.getSimpleName();
    private static final String ATTACH_TEXT_BASE = "text_";
    private static final String SLOT_NAME = "text";

    private final SkeletonActor glassSkeleton;

    public SuspendActor(AssetManager manager) {
        cancelable(false);
        dismissOnBack(false);
        consumeInput(true);
        ignoreKeys(248, 249, 250, 251, 254, 255);

        dimTint(187);
        fadeDuration(0.25f, 0.6f);

        TextureAtlas atlas = manager.get("atlases/overlay_scene.atlas");
        SkeletonData data = new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal("spine/suspend_glass.json"));
        glassSkeleton = new SkeletonActor(data);
        glassSkeleton.setUsePolygonSpriteBatch(true);
        glassSkeleton.getAnimState().setAnimation(0, "appear", false);
        // Attachment names follow text_ plus the locale code. If the skeleton has no attachment
        // for the current locale, setAttachment throws, and the catch logs it and falls back to
        // the English attachment.
        String attachmentName = ATTACH_TEXT_BASE + Localization.getLocale().code;
        Skeleton skeleton = glassSkeleton.getSkeleton();
        try {
            skeleton.setAttachment(SLOT_NAME, attachmentName);
        } catch (IllegalArgumentException e) {
            Gdx.app.error(TAG, "Can't find attachment \"" + attachmentName + "\" for slot: " + SLOT_NAME);
            skeleton.setAttachment(SLOT_NAME, ATTACH_TEXT_BASE + Localization.SevenLocale.EN.code);
        }

        content(glassSkeleton);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // After the base dismissal, the non-looping disappear animation replaces the appear
        // animation on track 0.
        glassSkeleton.getAnimState().setAnimation(0, "disappear", false);
    }
}
