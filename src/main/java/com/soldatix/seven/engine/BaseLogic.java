/*
 * Base for each scene's logic, holding the ordered list of drawable objects, with the menu first,
 * and a stack of modal objects. Touch, menu and back input go only to the modal object on top of
 * the stack when one exists; otherwise touches run through the drawable list in order until one
 * consumes them. Message boxes are wrapped in a ModalHolder, put at the front of the list and
 * pushed as modal, and the menu is pushed when it is shown. Nested classes create the next screen
 * at close time, and the purchase command drives a buy flow through a message box.
 */
package com.soldatix.seven.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.aboutscene.AboutScreen;
import com.soldatix.seven.achievescene.AchieveScreen;
import com.soldatix.seven.craftscene.CraftScreen;
import com.soldatix.seven.engine.controls.menu.MenuHolder;
import com.soldatix.seven.engine.controls.messageboxes.MessageBox;
import com.soldatix.seven.engine.controls.messageboxes.ModalHolder;
import com.soldatix.seven.engine.controls.messageboxes.PurchasesMessageBox;
import com.soldatix.seven.engine.graphiccontainers.CameraHolder;
import com.soldatix.seven.gamescene.GameScreen;
import com.soldatix.seven.helpscene.HelpScreen;
import com.soldatix.seven.menuscene.MenuScreen;
import com.soldatix.seven.purchases.PurchaseKey;
import com.soldatix.seven.purchases.PurchaseListener;
import com.soldatix.seven.purchasesscene.PurchasesScreen;
import com.soldatix.seven.utils.PurchasePackage;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

public abstract class BaseLogic implements Disposable, ObjectsManager, MenuController {
    /**
     * Only the top of the stack receives input, and objects must be freed in the reverse order
     * they were set.
     */
    private final Stack<ModalObject> modalObjects;

    private ScreenController screenController;

    protected List<Drawable> drawableObjects;

    protected MenuHolder menu;
    protected CameraHolder cameraHolder;

    protected BaseLogic() {
        drawableObjects = new LinkedList<Drawable>();

        menu = new MenuHolder(this);
        // As the first drawable, the menu is updated, reloaded and disposed along with the rest of
        // the list.
        drawableObjects.add(menu);

        modalObjects = new Stack<ModalObject>();
    }

    void setCameraHolder(CameraHolder cameraHolder) {
        this.cameraHolder = cameraHolder;
        // The holder is also passed to the menu; showMessageBox hands this same field to each new
        // ModalHolder, so boxes shown before this call get null.
        menu.setCameraHolder(cameraHolder);
    }

    public void setScreenController(ScreenController screenController) {
        this.screenController = screenController;
    }

    /**
     * reload some graphics objects (like textures, regions, sprites...) which was disposed
     * after GL restoring
     */
    public void redrawObjects() {
        // Null entries are skipped.
        for (Drawable drawableObject:getDrawableObjects()) {
            if (drawableObject != null)
                drawableObject.reloadGraphics();
        }
    }

    /**
     * You should NOT modify received list!
     *
     * @return drawable objects list
     */
    public List<Drawable> getDrawableObjects() {
        return drawableObjects;
    }

    /**
     * @return iterator positioned after the last drawable object, for traversing in reverse order
     */
    public ListIterator<Drawable> getDrawableObjectsReverse() {
        List<Drawable> drawableObjects = getDrawableObjects();
        // listIterator at size starts after the last element, so callers walk with hasPrevious and
        // previous and reach the front of the list last.
        return getDrawableObjects().listIterator(drawableObjects.size());
    }

    protected void setModalObject(ModalObject object) {
        modalObjects.push(object);
    }

    @Override
    public void freeModalObject(ModalObject object) {
        // Freeing is strictly last-in first-out: an empty stack, or any object other than the top
        // one, throws and leaves the stack unchanged.
        if (modalObjects.empty())
            throw new RuntimeException("there is no any modal objects");

        if (!object.equals(modalObjects.peek()))
            throw new RuntimeException("object that trying to free modal are not a current modal object");

        modalObjects.pop();
    }

    protected final ModalObject getModalObject() {
        // Returns null instead of throwing on an empty stack, and the input methods use that to
        // pick their path.
        return modalObjects.empty() ? null : modalObjects.peek();
    }

