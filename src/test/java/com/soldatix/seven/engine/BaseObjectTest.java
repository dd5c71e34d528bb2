package com.soldatix.seven.engine;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A touch goes to the child drawn on top, as the mode buttons rest on when one is moved up.
 */
public class BaseObjectTest {

    @Test
    public void theChildMovedToTheTopTakesATouchWhereChildrenOverlap() {
        BaseObject parent = new BaseObject(0, 0, 10, 10) {};
        BaseObject first = new BaseObject(0, 0, 4, 4) {};
        BaseObject second = new BaseObject(2, 2, 4, 4) {};
        parent.addChild(first);
        parent.addChild(second);
        // second was added last, so only moving first up lets it take the touch at (3, 3), a point
        // inside both children.
        parent.moveChildToTop(first);

        assertTrue(parent.touchDown(3, 3));
        assertTrue(first.isFocused());
        assertFalse(second.isFocused());
    }
}
