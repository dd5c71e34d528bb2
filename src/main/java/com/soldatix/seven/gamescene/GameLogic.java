/*
 * Runs one game session. It builds the context menu and on-screen buttons, and when the screen's
 * fade-out starts it either shows a chain of help boxes or draws the first card. Each new card
 * comes from CardFactory for the session's mode and gets this object as its controller, so cards
 * call back here to draw the next card, enable the previous-card item and show or hide the electro
 * starter. The fields currentCard, cardsPlayedAmount and lastCards hold the session state that the
 * menu actions, the statistic box and back handling read.
 */
package com.soldatix.seven.gamescene;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseLogic;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.GameMode;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.controls.MenuBackButton;
import com.soldatix.seven.engine.controls.MenuContextButton;
import com.soldatix.seven.engine.controls.SoundButton;
import com.soldatix.seven.engine.controls.messageboxes.DoNotRushMessageBox;
import com.soldatix.seven.engine.controls.messageboxes.MessageBox;
import com.soldatix.seven.engine.controls.messageboxes.SimpleMessageBox;
import com.soldatix.seven.gamescene.events.GameNotifyListener;
import com.soldatix.seven.gamescene.events.GameNotifyManager;
import com.soldatix.seven.gamescene.objects.AchieveMessage;
import com.soldatix.seven.gamescene.objects.StatisticMessageBox;
import com.soldatix.seven.gamescene.objects.cards.Card;
import com.soldatix.seven.gamescene.objects.cards.CraftCard;
import com.soldatix.seven.gamescene.objects.cards.ElectroCard;
import com.soldatix.seven.gamescene.objects.cards.electrocardobjects.ElectroStarter;
import com.soldatix.seven.utils.PreferencesUtils;

import java.util.LinkedList;

