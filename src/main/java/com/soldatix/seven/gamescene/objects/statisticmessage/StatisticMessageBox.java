/*
 * Builds the statistics dialog box that StatisticMessageHolder slides onto the screen. The box
 * renders its content into an off-screen frame buffer through the inner draw function. That
 * content is a background, the game mode title in a colour chosen for the mode, the count of drawn
 * sectors, a caption, and a row of thumbnails of the last cards. Buttons become children of the
 * box, and their X positions are recomputed each time one is added so they stay evenly spread. The
 * box's coordinates are offsets from its parent, so it must be added as a child before its X or Y
 * is read.
 */
package com.soldatix.seven.gamescene.objects.statisticmessage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.GameMode;
import com.soldatix.seven.engine.controls.Button;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.drawbehaviors.RoundButtonDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;
import com.soldatix.seven.engine.graphiccontainers.RegionContainer;
import com.soldatix.seven.utils.Localization;
import com.soldatix.seven.utils.TextDescription;
import com.soldatix.seven.utils.TextureProvider;

import java.util.List;

/**
 * Контейнер, изображающий диалоговое окно статистики.
 */
class StatisticMessageBox extends BaseObject{

    /** Ширина 2,5 единиц */
    public static final float WIDTH = 2.5f;
    /** Высота 2,9166665 единиц */
    public static final float HEIGHT = 2.9166665f;

    /** Ширина контейнера прорисовки = 480 пикселей */
    public static final int BUFFER_WIDTH = 480;
    /** Высота контейнера прорисовки = 560 пикселей */
    public static final int BUFFER_HEIGHT = 560;

    /** Размер кнопки управления = 0,65 единиц */
    public static final float BUTTON_SIZE = 0.65f;
    /** Позиция кнопки по оси Y */
    public static final float BUTTON_Y = -1.0412499f;

    /**
     * Localization keys for the drawn-count label and for the caption above the thumbnails.
     */
    public static final String CARDS_DRAWED = "static_cards_drawed";
    public static final String CARDS_PREVIOUS = "static_previous_cards";

    /** Название режима игры */
    private final TextDescription textDescriptionMode;
    /** Надпись с количеством открытых секторов */
    private final TextDescription textDescriptionDrawed;
    /** Надпись над квадратами последних секторов - 'Предыдущие сектора:' */
    private final TextDescription textDescriptionPrevious;
    /**
     * Colour of the mode title, picked from the game mode in the constructor.
     */
    private final Color modeColor;

    private final int openedQuantity;
    /**
     * Region names in the "thumbs" atlas; the draw function places the first entry at the right
     * edge and the following entries leftwards.
     */
    private final List<String> lastCards;

    /**
     * Конструктор.
     * @param drawedAmount - количество поднятых секторов
     * @param lastCards - список последних секторов
     */
    public StatisticMessageBox( int drawedAmount, List<String> lastCards, GameMode gameMode ){
        // Starts at the parent's centre with size WIDTH×HEIGHT; the holder moves it afterwards by
        // setting X and tweening it.
        super(0, 0, WIDTH, HEIGHT);
        this.lastCards = lastCards;
        this.textDescriptionMode = Localization.getTextDescription( getStringKeyByMode(gameMode) );
        this.textDescriptionDrawed = Localization.getTextDescription(CARDS_DRAWED);
        this.textDescriptionPrevious = Localization.getTextDescription(CARDS_PREVIOUS);
        this.modeColor = getColorByMode(gameMode);
        openedQuantity = drawedAmount;

        // Настройка рисунка
        setOrigin( 0.5f, 0.5f );
        // Every field the draw function reads is assigned above this line.
        setDrawBehavior( new BasicDrawBehavior(
                new FrameBufferContainer(
                        new MessageBoxDrawFunction(), BUFFER_WIDTH, BUFFER_HEIGHT, this), this ));

        // On large screens the whole box, buttons included, is drawn at 70% size.
        if (BaseRenderer.isLargeScreen()){
            this.setScale(0.7f);
        }
    }

    /**
     * Only ORIGINAL, HARDCORE and ULTIMATE have colours; any other mode throws a RuntimeException,
     * so no dialog is built. A null mode fails at the switch with a NullPointerException.
     */
    private Color getColorByMode(GameMode gameMode){
        Color color;
        switch (gameMode){

            case ORIGINAL:
                color = Color.valueOf("226688ff");
                break;
            case HARDCORE:
                color = Color.valueOf("882222ff");
                break;
            case ULTIMATE:
                color = Color.valueOf("886600ff");
                break;
            default:
                throw new RuntimeException("Wrong mode: " + gameMode.toString());
        }
        return color;
    }

    /**
     * Returns the Localization key for the mode title and covers the same three modes, throwing
     * for any other one.
     */
    private String getStringKeyByMode(GameMode gameMode){
        String s;
        switch (gameMode){
            case ORIGINAL:
                s = "mode_original";
                break;
            case HARDCORE:
                s = "mode_hardcore";
                break;
            case ULTIMATE:
                s = "mode_ultimate";
                break;
            default:
                throw new RuntimeException("Wrong mode: " + gameMode.toString());
        }
        return s;
    }

    /** Добавление кнопки на позицию Y */
    public void addButton( String textureRegionName, DelegateAction command ){
        // All buttons share BUTTON_Y, measured from the box centre; their X comes from
        // rearrangeButtonsX.
        Button button = new Button(0, BUTTON_Y, BUTTON_SIZE, BUTTON_SIZE);
        button.setDrawBehavior( new RoundButtonDrawBehavior(
                new RegionContainer( "environment", textureRegionName, button), button ));
        button.setOnClickCommand( command );
        button.setOrigin(0.5f, 0.5f);

        // Добавляем кнопку и двигаем по Х
        addChild( button );
        // Called after addChild, so children always holds at least the new button when the layout
        // runs.
        rearrangeButtonsX();
    }

