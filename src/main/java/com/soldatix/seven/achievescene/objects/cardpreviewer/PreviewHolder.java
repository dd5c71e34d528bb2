/*
 * Shows a modal preview of one card built from a CardDescription, together with a Switcher that
 * edits the description's disabled flag and, for any extension class other than "CraftedCard", a
 * ReportErrorButton. The constructor places the card at its start position with scale 0.
 * performThrowIn and performThrowOut animate the card and the report button with tweens defined
 * here, while any other child runs its own animation. The holder fades its own opacity in and out.
 * Any touch or the menu button closes the preview, and the holder also acts as the CardOwner that
 * returns the shown card.
 */
package com.soldatix.seven.achievescene.objects.cardpreviewer;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.MenuController;
import com.soldatix.seven.engine.ObjectsManager;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.controls.messageboxes.ModalHolder;
import com.soldatix.seven.gamescene.CardDescription;
import com.soldatix.seven.gamescene.CardFactory;
import com.soldatix.seven.gamescene.CardOwner;
import com.soldatix.seven.gamescene.objects.ReportErrorButton;
import com.soldatix.seven.gamescene.objects.cards.Card;

public class PreviewHolder extends ModalHolder implements CardOwner {

    public static final float CARD_START_X = -1.5f;
    public static final float CARD_START_Y = -BaseRenderer.C_HEIGHT * 0.5f;
    /**
     * Static but rewritten by every constructor, so all previews share the value from the most
     * recently built one; performCardThrowIn reads it when the throw-in starts.
     */
    public static float CARD_END_Y = 0.0f;  //set in constructor
    public static final float CARD_END_X = 0.0f;

    public static final float CARD_ANIMATION_DURATION = 0.5f;

    private MenuController menuController;

    private float cardDefaultScale;

    private final Card card;

    public PreviewHolder(ObjectsManager objectsManager, CardDescription desc) {
        super(objectsManager);

        Switcher switcher = new Switcher(desc);

        // The card's resting Y sits a fifth of the switcher's height below zero; for a height of
        // 0.57375 (Switcher.HEIGHT) that is about -0.115.
        CARD_END_Y = - switcher.getHeight() * 0.2f;    //magic value is here

        card = CardFactory.getInstance().createConcreteCard(desc);
        // The card starts at (-1.5, -C_HEIGHT/2) with scale 0, so the throw-in both moves it and
        // grows it from nothing.
        card.setPosition(CARD_START_X, CARD_START_Y);
        card.setTouchable(false);

        // The factory's scale is saved before it is zeroed, because performCardThrowIn tweens the
        // card back to it.
        cardDefaultScale = card.getScale();
        card.setScale(0f);

        addChild(card);
        addChild(switcher);

        // The literal is compared first, so a null extension class also gets a report button.
        if (!"CraftedCard".equals(desc.getExtensionClass())) {
            // Placed at x 0 and at y = -height/2 + 0.2026, where height is the holder's own
            // height.
            ReportErrorButton reportButton = new ReportErrorButton(0.0f, -height / 2 + 0.2026f, this);
            reportButton.setOrigin(0.5f, 0.5f);
            addChild(reportButton);
        }
    }

    public void setMenuController(MenuController menuController) {
        this.menuController = menuController;
    }

    @Override
    protected void onTouchDown(float worldX, float worldY) {
        // Any touch on the holder closes it once the base handling has run.
        super.onTouchDown(worldX, worldY);
        close();
    }

    @Override
    public void menuButtonPressed() {
        close();
        // The preview closes either way; the menu is shown only if a controller was given through
        // setMenuController.
        if (menuController != null) menuController.showMenu();
    }

    @Override
    public void performThrowIn() {
        // The card and the report button get the animations defined in this class instead of their
        // own throw-in; every other child, such as the switcher, runs its own.
        for (BaseObject o : children) {
            if (o instanceof Card) {
                performCardThrowIn((Card) o);
                continue;
            } else if (o instanceof ReportErrorButton) {
                performReportButtonThrowIn((ReportErrorButton) o);
                continue;
            }
            o.performThrowIn();
        }

        MainGame.inst().getSounds().playCardThrowIn();

        preventTween();
        Timeline.createParallel()
                .push(Tween.to(this, BaseObjectAccessor.OPACITY, 0.3f)
                                .target(1.0f).ease(Linear.INOUT)
                )
                .start(TweenProvider.getManager());
    }

