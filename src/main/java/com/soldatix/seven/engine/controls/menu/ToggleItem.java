/*
 * A menu entry with two labels that shows the "on" or "off" text according to a boolean flag.
 * Three framebuffers are prepared up front: the "on" label, the "off" label and a pressed overlay.
 * The nested draw behavior picks one of the two labels each frame from the current flag, and adds
 * the overlay after the children while the button is pressed. A click runs the normal menu-item
 * click and then flips the flag.
 */
package com.soldatix.seven.engine.controls.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.DrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextureProvider;

class ToggleItem extends MenuItem {
    private final String textDescToggledOn;
    private final String textDescToggledOff;

    private boolean isToggled;

    public ToggleItem(MenuHolder menuHolder, Object key, String textDescToggledOn, String textDescToggledOff, boolean isToggled) {
        super(menuHolder, key);
        this.textDescToggledOn = textDescToggledOn;
        this.textDescToggledOff = textDescToggledOff;
        this.isToggled = isToggled;

        // The order of the containers matters: the behavior reads them as the "on" label, the
        // "off" label, then the overlay.
        setDrawBehavior(new ToggleButtonOverlapDrawBehavior(
                new FrameBufferContainer(new ToggleItemDrawingFunction(true), BUFFER_WIDTH, BUFFER_HEIGHT, this),
                new FrameBufferContainer(new ToggleItemDrawingFunction(false), BUFFER_WIDTH, BUFFER_HEIGHT, this),
                new FrameBufferContainer(new OverlapDrawingFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this),
                this));
    }

    @Override
    protected void onClick() {
        super.onClick();
        // The flip comes after super.onClick, so whatever that click triggers still sees the old
        // isToggled value.
        setToggled(!isToggled());
    }

    public boolean isToggled() {
        return isToggled;
    }

    public void setToggled(boolean toggled) {
        // Only the flag changes; no redraw is needed, because preChildrenDraw picks the matching
        // buffer on every frame.
        isToggled = toggled;
    }

    private class OverlapDrawingFunction implements DrawFunction {
        @Override
        public Disposable[] draw(SpriteBatch sb, int width, int height) {
            // Drawing semi transparent blue overlap.
            Pixmap backgroundPix = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            // The overlay is 70% opaque, so the label underneath stays visible while the item is
            // pressed.
            backgroundPix.setColor(new Color(0f, .7f, 1f, .7f));
            backgroundPix.fill();
            Texture overlapTex = new Texture(backgroundPix);
            sb.draw(overlapTex, 0, 0, width, height);

            return new Disposable[] {backgroundPix, overlapTex};
        }
    }

    private class ToggleItemDrawingFunction implements DrawFunction {
        /**
         * This field hides the outer isToggled and fixes which label this buffer renders,
         * independent of the item's live state.
         */
        private final boolean isToggled;

        private ToggleItemDrawingFunction(boolean isToggled) {
            this.isToggled = isToggled;
        }

        @Override
        public Disposable[] draw(SpriteBatch sb, int width, int height) {
            // Drawing black background.
            Pixmap backgroundPix = new Pixmap(1, 1, Pixmap.Format.RGB888);
            backgroundPix.setColor(Color.BLACK);
            backgroundPix.fill();
            Texture backgroundTex = new Texture(backgroundPix);
            sb.draw(backgroundTex, 0, 0, width, height);

            // Drawing item text.
            TextureProvider.getInstance().drawText(sb,
                    Localization.getTextDescription(isToggled ? textDescToggledOn: textDescToggledOff),
                    width / 2,
                    height / 2,
                    .5f, .5f,
                    Color.WHITE);

            return new Disposable[] {backgroundPix, backgroundTex};
        }
    }

    /**
     * Holds the three containers and decides each frame which of them to draw around the item's
     * children.
     */
    private class ToggleButtonOverlapDrawBehavior extends DrawBehavior {

        private final GraphicContainer toggledOnGraphic;
        private final GraphicContainer toggledOffGraphic;
        private final GraphicContainer overlapGraphic;

        public ToggleButtonOverlapDrawBehavior(GraphicContainer toggledOnGraphic, GraphicContainer toggledOffGraphic, GraphicContainer overlapGraphic, Button button) {
            super(button);
            this.toggledOnGraphic = toggledOnGraphic;
            this.toggledOffGraphic = toggledOffGraphic;
            this.overlapGraphic = overlapGraphic;

            registerGraphicContainer(toggledOnGraphic);
            registerGraphicContainer(toggledOffGraphic);
            registerGraphicContainer(overlapGraphic);
            // The containers are registered first and then rendered once, so their contents are
            // ready before the first frame is drawn.
            redraw();
        }

        @Override
        public void preChildrenDraw(SpriteBatch sb, float parentAlpha) {
            // Inside this inner class, isToggled refers to the live flag of the enclosing
            // ToggleItem.
            if (isToggled) {
                toggledOnGraphic.draw(sb);
            } else {
                toggledOffGraphic.draw(sb);
            }
        }

        @Override
        public void postChildrenDraw(SpriteBatch sb, float parentAlpha) {
            // Drawn after the children, so the pressed overlay sits on top of everything the item
            // shows.
            if (((Button) managedObject).isPressed()) {
                overlapGraphic.draw(sb);
            }
        }
    }
}
