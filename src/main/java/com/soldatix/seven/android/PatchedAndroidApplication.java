package com.soldatix.seven.android;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * Base activity of AndroidLauncher. The sources do not show what this class patched in
 * AndroidApplication, so it adds nothing and behaves exactly like AndroidApplication.
 */
public class PatchedAndroidApplication extends AndroidApplication {
}
