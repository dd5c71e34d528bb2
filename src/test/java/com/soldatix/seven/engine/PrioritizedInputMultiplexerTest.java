/*
 * Checks the order in which PrioritizedInputMultiplexer hands key and touch events to its
 * processors. The highest priority goes first, dispatch stops at the first processor that returns
 * true, and the multiplexer reports false when none does. Each processor appends its name to a
 * shared list in call order. The tests compare that list with the expected sequence, including
 * when a processor removes itself during dispatch.
 */
package com.soldatix.seven.engine;

import com.badlogic.gdx.InputAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PrioritizedInputMultiplexerTest {

    private final PrioritizedInputMultiplexer multiplexer = new PrioritizedInputMultiplexer();
    /**
     * Filled by every processor in the order it is called; a test clears it before the next event
     * it checks.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * Records each keyDown and touchDown it gets and returns the given answer.
     */
    private class Recorder extends InputAdapter {
        final String name;
        final boolean answer;

        Recorder(String name, boolean answer) {
            this.name = name;
            this.answer = answer;
        }

        @Override
        public boolean keyDown(int keycode) {
            seen.add(name);
            return answer;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            seen.add(name);
            return answer;
        }
    }

    @Test
    public void higherPriorityFirstAndFirstTrueStops() {
        // Processors are added out of priority order; the expected list shows dispatch by
        // descending priority (0, -100, -10000, MIN_VALUE), whatever the add order. "debug" comes
        // last and is the only one returning true, so every processor sees this key.
        multiplexer.addProcessor(new Recorder("debug", true), Integer.MIN_VALUE);
        multiplexer.addProcessor(new Recorder("screen", false), -100);
        multiplexer.addProcessor(new Recorder("stage", false), 0);
        multiplexer.addProcessor(new Recorder("overlay", false), -10000);

        assertTrue(multiplexer.keyDown(1));
        assertEquals(Arrays.asList("stage", "screen", "overlay", "debug"), seen);

        seen.clear();
        // Priority 5 outranks all the others and returns true, so the touch stops there and none
        // of the others is called.
        multiplexer.addProcessor(new Recorder("top", true), 5);
        assertTrue(multiplexer.touchDown(0, 0, 0, 0));
        assertEquals(Arrays.asList("top"), seen);
    }

    @Test
    public void noneTakesTheEvent() {
        multiplexer.addProcessor(new Recorder("a", false), 1);
        assertFalse(multiplexer.keyDown(1));
        assertEquals(Arrays.asList("a"), seen);
    }

    @Test
    public void removalDuringDispatchIsSafe() {
        final Recorder last = new Recorder("last", false);
        multiplexer.addProcessor(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                seen.add("self-removing");
                // Removes itself from inside its own keyDown; the assertion below expects the
                // ongoing dispatch to reach both later processors.
                multiplexer.removeProcessor(this);
                return false;
            }
        }, 10);
        multiplexer.addProcessor(new Recorder("middle", false), 5);
        multiplexer.addProcessor(last, 0);

        // The processor after the removed one still gets the event, and nothing is skipped.
        assertFalse(multiplexer.keyDown(1));
        assertEquals(Arrays.asList("self-removing", "middle", "last"), seen);

        // The next event no longer reaches the removed processor.
        seen.clear();
        multiplexer.removeProcessor(last);
        assertFalse(multiplexer.keyDown(1));
        assertEquals(Arrays.asList("middle"), seen);
    }
}
