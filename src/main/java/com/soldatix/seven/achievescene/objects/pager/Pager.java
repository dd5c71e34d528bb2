/*
 * A row of dots, one per camera screen, centred on the pager. Tapping a dot asks the
 * CameraController to switch to that screen, and setCurrentScreen marks one dot as selected. Once
 * it has a CameraHolder, the pager reports its position as a fixed offset from the camera centre,
 * so it moves along with the camera.
 */
package com.soldatix.seven.achievescene.objects.pager;

import com.soldatix.seven.achievescene.CameraController;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.DelegateAction;
import com.soldatix.seven.engine.graphiccontainers.CameraHolder;

public class Pager extends BaseObject {

    public static final float WIDTH = 3.0f;
    public static final float HEIGHT = 0.3f;
    private final float DOTS_INDENT = 0.1f;

    /**
     * Null until setCameraHolder is called; while it is null, getX and getY return the stored
     * position.
     */
    private CameraHolder cameraHolder;
    private float xCamDif;
    private float yCamDif;
    private final CameraController camController;

    public Pager(float x, float y, CameraController camController) {
        super(x, y, WIDTH, HEIGHT);

        this.camController = camController;

        origin.set(0.5f, 0.5f);

        setTouchable(true);

        fillDots(camController.getScreensAmount());
    }

    public void setCameraHolder(CameraHolder cameraHolder) {
        // The offsets must be computed before the field is set. With cameraHolder still null,
        // getX() returns the stored position; after the assignment it would subtract the unset
        // offset, and the difference would come out as 0.
        xCamDif = cameraHolder.getCamCenterX() - getX();
        yCamDif = cameraHolder.getCamCenterY() - getY();
        this.cameraHolder = cameraHolder;
    }

    @Override
    public float getX() {
        return cameraHolder != null ? cameraHolder.getCamCenterX() - xCamDif : super.getX();
    }

    @Override
    public float getY() {
        return cameraHolder != null ? cameraHolder.getCamCenterY() - yCamDif : super.getY();
    }

    private void fillDots(int screensAmount) {
        // Total row width; three screens give 3×0.1 + 2×0.1 = 0.5. Each dot's x is then i×0.2 +
        // 0.05 − 0.25, that is -0.2, 0 and 0.2, centred on 0. With zero screens no dots are added.
        float dotsWidth = (screensAmount * Dot.SIZE) + (screensAmount - 1) * DOTS_INDENT;

        for (int i = 0; i < screensAmount; i++) {
            final Dot dot = new Dot(((i * (Dot.SIZE + DOTS_INDENT)) + Dot.SIZE / 2) - dotsWidth / 2, 0, i);

            dot.setOnClickCommand(new DelegateAction() {
                @Override
                public void run() {
                    camController.setScreen(dot.getScreenNumber());
                }
            });
            addChild(dot);
        }
    }

    private Dot getDot(int screenNumber) {
        for (BaseObject o : children) {
            // Every child is cast to Dot, so adding any other kind of child to the pager would
            // make this throw ClassCastException.
            Dot dot = (Dot) o;
            if (dot.getScreenNumber() == screenNumber) {
                return dot;
            }
        }
        // Reached when no dot has that number, for example for a screen index at or beyond
        // getScreensAmount().
        throw new IllegalArgumentException("there are no dots with such screen number: " + screenNumber);
    }

    private void resetDots() {
        for (BaseObject o : children) {
            ((Dot)o).setSelected(false);
        }
    }

    public void setCurrentScreen(int screen) {
        // All dots are cleared first, so only one stays selected. If the number is unknown, getDot
        // throws after the clear and leaves no dot selected.
        resetDots();
        getDot(screen).setSelected(true);
    }

}
