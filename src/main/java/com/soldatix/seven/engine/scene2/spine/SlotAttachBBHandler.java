/*
 * Gives press feedback by swapping a slot's attachment: a press shows the down attachment and a
 * release shows the up one. Each falls back to the attachment the slot held at construction.
 * attachUp and attachDown are chained after the constructor.
 */
package com.soldatix.seven.engine.scene2.spine;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;

public abstract class SlotAttachBBHandler extends VisualBBHandler {

    protected final Skeleton skeleton;
    protected final Slot slot;

    private final Attachment origAttach;
    private Attachment attachDown;
    private Attachment attachUp;

    public SlotAttachBBHandler(Skeleton skeleton, String slotName) {
        this.skeleton = skeleton;
        this.slot = skeleton.findSlot(slotName);
        origAttach = slot.getAttachment();
    }

    public SlotAttachBBHandler attachUp(String attachName) {
        attachUp = findAttach(attachName);
        return this;
    }

    public SlotAttachBBHandler attachDown(String attachName) {
        attachDown = findAttach(attachName);
        return this;
    }

    @Override
    protected void visualizePress() {
        super.visualizePress();
        slot.setAttachment(attachDown == null ? origAttach : attachDown);
    }

    @Override
    protected void visualizeRelease() {
        super.visualizeRelease();
        slot.setAttachment(attachUp == null ? origAttach : attachUp);
    }

    private Attachment findAttach(String attachName) {
        // Looks the name up for this slot through the skeleton's skins. An unknown name gives
        // null, which leaves that state on the original attachment.
        return skeleton.getAttachment(slot.getData().getName(), attachName);
    }
}
