/*
 * Shows the statistics dialog modally over a dimmed backdrop and animates it in and out. The
 * holder draws a translucent black fill and owns a StatisticMessageBox whose only button is the OK
 * button. show() makes the holder visible and touchable, then runs a parallel timeline that slides
 * the box from X = 3 to centre and fades the backdrop in. close(), reached from the OK button or
 * the back key, releases the modal slot and slides the box out with a random tilt. When that
 * slide-out finishes, onEvent removes the holder from the ObjectsHolder. The holder stays centred
 * on the camera when one is set, otherwise on the renderer centre, and the isShown flag makes
 * repeated show/close calls no-ops.
 */
package com.soldatix.seven.gamescene.objects.statisticmessage;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.GameMode;
import com.soldatix.seven.engine.ModalObject;
import com.soldatix.seven.engine.ObjectsHolder;
import com.soldatix.seven.engine.RandomProvider;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.engine.drawbehaviors.BasicDrawBehavior;
import com.soldatix.seven.engine.graphiccontainers.CameraHolder;
import com.soldatix.seven.engine.graphiccontainers.DrawFunction;
import com.soldatix.seven.engine.graphiccontainers.FrameBufferContainer;

import java.util.List;

/**
 * Контейнер для диалогового окна статистики и фона-затемнения.
 */
public class StatisticMessageHolder extends BaseObject implements ModalObject, TweenCallback {

    /** Время анимации */
    public static final float ANIMATION_DURATION = 0.3f;

    public static final String CLOSE_BUTTON_TEXTURE = "rb_ok";

    /**
     * Tag put on the slide-out timeline so onEvent can recognise that it has completed.
     */
    public static int END_THROWOUT_TOKEN = 23;

    private boolean isShown = false;
    private final ObjectsHolder objectHolder;
    private DelegateAction delegateAction;

    private StatisticMessageBox messageBox;

    private CameraHolder cameraHolder;

    /**
     * Конструктор
     * @param objectHolder - контейнер объектов сцены
     * @param drawedAmount - количество поднятых секторов
     * @param lastCards - список последних секторов
     *            @param gameMode - режим игры
     */
    public StatisticMessageHolder(ObjectsHolder objectHolder, int drawedAmount, List<String> lastCards, GameMode gameMode) {
        // The holder is 3 units wide and the renderer's C_HEIGHT tall; the backdrop is stretched
        // over this area.
        super(0, 0, 3f, BaseRenderer.C_HEIGHT);
        this.objectHolder = objectHolder;

        // Параметры контейнера
        setOrigin( 0.5f, 0.5f );
        // The holder stays hidden and ignores touches until show() is called.
        setDrawable( false );
        setTouchable(false);
        // The backdrop comes from a tiny 2×2 buffer that ItemDrawingFunction fills with one
        // translucent colour.
        setDrawBehavior( new BasicDrawBehavior(
                new FrameBufferContainer( new ItemDrawingFunction(), 2, 2, this), this ));

        // Сообщение
        messageBox = new StatisticMessageBox(drawedAmount, lastCards, gameMode);
        // The box starts 3 units to the right of centre, off to the side; performThrowIn tweens
        // its X to 0.
        messageBox.setX(3);
        addChild(messageBox);

        // Кнопка
        messageBox.addButton(CLOSE_BUTTON_TEXTURE, new DelegateAction() {
            @Override
            public void run() {
                // The OK button takes the same close path as the back key.
                close();
            }
        });
        // The backdrop starts fully transparent; the OPACITY tween fades it in to 1.
        setOpacity(0);
    }

    public void setCameraHolder(CameraHolder cameraHolder) {
        this.cameraHolder = cameraHolder;
    }

    /**
     * Выезд сообщения
     */
    public void show(){
        if (!isShown){
            isShown = true;

            setTouchable(true);
            setDrawable(true);
            performThrowIn();
        }
    }

