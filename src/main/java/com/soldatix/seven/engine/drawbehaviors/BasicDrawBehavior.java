/*
 * Simplest draw behavior: one graphic container, registered and initialized in the constructor,
 * drawn beneath the managed object's children every frame, with nothing drawn after them.
 */
package com.soldatix.seven.engine.drawbehaviors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;

public class BasicDrawBehavior extends DrawBehavior {
    /**
     * Protected, so subclasses can reach the same container.
     */
    protected final GraphicContainer graphicContainer;

    public BasicDrawBehavior(GraphicContainer graphicContainer, BaseObject managedObject) {
        super(managedObject);
        this.graphicContainer = graphicContainer;
        registerGraphicContainer(graphicContainer);
        redraw();
    }

    @Override
    public void preChildrenDraw(SpriteBatch spriteBatch, float deltaTime) {
        graphicContainer.draw(spriteBatch);
    }

    @Override
    public void postChildrenDraw(SpriteBatch spriteBatch, float deltaTime) {
    }

}
