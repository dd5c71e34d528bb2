package com.soldatix.seven.engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.drawbehaviors.DrawBehavior;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Базовая сущность игры. от которой наследуются все остальные сущности.
 * Каждый объект имеет массив(коллекция) своих детей. В данной архитектуре предптолагается,
 * что из множества BaseObject'ов будет создаваться своего рода дерево.
 * Подробности находтся в BaseObject.draw(SpriteBatch batch, float delta).
 *
 */
public abstract class BaseObject
        implements Touchable, Drawable, Updatable, Disposable {

    /**
     * The tmp* fields are reused on every call, so the rectangles, vectors and colors returned by
     * the getters are overwritten by the next call and must be copied if kept.
     */
    private final Rectangle tmpDrawBounds = new Rectangle();
    private final Rectangle tmpBounds = new Rectangle();
    private final Vector2 tmpPosVec2 = new Vector2();
    private final Color tmpGetColor = new Color();

    /**
     * Position, angle, scale and color are stored relative to the parent; the getX, getAngle,
     * getScale and getOpacity getters compose them up the parent chain.
     */
    protected final Vector2 position;               // Относительные координаты относительно родительского элемента
    protected final Vector2 startPosition;          // Стартовые координаты
    protected float width;                          // Ширина (не скалированная)
    protected float height;                         // Высота (не скалированная)
    protected final Vector2 origin;                 // Относительный центр вращения (по-умолчанию установлен в (0; 0))
    protected float angle;                          // Относительный угол вращения
    protected float scale;                          // Относительный масштаб
    protected final Color color;                    // Относительный цвет

    protected boolean isDrawable;
    protected boolean isTouchable;
    protected boolean isDisposed;
    protected final ArrayList<BaseObject> children;
    protected BaseObject parent;
    protected Object key;
    protected DrawBehavior drawBehavior;

    protected boolean isFocused;

    /**
     * @param x Относительная координата родителя по оси X
     * @param y Относительная координата родителя по оси Y
     * @param width Ширина не учитывающая масштабирование
     * @param height Высота не учитывающая масштабирование
     */
    public BaseObject(float x, float y, float width, float height) {
        this.position   = new Vector2(x, y);
        this.startPosition = new Vector2(x, y);
        this.width      = width;
        this.height     = height;
        this.origin     = new Vector2(0, 0);
        this.angle      = 0;
        this.scale      = 1;
        this.color      = new Color(1, 1, 1, 1);

        this.isDrawable   = true;
        this.isTouchable  = true;
        this.isDisposed = false;
        this.children    = new ArrayList<BaseObject>();
    }

    /**
     * Вызывается при каждом обновлении системы. По-умолчанию не делает ничего.
     * @param delta Время с последнего кадра (в секундах)
     */
    @Override
    public void update(float delta) {}

    /**
     * Границы для для ресайзинга и отрисовки
     * @return абсолютные границы
     */
    public final Rectangle getDrawBounds() {
        // Uses raw width and height, not scaled ones, because the renderer passes scale to
        // SpriteBatch separately. With origin (0.5, 0.5), width 2 at x 1, the rectangle starts at
        // x 0.
        tmpDrawBounds.set(getX() - width * origin.x,
                getY() - height * origin.y,
                width,
                height);
        return tmpDrawBounds;
    }

    /**
     * Границы для разных проверочных вычислений.
     * В первую очередь это границы для проверок на кликабельность.
     * @return абсолютные границы
     */
    public Rectangle getBounds() {
        // Uses scaled size, so touch bounds grow with scale. Rotation is not applied, so a rotated
        // object is still hit-tested as an axis-aligned box.
        tmpBounds.set(getX() - getWidth() * origin.x,
                getY() - getHeight() * origin.y,
                getWidth(),
                getHeight());
        return tmpBounds;
    }

    /**
     * Позволяет определить находится ли точка (x, y) внутри касаемой зоны
     *
     * @param x координата x проверяемой точки
     * @param y координата y проверяемой точки
     * @return true = да, false = нет
     */
    public boolean isWithinTouchableArea(float x, float y) {
        return getBounds().contains(x, y);
    }

    /**
     * Данная реализация вызывает постоение всех графиков.
     */
    @Override
    public void reloadGraphics() {
        if (drawBehavior != null) {
            drawBehavior.redraw();
        }

        // Включить перестроение всех графиков всех дочерних элементов
        for (BaseObject child : children) {
            child.reloadGraphics();
        }
    }

    public Vector2 getOrigin() {
        return origin;
    }

    public void setOrigin(float x, float y) {
        this.origin.set(x, y);
    }

    /**
     * Абсолютная позиция с учетом родительских элементов
     * @return Vector2
     */
    public Vector2 getPosition() {
        // Returns the shared tmpPosVec2, so the vector changes on the next getPosition call.
        return tmpPosVec2.set(getX(), getY());
    }

    /**
     * Относительные позиции относительно родительского элемента
     * @param x позиция по оси X относительно родительского элемента
     * @param y позиция по оси Y относительно родительского элемента
     */
    public void setPosition(float x, float y) {
        this.position.x = x;
        this.position.y = y;
    }

    /**
     * Получить ширину скалированную ширину
     * @return ширина учитывающая масштабирование
     */
    public float getWidth() { return this.width * getScale(); }

    /**
     * Получить ширину скалированную Высоту
     * @return высота учитывающая масштабирование
     */
    public float getHeight() { return this.height * getScale(); }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setX(float x) {
        // Goes through setPosition so subclasses overriding setPosition also see single-axis
        // changes, including those made by tweens.
        setPosition(x, position.y);
    }

    public void setY(float y) {
        setPosition(position.x, y);
    }

    public void setColor(Color color) {
        this.color.set(color);
    }

    /**
     * @return true, если объект уже освобожден
     */
    public boolean isDisposed() {
        return isDisposed;
    }

    /**
     * Для дочерних элементов true значит, что они будут отрисованы в методе draw
     * @return isDrawable : true - будет отрисовываться, false - не будет отрисовываться
     */
    @Override
    public boolean isDrawable() {
        return isDrawable;
    }

    public void setDrawable(boolean isDrawable) {
        this.isDrawable = isDrawable;
    }

    @Override
    public boolean isTouchable() {
        return isTouchable;
    }

    public void setTouchable(boolean isTouchable) {
        this.isTouchable = isTouchable;
    }

    /**
     * Определяет расстояние от начала координат родителя
     * @return длина относительной позиции
     */
    public float getDistance() {
        return position.len();
    }

    /**
     * Получить абсолютное значение с учетом масштабирования и вращения родительского элемента
     * @return значение абсолютной позиции по оси X
     */
    public float getX() {
        if (hasParent()) {
            // Rotates the local position by the parent's absolute angle, scales it by the parent's
            // absolute scale, then offsets by the parent's absolute position. With parent angle
            // 90, scale 2 at (1, 0), local (1, 0) gives x 1 and y 2.
            double rad = Math.toRadians(parent.getAngle());
            return (float)((Math.cos(rad)*position.x - Math.sin(rad)*position.y) * parent.getScale() + parent.getX());
        }
        else {
            return position.x;
        }
    }

    /**
     * Получить абсолютное значение с учетом масштабирования и вращения родительского элемента
     * @return значение абсолютной позиции по оси Y
     */
    public float getY() {
        if (hasParent()) {
            double rad = Math.toRadians(parent.getAngle());
            return (float)((Math.cos(rad)*position.y + Math.sin(rad)*position.x) * parent.getScale() + parent.getY());
        }
        else {
            return position.y;
        }
    }

    public float getAngle() {
        if (hasParent())
            return parent.getAngle() + angle;
        else
            return angle;
    }

    public float getScale() {
        // Scale multiplies down the tree: a parent at 0.5 with a child at 2 gives the child an
        // absolute scale of 1.
        if (hasParent())
            return parent.getScale() * scale;
        else
            return scale;
    }

    /**
     * Получить абсолютный цвет
     * @return значение начения цвета
     */
    public Color getColor() {
        if (hasParent()) {
            // Only alpha is inherited from parents; the RGB channels stay the object's own.
            return tmpGetColor.set(color.r, color.g, color.b, getOpacity());
        }
        else {
            return color;
        }
    }

    @Override
    public float getOpacity() {
        if (hasParent()) {
            // Opacity multiplies down the tree, so a parent at 0.5 and a child at 0.5 give 0.25,
            // and a parent at 0 hides every descendant in render.
            return parent.getOpacity() * color.a;
        }
        else {
            return color.a;
        }
    }

    public void setOpacity(float opacity) {
        color.a = opacity;
    }

    public void preventTween() {
        TweenProvider.getManager().killTarget(this);
    }

    public void preventTween(int tweenType) {
        TweenProvider.getManager().killTarget(this, tweenType);
    }

    /**
     * Этод метод идет keyframe'yм aninmation'a. Определяем действия, которые
     * могут помочь нам начать какую-то механику или если мы завершили что-то
     *
     * По-умолчанию делает объект рисуемым.
     */
    public void performThrowIn() {
        setDrawable(true);
    }

    /**
     * Этод метод идет keyframe'yм aninmation'a. Определяем действия, которые
     * могут помочь нам начать какую-то механику или если мы завершили что-то.
     *
     * По-умолчанию не делает ничего.
     */
    public void performThrowOut() {

    }

    /**
     * Проверка на наличие родителя
     * @return true - родитель/предок/отец/старыйХрыч есть
     */
    public boolean hasParent() {
        if (parent != null) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Добавляет ребенка
     * @param child
     */
    public final void addChild(BaseObject child) {
        children.add(child);
        // The child is not removed from any previous parent's list, so adding it to a second
        // parent leaves it in both lists while parent points to the newer one.
        child.parent = this;
    }

    /**
     * Удаляет ребенка
     * @param child объект который будет удален из коллекции
     */
    public final void deleteChild(BaseObject child) {
        // Dispose runs only if the child was actually in the list, so passing a stranger or
        // removing twice never disposes it.
        if (children.remove(child)) {
            child.dispose();
        }
    }

    /**
     * Удаляет все элементы определенного класса.
     * @param type класс, экземпляры которого собираются удалить.
     */
    protected final void deleteChildrenByType(Class type) {
        Iterator<BaseObject> iterator = children.iterator();
        while (iterator.hasNext()) {
            BaseObject child = iterator.next();
            // Compares exact classes, so instances of subclasses of type are not matched.
            if (child.getClass().equals(type)) {
                // Removal goes through the iterator; calling children.remove here would throw
                // ConcurrentModificationException.
                iterator.remove();
                child.dispose();
            }
        }
    }

    /**
     * Проверка на наличие экземпляра элемента определенного класса.
     * @param type класс, экземпляры которого ищем.
     * @return истинно если есть хоть один.
     */
    protected final boolean isAnyChildOfType(Class type) {
        for (BaseObject child : children) {
            if (child.getClass().equals(type)) return true;
        }
        return false;
    }

    /**
     * Метод draw объекта. Комбинируем объекты в группы объектов.
     * Рекурсвно отрисовываем всех детей.
     *
     * @param batch SpriteBatch общий espriteBatch среды
     * @param delta Время последнего фрейма
     */
    @Override
    public void draw(SpriteBatch batch, float delta) {

        // Children are drawn even when this object is not drawable; isDrawable only controls this
        // object's own behavior, and each child checks its own flag.
        if (isDrawable()) {
            if (drawBehavior != null) {
                drawBehavior.preChildrenDraw(batch, delta);
            }
        }

        for (BaseObject child : children) {
            child.draw(batch, delta);
        }

        if (isDrawable()) {
            if (drawBehavior != null) {
                drawBehavior.postChildrenDraw(batch, delta);
            }
        }
    }

    public void setDrawBehavior(DrawBehavior drawBehavior) {
        this.drawBehavior = drawBehavior;
    }

    public boolean isFocused() {
        return isFocused;
    }

    protected void setFocused(boolean focused) {
        // Fires onFocusChanged only on a real change, so repeated calls with the same value are
        // ignored.
        if (this.isFocused == focused) return;
        this.isFocused = focused;
        onFocusChanged(focused);
    }

    protected void onFocusChanged(boolean hasFocus) {}
    protected void onTouchDown(float x, float y) { setFocused(true); }
    protected void onTouchDragged(float x, float y) {}
    protected void onTouchUp(float x, float y) { if (isFocused) setFocused(false); }

    @Override
    public boolean touchDown(float x, float y) {
        if (!isTouchable()) {
            return false;
        }

        // Подписка на отработку нажатоия
        // Если мы клацнули по дочернему элементу таповалка произойдет именно там
        // The last child is drawn on top, so it is tried first.
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).touchDown(x, y)) {
                return true;
            }
        }

        if (isWithinTouchableArea(x, y)) {
            onTouchDown(x, y);
            return true;
        }

        return false;
    }

    @Override
    public boolean touchDragged(float x, float y) {
        if (!isTouchable()) {
            return false;
        }

        // A focused object takes drag and up events without a bounds check, so a drag that leaves
        // the area still reaches it.
        if (isFocused) {
            onTouchDragged(x, y);
            return true;
        }

        for (BaseObject child : children) {
            if (child.touchDragged(x, y)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean touchUp(float x, float y) {
        if (!isTouchable()) {
            return false;
        }

        if (isFocused) {
            onTouchUp(x, y);
            return true;
        }

        for (BaseObject child : children) {
            if (child.touchUp(x, y)) {
                return true;
            }
        }

        return false;
    }

    public boolean compareKey(Object key) {
        // A null key on either side never matches, even when both are null.
        if (this.key != null && key != null)
            return this.key.equals(key);
        return false;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    /**
     * Перемещение позиции элемента в коллекции.
     * @param newIndex новый индекс.
     * @param child дочерний элемент.
     */
    public void moveChildToIndex(int newIndex, BaseObject child) {
        // Removing first shifts later indices down by one, so newIndex refers to the list without
        // the child; an index past the shortened size throws from add.
        if (!children.remove(child))
            throw new RuntimeException("Children collection does not contain such element: " + child);
        children.add(newIndex, child);
    }

    /**
     * Перемещение элемента в конец коллекции. Таким образом этот элемент будет
     * рисоваться с "максимальным Z-Индексом" относительно других элементов этой
     * группы, а также его проверка нажатия будет проверяться на первом месте.
     * @param child дочерний элемент.
     */
    public void moveChildToTop(BaseObject child) {
        // Size minus one is the last slot once the child has been removed, so the child ends up
        // last.
        moveChildToIndex(children.size() - 1, child);
    }

    /**
     * Ну во-первых просто возвращает относительные позиции.
     * А это нужно для TweenAccesor'a
     * @return Vector2
     */
    public Vector2 getObjPosition() {
        // Returns the live relative vector rather than a copy, so the tween accessor reads the
        // unresolved relative values.
        return position;
    }

    public float getObjAngle() {
        return angle;
    }

    public float getObjScale() {
        return scale;
    }

    public float getObjOpacity() {
        return color.a;
    }

    /**
     * Освобождение всех ресурсов. Детей и себя.
     */
    @Override
    public void dispose() {
        // Children are disposed but stay in the list and keep their parent link.
        isDisposed = true;
        if (drawBehavior != null) {
            drawBehavior.dispose();
        }

        // Kills every tween on this object so none keep writing to it after disposal.
        preventTween();

        for (BaseObject child : children) {
            child.dispose();
        }
    }
}
