/*
 * Supplies an elastic ease-out for the tween engine: OUT computes a decaying sine around 1, scaled
 * by param_s, and since OUT is one shared instance, calling s() on it changes the curve for every
 * user.
 */
package com.soldatix.seven.engine.easeequations;

import aurelienribon.tweenengine.TweenEquation;

public abstract class Elastic extends TweenEquation {

    protected float param_s = 1.30158f;

    public Elastic s(float s) {
        this.param_s = s;
        return this;
    }

    public static final Elastic OUT = new Elastic() {
        @Override
        public final float compute(final float t) {
            if (t == 0) {
                return 0;
            }
            if (t == 1) {
                return 1;
            }
            final float s = this.param_s;
            final double timeShift = 0.039788734f * Math.asin(1.0f / s);
            final double angle = (t - (float) timeShift) * 6.283185307179586 / 0.25f;
            final double sin = Math.sin(angle);
            // The factor halves every tenth of t, so the swing dies out toward 1 as t nears 1.
            final double pow = Math.pow(2.0, -10.0f * t);
            return (float) (s * pow * sin + 1.0);
        }

        @Override
        public String toString() {
            return "Back.OUT";
        }
    };

}
