package com.soldatix.seven.engine;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Keeps its processors ordered by priority, the higher value first; libGDX's multiplexer then
 * forwards each event in that order and stops at the first processor that returns true.
 * Processors with equal priority keep the order they were added in. Adding and removing during
 * dispatch is safe: an event goes to the processors registered when it started.
 */
public class PrioritizedInputMultiplexer extends InputMultiplexer {
    private final ObjectIntMap<InputProcessor> priorities = new ObjectIntMap<>();

    public PrioritizedInputMultiplexer() {
    }

    /**
     * A processor already added is moved to the new priority.
     */
    public void addProcessor(InputProcessor processor, int priority) {
        // Removing first keeps a processor from being listed twice and lets it move to its new
        // place.
        removeProcessor(processor);
        SnapshotArray<InputProcessor> processors = getProcessors();
        int index = 0;
        while (index < processors.size && priorities.get(processors.get(index), 0) >= priority) index++;
        addProcessor(index, processor);
        priorities.put(processor, priority);
    }

    @Override
    public void removeProcessor(InputProcessor processor) {
        super.removeProcessor(processor);
        priorities.remove(processor, 0);
    }
}