    /**
     * Убрать сообщение
     */
    public void close(){
        if (isShown){
            setTouchable(false);
            isShown = false;
            // The modal slot is released at once, before the slide-out animation starts.
            objectHolder.freeModalObject(this);
            performThrowOut();
        }
    }

    /** Запустить анимацию выезда */
    @Override
    public void performThrowIn(){
        preventTween();

        // The box slide, the box rotation back to 0 and the backdrop fade all run in parallel over
        // ANIMATION_DURATION.
        Timeline timeline = Timeline.createParallel()
                .push( Tween.to(messageBox, BaseObjectAccessor.X, ANIMATION_DURATION)
                        .target(0)
                        .ease(Back.OUT))
                .push( Tween.to(messageBox, BaseObjectAccessor.ANGLE, ANIMATION_DURATION)
                        .target(0)
                        .ease(Quad.OUT))
                .push( Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION)
                        .target( 1 )
                        .ease(Linear.INOUT));
        timeline.start( TweenProvider.getManager() );
    }

    /** Запустить анимацию заезда */
    @Override
    public void performThrowOut(){
        preventTween();

        Timeline timeline = Timeline.createParallel()
                .push( Tween.to(messageBox, BaseObjectAccessor.X, ANIMATION_DURATION)
                        .target(3)
                        .ease(Back.IN))
                .push( Tween.to(messageBox, BaseObjectAccessor.ANGLE, ANIMATION_DURATION)
                        .target( RandomProvider.getRandom().nextInt(100) - 50)
                        .ease(Quad.IN))
                .push( Tween.to(this, BaseObjectAccessor.OPACITY, ANIMATION_DURATION)
                        .target( 0 )
                        .ease(Linear.INOUT));
        // Only the slide-out timeline gets the token and the callback, so finishing the slide-in
        // never deletes the holder.
        timeline
                .setUserData(END_THROWOUT_TOKEN)
                .setCallback(this);
        timeline.start(TweenProvider.getManager());
    }

    public boolean isShown() {
        return isShown;
    }

    @Override
    public void menuButtonPressed() {
        // Обрабатываем только back кнопку
    }

    @Override
    public void backButtonPressed() {
        this.close();
    }

    /**
     * Метод колбека, приходящего после обработки твина. Используется для удаления объекта после
     * окончания анимации.
     */
    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // On completion of the tagged slide-out timeline, the holder deletes itself from the
        // scene's object holder.
        if (type == TweenCallback.COMPLETE) {
            if (source.getUserData().equals(END_THROWOUT_TOKEN)) {
                if (delegateAction != null) {
                    delegateAction.run();
                }
                objectHolder.deleteObject(this);
            }
        }
    }

    @Override
    public float getX() {
        // Following the camera centre keeps the dialog in view when the camera has moved.
        return cameraHolder != null ? cameraHolder.getCamCenterX() : BaseRenderer.getCenterX();
    }

    @Override
    public float getY() {
        return cameraHolder != null ? cameraHolder.getCamCenterY() : BaseRenderer.getCenterY();
    }

    /**
     *  Генератор функции отрисовки фона-затемнения в экранном буфере
     */
    private class ItemDrawingFunction implements DrawFunction{

        @Override
        public Disposable[] draw(SpriteBatch spriteBatch, int bufferWidth, int bufferHeight) {
            // A 1×1 pixmap filled with black at 0.8 alpha is turned into a texture and stretched
            // over the 2×2 buffer. Both the pixmap and the texture are returned as Disposable
            // instead of being kept by this class.
            Pixmap pixmap = new Pixmap( 1, 1, Pixmap.Format.RGBA8888 );
            pixmap.setColor(new Color(0, 0, 0, 0.8f));
            pixmap.fill();
            Texture texture = new Texture(pixmap);
            spriteBatch.draw( texture, 0, 0, 2, 2 );
            return new Disposable[] {pixmap, texture};
        }
    }
}
