/*
 * Plays short sounds by name, loading "sounds/<name>.wav" on first request and keeping each loaded
 * Sound in a map until dispose frees them all. The on/off state lives in Settings.IsSoundOn, which
 * is read from preferences on construction and written back by setSoundOn, and every play call
 * does nothing while it is off.
 */
package com.soldatix.seven.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.seven.engine.Settings;

public class SoundManager implements Disposable {
	private static final String TAG = SoundManager.class.getSimpleName();

	private static final String SOUND_PATH = "sounds/";
	private static final Array<String> cardThrowInSounds = Array.with("card1", "card2", "card3");

	private final ArrayMap<String, Sound> sounds;

	public SoundManager() {
		sounds = new ArrayMap<String, Sound>();

		Settings.IsSoundOn = PreferencesUtils.getSoundState();
	}

	@Override
	public void dispose() {
		for (int i = 0; i < sounds.size; i++) {
			sounds.getValueAt(i).dispose();
		}
		sounds.clear();
	}

	public void play(String soundName, float volume) {
		if (!Settings.IsSoundOn) return;
		Sound sound = sounds.get(soundName);
		// A missing file is logged and not cached, so each later request for that name checks the
		// file again.
		if (sound == null) {
			String path = SOUND_PATH + soundName + ".wav";
			FileHandle file = Gdx.files.internal(path);
			if (file.exists()) {
				sound = Gdx.audio.newSound(file);
				sounds.put(soundName, sound);

			} else {
				Gdx.app.error(TAG, "Sound file\""+file.path()+"\" does not exist.");
				return;
			}
		}
		sound.play(volume);
	}

	public void playCardThrowIn() {
		if (!Settings.IsSoundOn) return;

		// Picks one of the three card sounds at random, played at 0.3 volume.
		String sound = cardThrowInSounds.random();
		play(sound, 0.3f);
	}

	public boolean isSoundOn() {
		return Settings.IsSoundOn;
	}
	public void setSoundOn(boolean isSoundOn) {
		Settings.IsSoundOn = isSoundOn;
		PreferencesUtils.setSoundState(isSoundOn);
	}
}
