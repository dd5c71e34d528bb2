/*
 * Runs the card-crafting screen: a paged horizontal scroller holds one page per saved crafted
 * card, followed by a trailing create-card page, with create and delete buttons along the bottom
 * and a title panel with back and help along the top. Page changes from the pager update the
 * current card and whether delete is enabled. Card edits come back through cardStateChanged, which
 * saves valid cards to CraftedCardsStorage. Leaving by the back button, BACK or ESCAPE fades out
 * and then switches to the menu screen.
 */
package com.soldatix.seven.craftscene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.soldatix.seven.MainGame;
import com.soldatix.seven.craftscene.objects.BottomContextButton;
import com.soldatix.seven.craftscene.objects.PagedScrollPane;
import com.soldatix.seven.craftscene.objects.SuggestBackground;
import com.soldatix.seven.craftscene.objects.SuggestTitlePanel;
import com.soldatix.seven.craftscene.objects.card.CardStateListener;
import com.soldatix.seven.craftscene.objects.card.CreateCardButton;
import com.soldatix.seven.craftscene.objects.card.ProtoCraftedCard;
import com.soldatix.seven.craftscene.objects.infodialog.InfoDialogHolder;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.craft.CraftedCardProtoModel;
import com.soldatix.seven.engine.craft.CraftedCardsStorage;
import com.soldatix.seven.engine.scene2.FadeEffect;
import com.soldatix.seven.menuscene.MenuScreen;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.PreferencesUtils;
import com.soldatix.seven.utils.TextureProvider;

public class CraftScreen extends ScreenAdapter implements CardStateListener {

    /**
     * Layout sizes in the source units are scaled by WORLD_WIDTH / SOURCE_WIDTH (1000 / 480)
     * through convertSize.
     */
    public static final float SOURCE_WIDTH = 480;
    /**
     * Static and assigned in show() from the stage's height, so it holds a value only after this
     * screen has been shown.
     */
    public static float WORLD_HEIGHT;
    public static final float WORLD_WIDTH = 1000;
    public static final float SIZE_FACTOR = BaseRenderer.isLargeScreen() ? 0.9f : 1f;
    /**
     * Upper bound on crafted cards; createNewCard compares it with the page count, which includes
     * the trailing create-card page.
     */
    private static final int CRAFT_CARDS_LIMIT = 500;

    private final AssetManager assets = TextureProvider.getInstance().getAssets();
    private Stage stage;

    private FadeEffect fadeEffect;

    private PagedScrollPane scrollPager;
    /**
     * The card on the current page, or null when the current page is not a ProtoCraftedCard; the
     * delete button acts on it.
     */
    private ProtoCraftedCard currentCard;
    private BottomContextButton btnDelete;
    private CreateCardButton tailingCreateCardButton;