    /**  Перемещение кнопок управления по оси Х */
    private void rearrangeButtonsX(){
        // Uses the first child's width for every child, which matches how addButton gives each
        // button the same BUTTON_SIZE.
        float childrenWidth = children.get(0).getWidth(); // все кнопки одинаковые, так что плевать

        // Если размер дочерних элементов не позволяет им уместиться,
        // то интервал получается отрицательным
        float freeSpace = width - children.size()*childrenWidth;
        // With n buttons there are n+1 equal gaps. For one button of 0.65: freeSpace = 2.5-0.65 =
        // 1.85, interval = 0.925, and X = -1.25-0.325+1.575 = 0, which centres it. For two
        // buttons: interval = 0.4, giving X = -0.525 and 0.525.
        float interval = freeSpace / (children.size()+1);

        for (int i = 0; i < children.size(); i++) {
            children.get(i).setX( -width/2 - childrenWidth/2 + (interval + childrenWidth)*(i+1) );
        }
    }

    @Override
    public void setX(float x){
        // Stores only the local offset; getX/getY add the parent's position when read.
        this.position.x = x;
    }

    @Override
    public void setY(float y){
        this.position.y = y;
    }

    @Override
    public float getX(){
        // Needs a parent; the box is positioned relative to the holder's centre.
        return this.parent.getX() + this.position.x;
    }

    @Override
    public float getY(){
        return this.parent.getY() + this.position.y;
    }

    /**
     * Генератор функции отрисовки окна сообщения в экранном буфере
     */
    private class MessageBoxDrawFunction implements DrawFunction {

        /** Позиция надписи в окне.  0,88 от высоты */
        public static final float MODE_Y = 0.88f;
        /** Позиция надписи с количеством секторов.  0,73 от высоты */
        public static final float DRAWED_Y = 0.73f;
        /** Позиция надписи предыдущих секторов.  0,58 от высоты*/
        public static final float PREVIOUS_Y = 0.58f;
        /** Позиция картинок последних секторов.  0,38 от высоты*/
        public static final float CARDS_Y = 0.38f;

        /**
         * Text positions are fractions of the buffer height measured from the bottom, so MODE_Y is
         * near the top. Every text line is centred horizontally on bufferWidth/2.
         */
        @Override
        public Disposable[] draw(SpriteBatch spriteBatch, int bufferWidth, int bufferHeight) {
            // Фон-коробка сообщения
            spriteBatch.draw( getBackgroundTexture(), 0, 0, bufferWidth, bufferHeight );

            // Предварительные вычисления
            float padding = bufferWidth * 0.25f;
            // padding is the thumbnail side length, 120 px for a 480 px buffer, and
            // leftRightPadding is the side margin, 24 px.
            float leftRightPadding = bufferWidth * 0.05f;

            // Название режима
            TextureProvider.getInstance().drawMultiTextCentred(spriteBatch, textDescriptionMode.getText(),
                    bufferWidth / 2, bufferHeight * MODE_Y,
                    0.5f, 0.5f,
                    60f, modeColor );

            // Количество открытых секторов
            TextureProvider.getInstance().drawMultiTextCentred(spriteBatch, textDescriptionDrawed.getText() + openedQuantity,
                    bufferWidth / 2, bufferHeight * DRAWED_Y,
                    0.5f, 0.5f,
                    textDescriptionDrawed.getFontSize(), Color.BLACK);

            // Надпись над квадратом последнего сектора
            TextureProvider.getInstance().drawMultiTextCentred(spriteBatch, textDescriptionPrevious.getText(),
                    bufferWidth / 2, bufferHeight * PREVIOUS_Y,
                    0.5f, 0.5f,
                    textDescriptionPrevious.getFontSize(), Color.BLACK);

            // Виды карт
            float freeSpace = bufferWidth - 2*leftRightPadding - lastCards.size()*padding;
            // For 3 cards at 480 px: freeSpace = 480-48-360 = 72 and interval = 18. The X values
            // come out as 318, 180 and 42, leaving 42 px (margin plus one gap) on each side.
            float interval = freeSpace / (lastCards.size()+1);
            for (int i = 0; i < lastCards.size(); i++) {
                float cardX = bufferWidth - (interval + padding)*(i+1) - leftRightPadding;
                // Centres each thumbnail vertically on CARDS_Y.
                float cardY = bufferHeight * CARDS_Y - padding/2;
                float shadowSize = 0.2f;
                TextureRegion image = TextureProvider.getInstance().obtainRegion("thumbs", lastCards.get(i));
                spriteBatch.setColor(Color.valueOf("00000022"));
                // The shadow is the same image with a translucent tint, scaled 1.2 about its
                // bottom-left corner and shifted left by 12 px. It therefore overhangs the card by
                // 12 px on each side and sits lower, at 0.89 of cardY.
                spriteBatch.draw( image, cardX - padding*shadowSize/2, cardY*0.89f, 0, 0, padding, padding, 1 + shadowSize, 1 + shadowSize, 0 );
                // The tint is reset to white so the card itself and later draws are not darkened.
                spriteBatch.setColor(Color.WHITE);
                spriteBatch.draw( image, cardX, cardY, padding, padding );
            }

            return null;
        }

        /** Получить изображение фона окна сообщения */
        private TextureRegion getBackgroundTexture(){
            return TextureProvider.getInstance().obtainRegion("environment", "message_box_small");
        }
    }
}
