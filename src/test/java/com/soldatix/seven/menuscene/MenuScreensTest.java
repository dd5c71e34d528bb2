package com.soldatix.seven.menuscene;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.soldatix.seven.aboutscene.AboutScreen;
import com.soldatix.seven.achievescene.AchieveScreen;
import com.soldatix.seven.craftscene.CraftScreen;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.helpscene.HelpScreen;
import com.soldatix.seven.menuscene.objects.modeselecter.ModeSelector;
import com.soldatix.seven.purchasesscene.PurchasesScreen;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.soldatix.seven.GameHarness.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The game starts, loads behind the splash and shows the menu; every screen opens from its menu
 * control and goes back to the menu.
 */
public class MenuScreensTest {

    /**
     * One game is started for the whole class, so each screen visit below begins from whatever the
     * previous step left on screen.
     */
    @BeforeClass
    public static void startGame() throws Exception {
        start();
    }

    /**
     * Opens a screen from a menu control, then returns with BACK and waits until a menu is current
     * again.
     */
    private static void openAndBack(BaseObject control, Class<? extends Screen> screen) throws Exception {
        // Kept by identity, so the wait below ends only once this menu object has been replaced.
        final Screen menu = screen();
        tap(control);
        waitFor("the menu to close", () -> screen() != menu);
        // The new menu's opening fade, still running when a quick tap closes it, stops with it.
        assertFalse(call(() -> TweenProvider.getManager().containsTarget(field(menu, "renderer"))));
        waitForScreen(screen);
        key(Input.Keys.BACK);
        waitForScreen(MenuScreen.class);
    }

    @Test
    public void everyScreenOpensFromTheMenuAndComesBack() throws Exception {
        MenuLogic menu = waitForScreen(MenuScreen.class).getLogic();
        tap(menuButton("play_button"));
        // The selector's flag is read after a fixed pause rather than polled, so the pause must
        // outlast its change.
        sleep(700);
        ModeSelector selector = field(menu, "modeSelector");
        assertTrue((Boolean) field(selector, "isShown"));
        key(Input.Keys.BACK);
        sleep(1000);
        assertFalse((Boolean) field(selector, "isShown"));

        openAndBack(menuButton("cards_button"), AchieveScreen.class);
        openAndBack(menuButton("buy_button"), PurchasesScreen.class);
        openAndBack((BaseObject) field(logic(), "buttonHelp"), HelpScreen.class);
        openAndBack((BaseObject) field(logic(), "buttonAbout"), AboutScreen.class);

        // Create shows once 150 cards were drawn in all (the rate prompt, due at 30, was seen); the
        // menu is built anew on return.
        setGlobal(150, true);
        openAndBack(menuButton("cards_button"), AchieveScreen.class);
        // The first visit shows the craft help, which BACK closes first.
        tap(menuButton("create_button"));
        waitForScreen(CraftScreen.class);
        // The pause lets the screen and its help come up before the first BACK, and the next pause
        // lets the help close before the second.
        sleep(1000);
        key(Input.Keys.BACK);
        sleep(1000);
        key(Input.Keys.BACK);
        waitForScreen(MenuScreen.class);
    }
}
