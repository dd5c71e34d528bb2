package com.soldatix.seven.engine.drawbehaviors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.graphiccontainers.GraphicContainer;

import java.util.LinkedList;
import java.util.List;

/**
 * Owns the GraphicContainers it registers: redraw initializes them and dispose disposes them, in
 * order of registration.
 */
public abstract class DrawBehavior implements Disposable {
    protected final BaseObject managedObject;
    /**
     * Shared by redraw and dispose, so a container left unregistered is neither initialized nor
     * disposed.
     */
    private final List<GraphicContainer> graphics = new LinkedList<GraphicContainer>();

    public DrawBehavior(BaseObject managedObject) {
        this.managedObject = managedObject;
    }

    protected final void registerGraphicContainer(GraphicContainer graphics) {
        this.graphics.add(graphics);
    }

    protected final void unregisterGraphicsContainer(GraphicContainer graphics) {
        this.graphics.remove(graphics);
    }

    /**
     * Redraws all graphic containers
     */
    public final void redraw() {
        // Called from subclass constructors; containers registered after that call are not
        // initialized until redraw runs again.
        for (GraphicContainer graphics : this.graphics) {
            graphics.initialize();
        }
    }

    @Override
    public void dispose() {
        for (GraphicContainer graphics : this.graphics) {
            graphics.dispose();
        }
    }

    /**
     * The Method is called before the children of the managed object are being drawn.
     */
    public abstract void preChildrenDraw(SpriteBatch spriteBatch, float deltaTime);

    /**
     * The Method is called after the children of the managed object are being drawn.
     */
    public abstract void postChildrenDraw(SpriteBatch spriteBatch, float deltaTime);
}
