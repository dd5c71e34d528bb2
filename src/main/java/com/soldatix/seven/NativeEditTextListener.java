/*
 * Callback that receives the text a user confirmed in MainGame.nativeEditText.
 */
package com.soldatix.seven;

public interface NativeEditTextListener {

    public abstract void onResult(String text);
}
