/*
 * Loads the game's sound effects, the looping background music and two bitmap fonts, and plays an
 * effect by integer id when the gameMusic preference allows it. Callers such as LevelScreen and
 * MenuButton share one instance through the static instance field, creating it on first use. The
 * field initializers load files through Gdx, so construction needs the Gdx runtime to be ready.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import unnamed.GameSettings;

public final class SoundManager {

	public Sound clickSound = Gdx.audio.newSound(Gdx.files.internal("sounds/click.mp3"));

	public Sound clearSound = Gdx.audio.newSound(Gdx.files.internal("sounds/clear.ogg"));

	public Sound failSound = Gdx.audio.newSound(Gdx.files.internal("sounds/failed.ogg"));

	public Sound starSound = Gdx.audio.newSound(Gdx.files.internal("sounds/star.mp3"));

	public Sound meetSound = Gdx.audio.newSound(Gdx.files.internal("sounds/meet.ogg"));
	
	/**
	 * A second Sound loaded from the same file as meetSound. It is played for id 5, which
	 * LevelScreen uses when the knives run out.
	 */
	Sound meetSound2 = Gdx.audio.newSound(Gdx.files.internal("sounds/meet.ogg"));

	public Music bgMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/bg.mp3"));

	// singleton instance
	public static SoundManager instance;

	public BitmapFont textFont;
	
	public BitmapFont font;

	public SoundManager() {
		// Only sets the music to 0.3 of full volume and turns on looping; nothing here starts it.
		bgMusic.setVolume(0.3f);
		bgMusic.setLooping(true);

		textFont = new BitmapFont(Gdx.files.internal("data/textFont.fnt"), Gdx.files.internal("data/textFont.png"),
				false);

		font = new BitmapFont(Gdx.files.internal("data/font.fnt"), Gdx.files.internal("data/font.png"), false);

		// Linear filtering smooths the glyph textures when text is drawn scaled.
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		textFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

	}

	public final void playSound(int sound) {
		// The preference defaults to true. When it is false, no effect plays for any id.
		if (!GameSettings.preferences.getBoolean("gameMusic", true)) {
			return;
		}
		// The ids map as follows: 0 meet, 1 star, 2 clear, 3 fail, 4 click, 5 the second meet
		// sound.
		switch (sound) {
		case 0:
			meetSound.play();
			break;
		case 5:
			meetSound2.play();
			break;
		case 2:
			clearSound.play();
			break;
		case 3:
			failSound.play();
			break;
		case 4:
			clickSound.play();
			break;
		case 1:
			// The star sound plays at full volume. Unknown ids play nothing.
			starSound.play(1);
			break;
		default:
		}
	}
}