    @Override
    public void show() {
        Gdx.gl.glClearColor(0.4f, 0.25f, 0.15f, 1);

        //Scene2D.ui
        stage = new Stage(new ExtendViewport(WORLD_WIDTH, 0, WORLD_WIDTH, Integer.MAX_VALUE));
        WORLD_HEIGHT = stage.getHeight();
        // Registered at index 0 of the game's input processors; closeScreen removes it again
        // before the fade-out starts.
        MainGame.inst().getInput().addProcessor(stage, 0);

        stage.addListener(new InputHandler());

        // Stage children draw in the order they are added, so the background goes first and the
        // fade effect, added last here, covers everything added before it.
        stage.addActor(new SuggestBackground());

        scrollPager = new PagedScrollPane();
        scrollPager.setFillParent(true);
        scrollPager.setListener(new PagedScrollPane.Listener() {
            @Override
            public void onPageChanged(Actor currentActor) {
                CraftScreen.this.onCardPageChanged(currentActor);
            }
        });
        stage.addActor(scrollPager);

        BottomContextButton btnCreate = new BottomContextButton(assets, "action_create");
        btnCreate.setListener(new BottomContextButton.Listener() {
            @Override
            public void onClicked(BottomContextButton button) {
                CraftScreen.this.createNewCard();
            }
        });
        btnDelete = new BottomContextButton(assets, "action_bucket");
        btnDelete.setListener(new BottomContextButton.Listener() {
            @Override
            public void onClicked(BottomContextButton button) {
                // The model is deleted from storage first and then its page is removed from the
                // pager.
                CraftedCardsStorage.deleteCard(currentCard.getModel());
                scrollPager.removePage(currentCard);
            }
        });

        Table table = new Table();
        table.setFillParent(true);
        table.align(Align.bottom);
        table.add(btnCreate);
        // An empty 72-unit-wide cell keeps the create and delete buttons apart.
        table.add().width(72);
        table.add(btnDelete);
        stage.addActor(table);

        SuggestTitlePanel topPanel = new SuggestTitlePanel(assets);
        topPanel.getBackButton().addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MainGame.inst().getSounds().play("click", 0.15f);
                closeScreen();
            }
        });
        topPanel.getHelpButton().addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MainGame.inst().getSounds().play("click", 0.15f);
                showHelpMessage();
            }
        });
        Container<SuggestTitlePanel> topPanelContainer = new Container<SuggestTitlePanel>(topPanel);
        topPanelContainer.setFillParent(true);
        topPanelContainer.align(Align.top);
        topPanelContainer.fillX();
        topPanelContainer.padTop(-1);
        stage.addActor(topPanelContainer);

        fadeEffect = new FadeEffect(assets);
        fadeEffect.fadeIn();
        stage.addActor(fadeEffect);

        // Cards are loaded only after btnDelete exists, because loadCards ends with
        // onCardPageChanged, which disables or enables that button.
        loadCards();

        // The help dialog opens by itself only on the first visit, because the flag is stored
        // before it is shown.
        if (!PreferencesUtils.isCraftInitialHelpShown()) {
            PreferencesUtils.setCraftInitialHelpShown(true);
            showHelpMessage();
        }
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    /**
     * Rebuilds all pages from storage, one ProtoCraftedCard per saved model in storage order, then
     * the create-card page last; the additions sit between setValidateLock(true) and
     * setValidateLock(false), the same pattern createNewCard uses.
     */
    private void loadCards() {
        scrollPager.clearPages();
        scrollPager.setValidateLock(true);
        {
            Array<CraftedCardProtoModel> data = CraftedCardsStorage.getCraftedCardsProtoModels();
            for (int i = 0; i < data.size; i++) {
                CraftedCardProtoModel model = data.get(i);
                ProtoCraftedCard protoCard = new ProtoCraftedCard(assets, this, model);
                scrollPager.addPage(protoCard);
            }

            tailingCreateCardButton = new CreateCardButton(assets);
            tailingCreateCardButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    createNewCard();
                }
            });
            scrollPager.addPage(tailingCreateCardButton);
        }
        scrollPager.setValidateLock(false);

        // The pages are never empty here because the create-card page is always added; with no
        // saved cards the first page is that button, so delete starts disabled.
        onCardPageChanged(scrollPager.getPages().first());
    }

    private void onCardPageChanged(Actor currentActor) {
        currentCard = currentActor != null && currentActor instanceof ProtoCraftedCard
                ? (ProtoCraftedCard) currentActor : null;
        // Delete is enabled only while a crafted card is the current page.
        btnDelete.setDisabled(currentCard == null);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void cardStateChanged(ProtoCraftedCard card) {
        // Only cards that pass validateCard are saved; on the first such save the custom-card flag
        // is set, card sets are refreshed and an unlock message is shown once.
        if (card.validateCard()) {
            CraftedCardsStorage.saveCraftedCard(card.getModel());

            //Unlock custom cards, if needed.
            if (!PreferencesUtils.isCustomCardSuggested()) {
                PreferencesUtils.setCustomCardSuggested(true);
                MainGame.inst().getCardSetStorage().refreshOpenStatus();

                String message = Localization.getString("suggestion_cards_unlocked");
                InfoDialogHolder holder = new InfoDialogHolder(assets, message);
                holder.setTextAlignment(Align.center);
                stage.addActor(holder);
            }
        }
    }

    private void setRandomCardRotation(ProtoCraftedCard card) {
        // Gives each new card a random tilt between -7 and 7 degrees.
        card.setRotation(MathUtils.random(-7f, 7f));
    }

    private void showHelpMessage() {
        String message = Localization.getString("suggest_card_info");
        InfoDialogHolder infoDialogHolder = new InfoDialogHolder(assets, message);
        stage.addActor(infoDialogHolder);
    }

    private void closeScreen() {
        // Removing the stage from input first stops further clicks and keys from reaching this
        // screen while the fade-out runs; the menu screen is set only when the fade finishes.
        MainGame.inst().getInput().removeProcessor(stage);
        fadeEffect.fadeOut(new DelegateAction() {
            @Override
            public void run() {
                MainGame.inst().setScreen(new MenuScreen());
            }
        });
    }

    private void createNewCard() {
        // Pages are the cards plus the create-card page, so with 500 cards the count is 501 and
        // nothing is added; with 499 cards the count is 500 and a 500th card is added.
        if (scrollPager.getPages().size > CRAFT_CARDS_LIMIT) return;

        ProtoCraftedCard newCard = new ProtoCraftedCard(assets, this);
        setRandomCardRotation(newCard);

        // Scrolls to the end, then removes the create-card page, appends the new card and re-adds
        // that page, so the create-card page always stays last.
        scrollPager.setScrollPercentX(1);
        scrollPager.setValidateLock(true);
        scrollPager.removePage(tailingCreateCardButton);
        scrollPager.addPage(newCard);
        scrollPager.addPage(tailingCreateCardButton);
        scrollPager.setValidateLock(false);

        CraftScreenCommons.appearCard(newCard);
    }

    private class PagedScrollListener implements PagedScrollPane.Listener {
        @Override
        public void onPageChanged(Actor currentActor) {
            CreateCardButton button = currentActor != null ? (CreateCardButton) currentActor : null;
            btnDelete.setDisabled(button != null);
        }
    }

    private class InputHandler extends InputListener {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            switch (event.getKeyCode()) {
                // Both the Android back key and ESCAPE close the screen and report the event as
                // handled; other keys go to the default handling.
                case Input.Keys.BACK:
                case Input.Keys.ESCAPE:
                    closeScreen();
                    return true;
                default:
                    return super.keyDown(event, keycode);
            }
        }
    }

    public static float convertSize(float value) {
        // Example: 48 source units become 48 * 1000 / 480 = 100 world units, or 90 when
        // SIZE_FACTOR is 0.9 on large screens.
        return value * WORLD_WIDTH / SOURCE_WIDTH * SIZE_FACTOR;
    }

    public static float convertFontSize(float value) {
        return value * SIZE_FACTOR ;
    }
}