    public boolean touchDown(final float x, final float y) {
        // A modal object takes every touch and its result is returned as is; nothing in the list
        // sees the touch, even when the modal object returns false.
        if (getModalObject() != null) {
            return getModalObject().touchDown(x, y);
        } else {
            for (Drawable drawableObject:getDrawableObjects()) {
                Touchable touchableObject = CastUtils.ToTouchable(drawableObject);
                // Objects that are not Touchable, or are not touchable right now, are skipped; the
                // first one returning true ends the loop, so earlier entries in the list win.
                if (touchableObject != null && touchableObject.isTouchable() && touchableObject.touchDown(x, y)) {
                    return true;
                }
            }

            return false;
        }
    }

    public boolean touchDragged(final float x, final float y) {
        if (getModalObject() != null) {
            return getModalObject().touchDragged(x, y);
        } else {
            for (Drawable drawableObject:getDrawableObjects()) {
                Touchable touchableObject = CastUtils.ToTouchable(drawableObject);
                if (touchableObject != null && touchableObject.isTouchable() && touchableObject.touchDragged(x, y)) {
                    return true;
                }
            }

            return false;
        }
    }

    public boolean touchUp(final float x, final float y) {
        if (getModalObject() != null) {
            return getModalObject().touchUp(x, y);
        } else {
            for (Drawable drawableObject:getDrawableObjects()) {
                Touchable touchableObject = CastUtils.ToTouchable(drawableObject);
                if (touchableObject != null && touchableObject.isTouchable() && touchableObject.touchUp(x, y)) {
                    return true;
                }
            }

            return false;
        }
    }

    public final void menuPressed() {
        if (getModalObject() != null) {
            getModalObject().menuButtonPressed();
        } else {
            showMenu();
        }
    }

    /**
     * Back is handled by a modal object first, then by closing a shown menu, then by the scene's
     * own onBackPressed.
     */
    public final void backPressed() {
        if (getModalObject() != null) {
            getModalObject().backButtonPressed();
        } else if (menu.isShown()) {
            menu.close();
        } else {
            onBackPressed();
        }
    }

    /**
     * These are the close actions passed to close; each one creates its target screen only when
     * closeAction runs.
     */
    public class ShowMenuScreen implements SceneCloseAction {
        @Override
        public void closeAction() {
            MainGame.inst().setScreen(new MenuScreen());
        }
    }
    public class ShowCraftScreen implements SceneCloseAction {
        @Override
        public void closeAction() {
            MainGame.inst().setScreen(new CraftScreen());
        }
    }

    public class ShowHelpScreen implements SceneCloseAction {
        @Override
        public void closeAction() {
            MainGame.inst().setScreen(new HelpScreen());
        }
    }

    public class ShowAchieveScreen implements SceneCloseAction {
        @Override
        public void closeAction() {
            MainGame.inst().setScreen(new AchieveScreen());
        }
    }

    public class ShowPurchasesScreen implements SceneCloseAction {
        @Override
        public void closeAction() {
            MainGame.inst().setScreen(new PurchasesScreen());
        }
    }

    public class ShowAboutScreen implements SceneCloseAction {
        @Override
        public void closeAction() {
            MainGame.inst().setScreen(new AboutScreen());
        }
    }

    public class ShowGameScreen implements SceneCloseAction {
        /**
         * The mode is stored here and passed to the GameScreen constructor when the action runs.
         */
        private GameMode gameMode;

        public ShowGameScreen(GameMode gameMode) {
            this.gameMode = gameMode;
        }

        @Override
        public void closeAction() {
            MainGame.inst().setScreen(new GameScreen(gameMode));
        }
    }

    public class ShowPurchasesMessageBoxCommand implements DelegateAction {
        private final PurchasePackage purchasePackage;
        private final DelegateAction billingCompleteCommand;

        public ShowPurchasesMessageBoxCommand(PurchasePackage purchasePackage, DelegateAction billingCompleteCommand) {
            this.purchasePackage = purchasePackage;
            this.billingCompleteCommand = billingCompleteCommand;
        }