    @Override
    public void performThrowOut() {
        for (BaseObject o : children) {
            if (o instanceof Card) {
                performCardThrowOut((Card) o);
                continue;
            } else if (o instanceof ReportErrorButton) {
                performReportButtonThrowOut((ReportErrorButton) o);
                continue;
            }
            o.performThrowOut();
        }

        preventTween();
        // The fade to opacity 0 carries END_THROWOUT_TOKEN as user data and this holder as
        // callback, so the holder is called back when the 0.3 s fade finishes.
        Timeline.createParallel()
                .push(Tween.to(this, BaseObjectAccessor.OPACITY, 0.3f)
                                .target(0.0f).ease(Linear.INOUT)
                )
                .setUserData(END_THROWOUT_TOKEN)
                .setCallback(this)
                .start(TweenProvider.getManager());
    }

    private void performCardThrowIn(Card c) {
        // Over 0.5 s the card moves to (CARD_END_X, CARD_END_Y) and scales from 0 to its saved
        // default. It also turns to a random whole angle from -10 to 9, because nextInt(20) gives
        // 0–19 before 10 is subtracted.
        Timeline.createParallel()
                .push(Tween.to(c, BaseObjectAccessor.POSITION, CARD_ANIMATION_DURATION)
                                .target(CARD_END_X, CARD_END_Y).ease(Back.OUT)
                )
                .push(Tween.to(c, BaseObjectAccessor.ANGLE, CARD_ANIMATION_DURATION)
                                .target(RandomProvider.getRandom().nextInt(20) - 10).ease(Quad.OUT)
                )
                .push(Tween.to(c, BaseObjectAccessor.SCALE, CARD_ANIMATION_DURATION)
                                .target(cardDefaultScale).ease(Back.OUT)
                )
                .start(TweenProvider.getManager());
    }

    private void performCardThrowOut(Card c) {
        // Only Y is tweened, toward twice C_HEIGHT, so X stays where it is. At the same time the
        // angle goes to +180 or -180 at random and the scale goes up to 5.
        Timeline.createParallel()
                .push(Tween.to(c, BaseObjectAccessor.Y, CARD_ANIMATION_DURATION)
                                .target(BaseRenderer.C_HEIGHT * 2).ease(Back.IN)
                )
                .push(Tween.to(c, BaseObjectAccessor.ANGLE, CARD_ANIMATION_DURATION)
                                .target(RandomProvider.getRandom().nextBoolean() ? 180 : -180).ease(Quad.OUT)
                )
                .push(Tween.to(c, BaseObjectAccessor.SCALE, CARD_ANIMATION_DURATION).target(5.0f).ease(Quad.IN))
                .start(TweenProvider.getManager());
    }

    private void performReportButtonThrowIn(ReportErrorButton btn) {
        // Tween.from animates from the given values to the button's current ones. The button
        // therefore starts offset by minus its own height on Y and moves back into place over 0.5
        // s, and its opacity goes from 1 to its current value.
        Timeline.createParallel()
                .push(Tween.from(btn, BaseObjectAccessor.POSITION, 0.5f)
                                .targetRelative(0.0f, -btn.getHeight()).ease(Quad.OUT)
                )
                .push(Tween.from(btn, BaseObjectAccessor.OPACITY, 0.5f)
                                .target(1.0f).ease(Linear.INOUT)
                )
                .start(TweenProvider.getManager());
    }

    private void performReportButtonThrowOut(ReportErrorButton btn) {
        // The reverse of the throw-in: the button shifts by minus its height on Y and fades to 0
        // over 0.5 s, with no callback of its own.
        Timeline.createParallel()
                .push(Tween.to(btn, BaseObjectAccessor.POSITION, 0.5f)
                                .targetRelative(0.0f, -btn.getHeight()).ease(Quad.IN)
                )
                .push(Tween.to(btn, BaseObjectAccessor.OPACITY, 0.5f)
                                .target(0.0f).ease(Linear.INOUT)
                )
                .start(TweenProvider.getManager());
    }

    @Override
    public Card getCurrentCard() {
        return card;
    }
}
