/*
 * Splash scene renderer with no additions to BaseRenderer, declared Disposable.
 */
package com.soldatix.seven.splashscene;

import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.BaseRenderer;

public class SplashRenderer extends BaseRenderer implements Disposable {
}
