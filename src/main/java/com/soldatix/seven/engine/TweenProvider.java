/*
 * Holds one shared tween manager and registers the tween accessors for base objects, renderers,
 * colours, sprites and scene2d actors. initialize must run before getManager, which otherwise
 * returns null; calling it again replaces the manager and registers the accessors again.
 */
package com.soldatix.seven.engine;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TweenProvider {
    private static TweenManager manager;

    public static void initialize(){
        manager = new TweenManager();

        Tween.registerAccessor(BaseObject.class, new BaseObjectAccessor());
        Tween.registerAccessor(BaseRenderer.class, new BaseRendererAccessor());
        Tween.registerAccessor(Color.class, new ColorAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        Tween.registerAccessor(Actor.class, new ActorAccessor());
    }

    public static TweenManager getManager() {
        return manager;
    }
}
