package com.soldatix.seven.engine;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Forwards every input event to its processors, the higher priority value first; the first
 * processor that returns true stops the event. Processors with equal priority keep the order they
 * were added in. Adding and removing during dispatch is safe: an event goes to the processors
 * registered when it started.
 */
public class PrioritizedInputMultiplexer implements InputProcessor {
    private final SnapshotArray<Node> nodes = new SnapshotArray<>(Node.class);

    public PrioritizedInputMultiplexer() {
    }

    /**
     * A processor already added is moved to the new priority.
     */
    public void addProcessor(InputProcessor processor, int priority) {
        if (processor == null) throw new NullPointerException("processor cannot be null");
        removeProcessor(processor);
        int index = 0;
        while (index < nodes.size && nodes.get(index).priority >= priority) index++;
        nodes.insert(index, new Node(processor, priority));
    }

    public void removeProcessor(InputProcessor processor) {
        for (int i = 0; i < nodes.size; i++) {
            if (nodes.get(i).processor == processor) {
                nodes.removeIndex(i);
                return;
            }
        }
    }

    //<editor-fold desc="========= DISPATCH =========">
    @Override
    public boolean keyDown(int keycode) {
        Node[] items = nodes.begin();
        try {
            for (int i = 0, n = nodes.size; i < n; i++)
                if (items[i].processor.keyDown(keycode)) return true;
        } finally {
            nodes.end();
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        Node[] items = nodes.begin();
        try {
            for (int i = 0, n = nodes.size; i < n; i++)
                if (items[i].processor.keyUp(keycode)) return true;
        } finally {
            nodes.end();
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        Node[] items = nodes.begin();
        try {
            for (int i = 0, n = nodes.size; i < n; i++)
                if (items[i].processor.keyTyped(character)) return true;
        } finally {
            nodes.end();
        }
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Node[] items = nodes.begin();
        try {
            for (int i = 0, n = nodes.size; i < n; i++)
                if (items[i].processor.touchDown(screenX, screenY, pointer, button)) return true;
        } finally {
            nodes.end();
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Node[] items = nodes.begin();
        try {
            for (int i = 0, n = nodes.size; i < n; i++)
                if (items[i].processor.touchUp(screenX, screenY, pointer, button)) return true;
        } finally {
            nodes.end();
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Node[] items = nodes.begin();
        try {
            for (int i = 0, n = nodes.size; i < n; i++)
                if (items[i].processor.touchDragged(screenX, screenY, pointer)) return true;
        } finally {
            nodes.end();
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        Node[] items = nodes.begin();
        try {
            for (int i = 0, n = nodes.size; i < n; i++)
                if (items[i].processor.mouseMoved(screenX, screenY)) return true;
        } finally {
            nodes.end();
        }
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        Node[] items = nodes.begin();
        try {
            for (int i = 0, n = nodes.size; i < n; i++)
                if (items[i].processor.scrolled(amountX, amountY)) return true;
        } finally {
            nodes.end();
        }
        return false;
    }
    //</editor-fold>

    private static class Node {
        final InputProcessor processor;
        final int priority;

        Node(InputProcessor processor, int priority) {
            this.processor = processor;
            this.priority = priority;
        }
    }
}
