package com.soldatix.seven;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Vector2;
import com.soldatix.seven.desktop.DesktopLauncher;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.messageboxes.MessageBox;
import com.soldatix.seven.engine.controls.messageboxes.ModalHolder;
import com.soldatix.seven.gamescene.CardFactory;
import com.soldatix.seven.menuscene.objects.MainMenuButton;
import com.soldatix.seven.utils.CardGeneratorModes;
import com.soldatix.seven.utils.PreferencesUtils;

import java.io.File;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs the game as the desktop start builds it, once per test JVM: LWJGL3 window (under
 * xvfb-run), preferences in a temporary folder, the billing stand-in, links recorded instead of
 * opened. Input is sent through the game's own input multiplexer on the render thread.
 */
public final class GameHarness {
    public static final PurchaseManagerGoogleBilling billing = new PurchaseManagerGoogleBilling(null);
    /**
     * Written on the render thread and read on the test thread.
     */
    public static final List<String> openedUris = new CopyOnWriteArrayList<>();
    private static boolean started;

    private GameHarness() {
    }

    /**
     * Starts the game and waits until the menu is shown.
     */
    public static synchronized void start() throws Exception {
        // A second call returns at once, even if the first one failed after this point.
        if (started) return;
        started = true;
        // A fresh folder for each run, so preferences from earlier runs do not carry over.
        final File prefs = java.nio.file.Files.createTempDirectory("seven-prefs").toFile();
        final MainGame game = DesktopLauncher.createGame(new DesktopLauncher(), billing);
        final Lwjgl3ApplicationConfiguration config = DesktopLauncher.createConfig();
        config.setPreferencesConfig(prefs.getAbsolutePath() + "/", Files.FileType.Absolute);
        // The Lwjgl3Application constructor runs the main loop and returns only when the game
        // exits, so it gets its own thread. The thread is a daemon so the JVM can end with the
        // tests.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                new DesktopLauncher.DesktopApplication(game, config);
            }
        }, "game");
        thread.setDaemon(true);
        thread.start();
        waitFor("the menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen() instanceof com.soldatix.seven.menuscene.MenuScreen;
            }
        });
        // Set after the menu shows, because the application sets Gdx.net itself on start and would
        // replace an earlier assignment.
        call(new Callable<Object>() {
            @Override
            public Object call() {
                Gdx.net = new RecordingNet();
                return null;
            }
        });
    }

    public static Screen screen() {
        try {
            return MainGame.inst().getScreen();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * Runs the task on the render thread and returns its result.
     */
    public static <T> T call(Callable<T> task) throws Exception {
        // Never call this on the render thread. The task would run only after the current runnable
        // ends, so get() would block until the 20-second timeout. Exceptions from the task arrive
        // wrapped in an ExecutionException.
        final FutureTask<T> future = new FutureTask<>(task);
        Gdx.app.postRunnable(future);
        return future.get(20, TimeUnit.SECONDS);
    }

    public static void run(final Runnable task) throws Exception {
        call(new Callable<Object>() {
            @Override
            public Object call() {
                task.run();
                return null;
            }
        });
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for 30 s. Each poll may itself wait up to 20 s for a frame, so the
        // total can run longer.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Gdx.app is null until the application has started, and call needs it.
            if (Gdx.app != null && Boolean.TRUE.equals(call(condition))) return;
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /**
     * Lets the game run for the given time (animations, fades).
     */
    public static void sleep(long ms) throws InterruptedException {
        // Counts real time, not frames; how many frames pass depends on the frame rate.
        Thread.sleep(ms);
    }

    /**
     * Taps at screen coordinates.
     */
    public static void tapScreen(final int x, final int y) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                // Down and up come in one frame, with pointer 0 and button 0 (left), in the y-down
                // screen coordinates libGDX input uses.
                MainGame.inst().getInput().touchDown(x, y, 0, 0);
                MainGame.inst().getInput().touchUp(x, y, 0, 0);
            }
        });
    }

    /**
     * Drags the first pointer from one screen point to another in small steps.
     */
    public static void drag(final int x1, final int y1, final int x2, final int y2) throws Exception {
        final int steps = 10;
        run(new Runnable() {
            @Override
            public void run() {
                MainGame.inst().getInput().touchDown(x1, y1, 0, 0);
            }
        });
        for (int i = 1; i <= steps; i++) {
            // Integer steps end exactly on the target: from 0 to 100 the points are 10, 20, and so
            // on up to 100.
            final int x = x1 + (x2 - x1) * i / steps;
            final int y = y1 + (y2 - y1) * i / steps;
            // 20 ms between moves, so each move lands in a later frame.
            sleep(20);
            run(new Runnable() {
                @Override
                public void run() {
                    MainGame.inst().getInput().touchDragged(x, y, 0);
                }
            });
        }
        run(new Runnable() {
            @Override
            public void run() {
                MainGame.inst().getInput().touchUp(x2, y2, 0, 0);
            }
        });
    }

    /**
     * Taps the centre of an engine object (world coordinates).
     */
    public static void tap(final BaseObject object) throws Exception {
        int[] at = call(new Callable<int[]>() {
            @Override
            public int[] call() {
                com.badlogic.gdx.math.Rectangle r = object.getBounds();
                // The centre is truncated to whole pixels.
                return new int[]{(int) BaseRenderer.w2sX(r.x + r.width / 2), (int) BaseRenderer.w2sY(r.y + r.height / 2)};
            }
        });
        tapScreen(at[0], at[1]);
    }

    /**
     * Drags from the centre of an engine object by (dx, dy) world units, in small steps, and
     * releases there.
     */
    public static void drag(final BaseObject object, final float dx, final float dy) throws Exception {
        final float[] from = call(new Callable<float[]>() {
            @Override
            public float[] call() {
                com.badlogic.gdx.math.Rectangle r = object.getBounds();
                return new float[]{r.x + r.width / 2, r.y + r.height / 2};
            }
        });
        final int steps = 8;
        // Step 0 presses at the start, steps 1 to 8 move, and step 9 releases at the end point,
        // where k is capped at 1. Example: a dx of 80 moves 10 world units per step.
        for (int i = 0; i <= steps + 1; i++) {
            final int step = i;
            run(new Runnable() {
                @Override
                public void run() {
                    float k = Math.min(step, steps) / (float) steps;
                    // Converted on the render thread at each step, so a moving camera is taken
                    // into account.
                    int x = (int) BaseRenderer.w2sX(from[0] + dx * k);
                    int y = (int) BaseRenderer.w2sY(from[1] + dy * k);
                    if (step == 0) MainGame.inst().getInput().touchDown(x, y, 0, 0);
                    else if (step <= steps) MainGame.inst().getInput().touchDragged(x, y, 0);
                    else MainGame.inst().getInput().touchUp(x, y, 0, 0);
                }
            });
        }
    }

    /**
     * The screen coordinates of the centre of a scene2d actor.
     */
    public static int[] centreOnScreen(final Actor actor) throws Exception {
        return call(new Callable<int[]>() {
            @Override
            public int[] call() {
                // The actor must be on a stage. stageToScreenCoordinates gives the y-down
                // coordinates that tapScreen expects.
                Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                actor.getStage().stageToScreenCoordinates(v);
                return new int[]{(int) v.x, (int) v.y};
            }
        });
    }

    /**
     * Taps the centre of a scene2d actor.
     */
    public static void tap(final Actor actor) throws Exception {
        int[] at = centreOnScreen(actor);
        tapScreen(at[0], at[1]);
    }

    /**
     * Reads a field, private or not, of the object or its superclasses.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) throws Exception {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            // Walks up from the runtime class, so a subclass field with the same name hides the
            // superclass one.
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * The logic of the current engine screen.
     */
    @SuppressWarnings("unchecked")
    public static <T extends com.soldatix.seven.engine.BaseLogic> T logic() {
        // Throws ClassCastException when the current screen is not a BaseScreen.
        return (T) ((com.soldatix.seven.engine.BaseScreen<?, ?>) screen()).getLogic();
    }

    /**
     * Waits until the current screen is of the given class and takes input.
     */
    public static <T extends Screen> T waitForScreen(final Class<T> type) throws Exception {
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Screen s = screen();
                // inputLock is read by name. A screen that is not a BaseScreen counts as taking
                // input as soon as it is shown.
                return type.isInstance(s) && !(s instanceof com.soldatix.seven.engine.BaseScreen
                        && (Boolean) field(s, "inputLock"));
            }
        });
        sleep(300);
        return type.cast(screen());
    }

    public static void key(final int keycode) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                // Down and up come in one frame; no keyTyped is sent.
                MainGame.inst().getInput().keyDown(keycode);
                MainGame.inst().getInput().keyUp(keycode);
            }
        });
    }

    /**
     * Waits until the object's tweens (moving in, throw-in) are over.
     */
    public static void settled(final Object object) throws Exception {
        waitFor("the tweens of " + object, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TweenProvider.getManager().containsTarget(object);
            }
        });
    }

    /**
     * The main menu's button with that text key.
     */
    public static BaseObject menuButton(final String key) throws Exception {
        return call(new Callable<BaseObject>() {
            @Override
            public BaseObject call() throws Exception {
                for (Object o : logic().getDrawableObjects()) {
                    // The key field is compared with equals, and the first matching button is
                    // returned.
                    if (o instanceof MainMenuButton && key.equals(field(o, "key"))) return (BaseObject) o;
                }
                throw new AssertionError("no menu button " + key);
            }
        });
    }

    /**
     * The item with that key in the current screen's menu.
     */
    public static BaseObject menuItem(final int key) throws Exception {
        return call(new Callable<BaseObject>() {
            @Override
            public BaseObject call() throws Exception {
                return menuItemNow(key);
            }
        });
    }

    /**
     * The item with that key in the current screen's menu, on the render thread.
     */
    public static BaseObject menuItemNow(int key) throws Exception {
        // Render thread only; reads the menu's children list by field name.
        List<BaseObject> items = field(field(logic(), "menu"), "children");
        for (BaseObject i : items) if (i.compareKey(key)) return i;
        throw new AssertionError("no menu item " + key);
    }

    /**
     * The top modal object of the current screen, or null.
     */
    public static Object topModal() throws Exception {
        return call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return topModalNow();
            }
        });
    }

    /**
     * The top modal object, on the render thread.
     */
    public static Object topModalNow() throws Exception {
        Stack<?> modals = field(logic(), "modalObjects");
        // peek gives the modal pushed last.
        return modals.isEmpty() ? null : modals.peek();
    }

    /**
     * The message box of the top modal of the current screen, or null.
     */
    public static MessageBox topBox() throws Exception {
        return call(new Callable<MessageBox>() {
            @Override
            public MessageBox call() throws Exception {
                return topBoxNow();
            }
        });
    }

    /**
     * The message box of the top modal, on the render thread.
     */
    public static MessageBox topBoxNow() throws Exception {
        Object top = topModalNow();
        if (!(top instanceof ModalHolder)) return null;
        List<BaseObject> children = field(top, "children");
        // Expects the message box to be the first child of the modal.
        return (MessageBox) children.get(0);
    }

    /**
     * Sets the total of cards drawn in all and whether the rate prompt was seen.
     */
    public static void setGlobal(final int total, final boolean rateShown) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                // Flushed at once, so the game reads the new values from the temporary
                // preferences.
                PreferencesUtils.getGlobalPreference().putInteger("total_opened_cards", total)
                        .putBoolean("rate_msg_shown", rateShown).flush();
            }
        });
    }

    /**
     * Rebuilds the card factory from cards.xml and the stored preferences.
     */
    public static void initializeCardFactory() throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                MainGame.inst().initializeCardFactory();
            }
        });
    }

    /**
     * Sets how the card factory deals and the card that ONE_CARD deals.
     */
    public static void cardGenerator(final CardGeneratorModes mode, final String oneCardName) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                // Both are set in one frame, so no card is drawn between them.
                CardFactory.getInstance().setCardGeneratorMode(mode);
                CardFactory.getInstance().setOneCardName(oneCardName);
            }
        });
    }

    /**
     * Deals only the named card from now on.
     */
    public static void oneCard(String name) throws Exception {
        // The name must be a card CardFactory knows, base or crafted.
        cardGenerator(CardGeneratorModes.ONE_CARD, name);
    }

    /**
     * Records the links the game opens instead of opening them.
     */
    private static class RecordingNet implements Net {
        @Override
        public boolean openURI(String uri) {
            // Returns true, as if the link had opened.
            openedUris.add(uri);
            return true;
        }

        @Override
        public void sendHttpRequest(HttpRequest httpRequest, HttpResponseListener httpResponseListener) {
            // Any other network use fails loudly instead of reaching the network.
            throw new UnsupportedOperationException();
        }

        @Override
        public void cancelHttpRequest(HttpRequest httpRequest) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerSocket newServerSocket(Protocol protocol, String hostname, int port, ServerSocketHints hints) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerSocket newServerSocket(Protocol protocol, int port, ServerSocketHints hints) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket newClientSocket(Protocol protocol, String host, int port, SocketHints hints) {
            throw new UnsupportedOperationException();
        }
    }
}