public class GameLogic extends BaseLogic
        implements CardController, GameNotifyListener {
    /**
     * Position of the electro starter, used only when a new one is created in showElectroStarter.
     */
    private final static float E_STARTER_X = 0f;
    private final static float E_STARTER_Y = 1.3f;

    /**
     * Maximum number of earlier card names kept in lastCards; addCardToMemory drops the oldest
     * once this is reached.
     */
    private static final int CARDS_MEMORY_CAPACITY = 3;

    /**
     * Menu item ids, distinct so that setItemActive and setItemToggled address the right entry.
     */
    private static final int MENU_PREVCARD = 9990;
    private static final int MENU_STATISTIC = 9991;
    private static final int MENU_ERROR_REPORT = 9992;
    private static final int MENU_CARD_SWITCHER = 9993;

    /**
     * Image names of earlier cards, newest first, never more than CARDS_MEMORY_CAPACITY long.
     */
    private final LinkedList<String> lastCards = new LinkedList<String>();

    private final GameNotifyManager notifyManager;

    private Card currentCard;
    /**
     * Counts cards shown this session, including the first; onBackPressed uses it to decide
     * whether to ask before leaving.
     */
    private int cardsPlayedAmount = 0;
    private final GameMode mode;

    private ElectroStarter electroStarter;
    private AchieveMessage achieveMessage;

    // When set, the first card is drawn right away instead of showing the help boxes
    private boolean skipHelpDialog;

    /**
     * @param gameMode Specifies the game mode for current instance of game logic.
     */
    public GameLogic(GameMode gameMode) {
        super();
        this.mode = gameMode;
        // The manager is told about every drawn card through cardDrawn, from both drawFirstCard
        // and drawNextCard.
        notifyManager = new GameNotifyManager(this);

        menu.addButtonItem(MENU_PREVCARD, "menu_prevcard",
                new DelegateAction() {
                    @Override public void run() {
                        backToPreviousCard();
                    }
                });
        menu.addButtonItem(MENU_STATISTIC, "menu_statistic",
                new DelegateAction() {
                    @Override public void run() {
                        showStatisticMessage();
                    }
                });
        menu.addButtonItem(MENU_ERROR_REPORT, "menu_error_report",
                new DelegateAction() {
                    @Override public void run() {
                        reportCardError();
                    }
                });
        menu.addToggleItem(MENU_CARD_SWITCHER,
                "menu_turn_on", "menu_turn_off", true,
                new DelegateAction() {
                    @Override public void run() {
                        switchCurrentCardDisabledState();
                    }
                });

        // Previous-card stays off until a card calls setPreviousCardAvailable, and statistics
        // stays off until the second card is drawn.
        menu.setItemActive(MENU_PREVCARD, false);
        menu.setItemActive(MENU_STATISTIC, false);

        //Context menu button and sound button next to it
        MenuContextButton contextButton = new MenuContextButton(this);
        // Sits to the left of the context button with a 0.05 gap, at the same y, anchored by its
        // corner origin.
        SoundButton soundButton = new SoundButton(contextButton.getX() - contextButton.getWidth() - 0.05f, contextButton.getY());
        soundButton.setOrigin(1, 1);
        MenuBackButton menuBackButton = new MenuBackButton(this);

        //Add buttons to LOGIC objects
        this.drawableObjects.add(contextButton);
        this.drawableObjects.add(soundButton);
        this.drawableObjects.add(menuBackButton);
    }

    /**
     * Has an effect only if called before onStartFadeOut, which reads the flag.
     */
    public void skipHelpDialog() {
        skipHelpDialog = true;
    }

    @Override
    public void onStartFadeOut() {
        // The help chain ends in drawFirstCard as well, so both branches start the game with one
        // card.
        if (skipHelpDialog) {
            drawFirstCard();
        } else {
            showHelpBox(getModeHelpKey(mode), "help_message1", "help_message2", "help_message3");
        }
    }

    /**
     * Gives the first help text key for the mode; a mode without a case throws, so a new GameMode
     * value needs a key here.
     */
    private String getModeHelpKey(GameMode gameMode) {
        switch (gameMode) {
            case ORIGINAL: return "help_original";
            case HARDCORE: return "help_hardcore";
            case ULTIMATE: return "help_ultimate";
            default:
                throw new RuntimeException("Wrong mode: " + gameMode.toString());
        }
    }

    /**
     * The first time a non-craft card with a given image name appears, an achievement banner is
     * shown; marking it opened right after means later draws of it show nothing. Craft cards are
     * marked opened but never announced.
     */
    private Card getNewCard() {
        Card card = CardFactory.getInstance().createCard(mode);

        if (!(card instanceof CraftCard) && !PreferencesUtils.isCardOpened(card.getImageName())) {
            showAchieveMessage(card);
        }
        PreferencesUtils.setCardOpened(card.getImageName());

        return card;
    }

    /**
     * The card goes to the end of drawableObjects, and the counter is set to 1 rather than
     * incremented.
     */
    private void drawFirstCard() {
        setCurrentCard(getNewCard());
        getCurrentCard().setCardController(this);
        this.drawableObjects.add(getCurrentCard());
        getCurrentCard().performThrowIn();
        cardsPlayedAmount = 1;
        this.notifyManager.cardDrawn();
    }

    /**
     * The counter rises before the draw, so the first call moves it from 1 to 2. The old card's
     * name goes into the history, and statistics becomes available from this point on.
     */
    @Override public Card drawNextCard() {
        cardsPlayedAmount++;
        Card oldCard = getCurrentCard();
        setCurrentCard(getNewCard());
        getCurrentCard().setCardController(this);

        // Inserting at the old card's index puts the new card before it in the list; the old card
        // must still be in drawableObjects, or indexOf returns -1 and add throws.
        this.drawableObjects.add(this.drawableObjects.indexOf(oldCard), getCurrentCard());
        addCardToMemory(oldCard.getImageName());
        menu.setItemActive(GameLogic.MENU_STATISTIC, true);
        this.notifyManager.cardDrawn();

        return getCurrentCard();
    }

    /**
     * The item is switched off until the card calls setPreviousCardAvailable again; the result is
     * always true.
     */
    public boolean backToPreviousCard() {
        getCurrentCard().showPreviousCard();
        this.menu.setItemActive(MENU_PREVCARD, false);
        return true;
    }

    private void onCardChanged(){
        // Error reports are offered for every card except craft cards.
        boolean allowToReport = !(getCurrentCard() instanceof CraftCard);
        this.menu.setItemActive(MENU_ERROR_REPORT, allowToReport);
    }

    /**
     * Example: with [C, B, A] full, adding D removes A and leaves [D, C, B].
     */
    private void addCardToMemory(String cardName) {
        if (this.lastCards.size() == CARDS_MEMORY_CAPACITY)
            this.lastCards.removeLast();
        this.lastCards.addFirst(cardName);
    }

    /** @param card new card for drawing */
    @Override
    public void setCurrentCard(Card card){
        currentCard = card;
        // The toggle mirrors the stored disabled flag of the new card's image name, so each card
        // shows its own state.
        setCardSwitcherState(PreferencesUtils.isCardDisabled(card.getImageName()));
        onCardChanged();
    }

    /** @return current card */
    @Override
    public Card getCurrentCard(){
        // Throws when no card has been drawn yet, for example if a menu action runs before
        // drawFirstCard.
        if (currentCard == null){
            throw new NullPointerException("current card is null. something wrong :(");
        }
        return currentCard;
    }

    @Override
    public void setPreviousCardAvailable() {
        this.menu.setItemActive(MENU_PREVCARD, true);
    }

    /**
     * Shows the first text and, when more remain, a next-hint button that closes this box and
     * recurses on the rest. With four keys that is four boxes in turn, the last without next-hint.
     * Every box can start the game through draw-card or back, and an empty array shows nothing.
     */
    private void showHelpBox(final String... textDescriptions) {
        if (textDescriptions.length == 0)
            return;

        final MessageBox messageBox = showMessageBox(new SimpleMessageBox(textDescriptions[0]));

        if (textDescriptions.length > 1){
            messageBox.addButton("rb_nexthint", new DelegateAction() {
                @Override
                public void run() {
                    messageBox.close();
                    String[] newArray = new String[textDescriptions.length - 1];
                    System.arraycopy(textDescriptions, 1, newArray, 0, textDescriptions.length - 1);
                    showHelpBox(newArray);
                }
            });
        }

        Button startButton = messageBox.addButton("rb_drawcard", new DelegateAction() {
            @Override
            public void run() {
                messageBox.close();
                drawFirstCard();
            }
        });

        //Pulsing animation
        Timeline timeline = Timeline.createSequence()
                .push(Tween.set(startButton, BaseObjectAccessor.SCALE).target(0.9f))
                .push(Tween.to(startButton, BaseObjectAccessor.SCALE, 0.5f).target(1.1f).ease(Quad.INOUT))
                .repeatYoyo(-1, 0f);
        // The draw-card button scales from 0.9 to 1.1 over 0.5 seconds and back, repeating forever
        // with no delay.
        timeline.start(TweenProvider.getManager());

        // Back closes the help and starts the game just like the draw-card button.
        messageBox.setBackButtonAction(new DelegateAction() {
            @Override
            public void run() {
                messageBox.close();
                drawFirstCard();
            }
        });
    }

    private void showStatisticMessage() {
        // The box receives the counter, the history list and the mode as they are at this moment.
        showMessageBox(new StatisticMessageBox(cardsPlayedAmount, lastCards, mode));
    }

    private void switchCurrentCardDisabledState() {
        boolean currentDisabledState = PreferencesUtils.isCardDisabled(getCurrentCard().getImageName());

        // Disabling is refused when the factory reports at most one card for the mode, so that at
        // least one card stays available; enabling a disabled card is always allowed.
        if (!currentDisabledState && CardFactory.getInstance().getCardsAmount(mode) <= 1) {
            //Can't disable card cause we need to prevent case with zero available cards.
            MessageBox messageBox = new SimpleMessageBox("tomuchdisabled");
            messageBox.addCloseButton("rb_ok");
            messageBox.setOnShowSound("attention", 1f);
            showMessageBox(messageBox);
            // The toggle item flips itself after this command; set so that it flips back to the
            // stored state.
            setCardSwitcherState(!currentDisabledState);
            return;
        }

        // The flag is stored first, then the card is updated, then the card factory is rebuilt so
        // that later draws respect the change.
        PreferencesUtils.setCardDisabled(getCurrentCard().getImageName(), !currentDisabledState);
        getCurrentCard().updateDisabledState(!currentDisabledState);
        MainGame.inst().initializeCardFactory();
    }

    private void setCardSwitcherState(boolean disabledState) {
        menu.setItemToggled(MENU_CARD_SWITCHER, disabledState);
    }

    private void reportCardError() {
        Card card = getCurrentCard();
        MainGame.inst().reportSpellingError(card.getImageName(), card.getTaskText());
    }

    @Override
    public void showElectroStarter(ElectroCard electroCard) {
        // An existing starter is reused unless it was never made or is disposed; a new one goes
        // just before the electro card in drawableObjects.
        if (electroStarter == null || electroStarter.isDisposed()) {
            electroStarter = new ElectroStarter(E_STARTER_X, E_STARTER_Y, electroCard);
            this.drawableObjects.add(this.drawableObjects.indexOf(electroCard), electroStarter);
        } else {
            electroStarter.setElectroCard(electroCard);
        }
    }

    @Override
    public void hideElectroStarter() {
        // Does nothing if no starter was created, and a disposed starter is not thrown out again.
        if (electroStarter == null) return;

        if (!electroStarter.isDisposed())
            electroStarter.performThrowOut();
    }

    public void showAchieveMessage(Card card){
        // Only one banner is kept: the previous one is hidden, its tweens are stopped and it is
        // removed before the new one is added.
        if (achieveMessage != null && this.drawableObjects.contains(achieveMessage)) {
            achieveMessage.setDrawable(false);
            TweenProvider.getManager().killTarget(achieveMessage);
            this.drawableObjects.remove(achieveMessage);
        }
        achieveMessage = new AchieveMessage(GameRenderer.getCenterX(), 0, card, this);
        achieveMessage.show();
        // Placed right after the menu in drawableObjects, at the horizontal centre and y 0.
        drawableObjects.add(drawableObjects.indexOf(menu) + 1, achieveMessage);
    }

    @Override
    public void showDoNotRushMsg() {
        showMessageBox(new DoNotRushMessageBox());
    }

    @Override
    public void showHardcoreOpenedMsg() {
        MessageBox messageBox = showMessageBox(new SimpleMessageBox("hardcore_opened"));
        messageBox.addCloseButton("rb_ok");
    }

    @Override
    public void showUltimateOpenedMsg() {
        MessageBox messageBox = showMessageBox(new SimpleMessageBox("ultimate_opened"));
        messageBox.addCloseButton("rb_ok");
    }

    @Override
    public void showSuggestionOpenedMsg() {
        MessageBox messageBox = showMessageBox(new SimpleMessageBox("suggestion_opened"));
        messageBox.addCloseButton("rb_ok");
    }

    /**
     * These touch handlers pass straight through to the base logic.
     */
    @Override public boolean touchDown(float x, float y) {
        return super.touchDown(x, y);
    }

    @Override public boolean touchDragged(float x, float y) {
        return super.touchDragged(x, y);
    }

    @Override public boolean touchUp(float x, float y) {
        return super.touchUp(x, y);
    }

    @Override
    public void onBackPressed() {
        // Base handling runs first. Up to four played cards leave at once, and from five on a
        // confirmation box appears whose OK button leaves.
        super.onBackPressed();
        if (cardsPlayedAmount < 5) {
            close(new ShowMenuScreen());
        } else {
            MessageBox messageBox = showMessageBox(new SimpleMessageBox("go_to_menu_message"));
            messageBox.addCloseButton();
            messageBox.addButton("rb_ok", new DelegateAction() {
                @Override
                public void run() {
                    close(new ShowMenuScreen());
                }
            });
        }
    }
}