        @Override
        public void run() {
            // The box is shown and made modal at once; from here its buttons lead either to a
            // purchase or to closing the box.
            final PurchasesMessageBox messageBox = showMessageBox(new PurchasesMessageBox(
                    purchasePackage.getTextKey(),
                    purchasePackage.getNameKey(),
                    purchasePackage.getImageName()));

            messageBox.addCloseButton();

            final Runnable purchaseLogic = new Runnable() {
                @Override
                public void run() {
                    final String sku = purchasePackage.getSku();

                    PurchaseListener purchaseListener = new PurchaseListener() {
                        @Override
                        public void onPurchaseDone(PurchaseKey purchaseKey, boolean success) {
                            if(success)
                                Gdx.app.log("Purchase info", "success");
                            else
                                Gdx.app.log("Purchase info", "failed");

                            // Runs whether the purchase succeeded or failed, then closes the box;
                            // success only changes the log line.
                            billingCompleteCommand.run();
                            messageBox.close();
                        }
                    };

                    MainGame.inst().getPurchaseController().handlePurchase(
                            PurchaseKey.fromSku(sku),
                            purchaseListener);
                }
            };

            messageBox.addButton("rb_buy", new DelegateAction() {
                @Override
                public void run() {
                    // On Android, purchases are restored first; if the package turns out to be
                    // already bought, the completion command runs and the box closes with no new
                    // purchase, otherwise the normal purchase starts. Other platforms go straight
                    // to the purchase.
                    if(Gdx.app.getType() == Application.ApplicationType.Android) {
                        MainGame.inst().getPurchasesStorage().restorePurchases(new Runnable() {
                            @Override
                            public void run() {
                                if(purchasePackage.isBought()) {
                                    billingCompleteCommand.run();
                                    messageBox.close();
                                } else {
                                    purchaseLogic.run();
                                }
                            }
                        });
                    } else {
                        purchaseLogic.run();
                    }
                }
            });
        }
    }

    protected void onBackPressed() {

    }

    protected final void close(SceneCloseAction sceneCloseAction) {
        // A null action throws before onClosing runs; setScreenController must have been called
        // before this method.
        if (sceneCloseAction == null)
            throw new NullPointerException("screneCloseAction can't be null");

        onClosing();

        screenController.closeScene(sceneCloseAction);
    }

    protected void onClosing() {

    }

    /**
     * show menu if enabled
     */
    @Override
    public void showMenu() {
        // Nothing happens when the menu has no items or is disabled; otherwise the menu becomes
        // the top modal object and takes input until it is freed.
        if (menu.hasItems() && menu.isEnabled()) {
            setModalObject(menu);
            menu.show();
        }
    }

    @Override
    public void setMenuEnabled(boolean enabled) {
        menu.setEnabled(enabled);
    }

    @Override
    public boolean isMenuEnabled() {
        return menu.isEnabled();
    }

    protected final <T extends MessageBox> T showMessageBox(T messageBoxHelper) {
        ModalHolder modalHolder = new ModalHolder(this);
        modalHolder.addChild(messageBoxHelper);
        messageBoxHelper.setModalHolder(modalHolder);
        // The holder is added at index 0, ahead of the menu and every other object in list order,
        // and it is made modal only after it is shown.
        drawableObjects.add(0, modalHolder);
        modalHolder.setCameraHolder(cameraHolder);
        modalHolder.show();
        setModalObject(modalHolder);

        return messageBoxHelper;
    }

    @Override
    public void deleteObject(BaseObject object) {
        // If the object is not in the list, this throws without disposing it; disposal only
        // follows a successful removal.
        if (!drawableObjects.remove(object)) {
            throw new IllegalArgumentException("drawableObjects collection doesn't contain object like" + object);
        }

        object.dispose();
    }

    @Override
    public void dispose() {
        // Each non-null drawable is disposed, but the list itself is left unchanged.
        for (Drawable drawableObject:getDrawableObjects()) {
            if (drawableObject != null)
                drawableObject.dispose();
        }
    }

    public void update(float deltaTime) {
        //updating all objects
        for(Drawable drawableObject:drawableObjects) {
            Updatable updatableObject = CastUtils.ToUpdatable(drawableObject);
            if (updatableObject != null) updatableObject.update(deltaTime);
        }
    }

    /**
     * These are empty default hooks for subclasses to override.
     */
    public void onShow() {

    }
    protected void onStartFadeIn() {

    }
    protected void onEndFadeIn() {

    }
    protected void onStartFadeOut() {

    }
    protected void onEndFadeOut() {

    }
}
