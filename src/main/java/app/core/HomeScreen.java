/*
 * Builds the home menu: it loads the home atlas, lays out four main buttons and a side column, and
 * sends every click through one shared ButtonListener back into handle, which dispatches on each
 * MenuButton's numeric id. A click either sets the inherited exiting and nextScreen fields, calls
 * the platform host, or flips the music or background-sound preference and restyles the button.
 * Settings clicks fill settingsTable once, then alternate between an opening and a closing
 * animation. All these animations run on one TweenManager that render advances each frame. show
 * uses a stored launch counter to choose between a rate dialog and an ad.
 */
package app.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.HashMap;

import unnamed.GameSettings;

public final class HomeScreen extends BaseScreen implements EventHandler {

	/**
	 * Assigned from the home atlas each time a HomeScreen is constructed, and readable by other
	 * classes through these static fields.
	 */
	public static TextureAtlas.AtlasRegion titleRegion;
	public static TextureAtlas.AtlasRegion woodRegion;

	/**
	 * settingsOpen picks which animation the next settings click plays; settingsBuilt makes the
	 * music and sound buttons go into settingsTable only on the first settings click.
	 */
	private boolean settingsOpen;
	private boolean settingsBuilt;

	/**
	 * Every button tween in handle is started on this manager, and they only advance when render
	 * updates it.
	 */
	private TweenManager tweens = new TweenManager();

	private MainGame app;
	private Skin skin;

	private MenuButton settingsButton;
	private MenuButton musicButton;
	private MenuButton soundButton;

	private Table settingsTable;

	public HomeScreen(final Game game) {
		super(game);

		// The cast requires the Game passed in to be a MainGame, because app.host is used for ads,
		// logging and sharing.
		app = (MainGame) game;

		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("png/home.atlas"));
		background = atlas.findRegion("bg_new");
		woodRegion = atlas.findRegion("wood");
		titleRegion = atlas.findRegion("game_name");
		transition = new LevelPopup(GameState.SCREEN_HOME, -1); 
		transition.setAtlas(atlas);

		Table buttonTable = new Table();
		buttonTable.setX(230F);
		buttonTable.setY(120F);

		skin = new Skin(atlas);

		Drawable play = skin.getDrawable("play");
		Drawable store = skin.getDrawable("store");
		Drawable awards = skin.getDrawable("awards");
		Drawable top_games = skin.getDrawable("top_games");
		Drawable settings = skin.getDrawable("settings");
		// The icon follows the stored gameMusic flag, which defaults to on when it has never been
		// saved.
		Drawable music = GameSettings.preferences.getBoolean("gameMusic", true) ? skin.getDrawable("music") : skin.getDrawable("no_music");
		// This call also logs the current background-sound state, so constructing the screen sends
		// one analytics event.
		Drawable sound = bgSoundDrawable();
		Drawable share = skin.getDrawable("share");
		Drawable story = skin.getDrawable("story");

		// These ids are the values handle switches on, so a new button needs a matching case
		// there.
		musicButton = new MenuButton(2, new Button.ButtonStyle(music, null, null));
		soundButton = new MenuButton(1, new Button.ButtonStyle(sound, null, null));

		MenuButton playButton = new MenuButton(7, new Button.ButtonStyle(play, null, null));
		MenuButton storeButton = new MenuButton(5, new Button.ButtonStyle(store, null, null));

		MenuButton awardsButton = new MenuButton(6, new Button.ButtonStyle(awards, null, null));
		MenuButton topButton = new MenuButton(8, new Button.ButtonStyle(top_games, null, null));
		settingsButton = new MenuButton(0, new Button.ButtonStyle(settings, null, null));
		MenuButton shareButton = new MenuButton(4, new Button.ButtonStyle(share, null, null));
		MenuButton storyButton = new MenuButton(3, new Button.ButtonStyle(story, null, null));

		// The four main buttons form one column, each 130 by 25, with 10 of padding above every
		// button after the first.
		buttonTable.add(playButton).width(130).height(25);
		buttonTable.row();
		
		buttonTable.add(storeButton).width(130).height(25).padTop(10);
		buttonTable.row();
		
		buttonTable.add(awardsButton).width(130).height(25).padTop(10);
		buttonTable.row();
		
		buttonTable.add(topButton).width(130).height(25).padTop(10);

		stage.addActor(buttonTable);

		Table groupTable = new Table();
		groupTable.setX(450);
		groupTable.setY(250);

		groupTable.add(settingsButton).width(30).height(30).padTop(10);
		groupTable.row();

		groupTable.add(shareButton).width(30).height(30).padTop(10);
		groupTable.row();

		groupTable.add(storyButton).width(30).height(30).padTop(10);
		groupTable.row();

		// One listener serves all nine buttons and passes each click to this screen's handle
		// method.
		ButtonListener listener = new ButtonListener(camera, this);
		storeButton.addListener(listener);

		playButton.addListener(listener);
		awardsButton.addListener(listener);
		topButton.addListener(listener);

		settingsButton.addListener(listener);
		musicButton.addListener(listener);
		soundButton.addListener(listener);

		shareButton.addListener(listener);
		storyButton.addListener(listener);

		// This table stays empty until the first settings click adds the music and sound buttons
		// to it.
		settingsTable = new Table();
		settingsTable.setX(385);
		settingsTable.setY(290);

		stage.addActor(settingsTable);
		stage.addActor(groupTable);

		// The stage is the only processor, so all touch input goes to the buttons.
		InputMultiplexer input = new InputMultiplexer();
		input.addProcessor(stage);
		Gdx.input.setInputProcessor(input);

		// The shared SoundManager is created lazily, and its background music then plays or pauses
		// to match gameBgSound, which defaults to on.
		if(SoundManager.instance == null)
			SoundManager.instance = new SoundManager();

		SoundManager soundManager = SoundManager.instance;
		if(GameSettings.preferences.getBoolean("gameBgSound", true))
			soundManager.bgMusic.play();
		else
			soundManager.bgMusic.pause();
	}

	@Override
	public final void render(float delta) {

		super.render(delta);
		// Advances every running button tween by the frame time.
		tweens.update(Gdx.graphics.getDeltaTime());

		updateFade(stage.getSpriteBatch());
	}

	@Override
	public final void resize(int width, int height) {
	}

	@Override
	public final void show() {

		// Without the review flag, the counter cycles 0, 1, 2: a stored 1 shows an ad and a stored
		// 2 shows the rate dialog. For example, a stored 2 is set to -1 and then incremented to 0,
		// so the next launch shows nothing. With the flag set, every show displays an ad.
		if(!GameSettings.preferences.getBoolean(GameSettings.reviewName, false)) {

			int launchCount = GameSettings.preferences.getInteger(GameSettings.launchCountKey, 0);

			if(launchCount == 2) {
				app.host.showRateDialog();
				launchCount = -1;
			}
			else if(launchCount == 1) {
				app.host.showAd();
			}

			++launchCount;
			GameSettings.preferences.putInteger(GameSettings.launchCountKey, launchCount);
			GameSettings.preferences.flush();
		}
		else {
			app.host.showAd();
		}
	}

	@Override
	public final void hide() {
	}

	@Override
	public final void pause() {
	}

	@Override
	public final void resume() {
	}

	@Override
	public final void dispose() {
		super.dispose();
		skin.dispose();
	}

	@Override
	public final void handle(Event<?> event) {

		// Events that do not carry a Button are ignored.
		if(!(event.button instanceof Button))
			return;

		MenuButton button = (MenuButton) event.button;
		// The button's tint is reset to opaque white before the id is acted on.
		Color color = button.getColor();
		color.set(1F, 1F, 1F, 1F);
		button.setColor(color);

		switch(button.id) {

		case 7: // play

			exiting = true;
			app.host.logEvent("Play");
			nextScreen = new WorldState(app, WorldId.FIRST_SIGHT);
			break;

		case 6: // awards

			exiting = true;
			nextScreen = new AwardScreen(app);
			break;

		case 8: // top games

			app.host.openTopGames();
			break;

		case 0: // settings

			app.host.logEvent("Settings");
			// On the first open, both buttons are added side by side in one row, each with 10 of
			// padding above and below.
			if(!settingsBuilt) {

				settingsTable.add(musicButton).width(30).height(30).padTop(10).padBottom(10);

				settingsTable.add(soundButton).width(30).height(30).padTop(10).padBottom(10);

				settingsBuilt = true;
			}

			// open dialog
			if(!settingsOpen) {

				settingsOpen = true;

				Timeline anim = Timeline.createSequence();

				// begin a parallel group inside the sequence
				if(anim.built)
					throw new RuntimeException("You can't push anything to a timeline once it is started");
				Timeline parallel = (Timeline) Timeline.pool.obtain();
				parallel.parent = anim.current;
				parallel.mode = Timeline.Mode.PARALLEL;
				anim.current.children.add(parallel);
				anim.current = parallel;

				// Each push adds to the parallel group, so both buttons move at once over 3
				// seconds, to target values 10 and -40.
				ButtonTween musicTween = ButtonTween.to(musicButton, 7, 3F);
				musicTween.targetValues[0] = 10F;
				musicTween.equation = Interpolation.SINE;
				Timeline withMusic = anim.push(musicTween);

				ButtonTween soundTween = ButtonTween.to(soundButton, 7, 3F);
				soundTween.targetValues[0] = -40F;
				soundTween.equation = Interpolation.SINE;
				withMusic.push(soundTween).start(tweens);

			}
			// close dialog
			else {

				settingsOpen = false;

				// Closing sends both buttons to 50 and starts a one-second tween on the settings
				// button. These three tweens are started separately rather than as a timeline.
				ButtonTween musicTween = ButtonTween.to(musicButton, 7, 3F);
				musicTween.targetValues[0] = 50F;
				musicTween.equation = Interpolation.SINE;
				musicTween.start(tweens);

				ButtonTween soundTween = ButtonTween.to(soundButton, 7, 3F);
				soundTween.targetValues[0] = 50F;
				soundTween.equation = Interpolation.SINE;
				soundTween.start(tweens);

				ButtonTween settingsTween = ButtonTween.to(settingsButton, 5, 1F);
				settingsTween.targetValues[0] = 1F;
				settingsTween.equation = Interpolation.SMOOTH;
				settingsTween.start(tweens);
			}
			break;

		case 2: // music

			// The tween is started first, then the stored flag is inverted and flushed. The icon
			// is then chosen from the saved value.
			ButtonTween musicFade = ButtonTween.to(musicButton, 5, 1F);
			musicFade.targetValues[0] = 1F;
			musicFade.equation = Interpolation.SMOOTH;
			musicFade.start(tweens);

			boolean music = !GameSettings.preferences.getBoolean("gameMusic", true);
			GameSettings.preferences.putBoolean("gameMusic", music);
			GameSettings.preferences.flush();

			musicButton.setBackground(GameSettings.preferences.getBoolean("gameMusic", true) ? skin.getDrawable("music") : skin.getDrawable("no_music"));
			break;

		case 1: // background sound

			ButtonTween soundFade = ButtonTween.to(soundButton, 5, 1F);
			soundFade.targetValues[0] = 1F;
			soundFade.equation = Interpolation.SMOOTH;
			soundFade.start(tweens);

			// The new value is saved before bgSoundDrawable runs, so the logged ON or OFF and the
			// chosen icon both reflect the new state.
			boolean sound = !GameSettings.preferences.getBoolean("gameBgSound", true);
			GameSettings.preferences.putBoolean("gameBgSound", sound);
			GameSettings.preferences.flush();

			if(SoundManager.instance == null)
				SoundManager.instance = new SoundManager();

			SoundManager soundManager = SoundManager.instance;
			if(GameSettings.preferences.getBoolean("gameBgSound", true))
				soundManager.bgMusic.play();
			else
				soundManager.bgMusic.pause();

			soundButton.setBackground(bgSoundDrawable());
			break;

		case 5: // store

			exiting = true;

			HashMap<String, String> parameters = new HashMap<String, String>();
			// The count is logged before it is incremented. With the default of 1, the first visit
			// logs "1 Times" and then stores 2.
			parameters.put("store", GameSettings.preferences.getInteger("store", 1) + " Times");
			app.host.logEvent("Award", parameters);

			nextScreen = new StoreScreen(app, GameState.SCREEN_HOME);
			int store = GameSettings.preferences.getInteger("store", 1);
			GameSettings.preferences.putInteger("store", ++store);
			GameSettings.preferences.flush();
			break;

		case 4: // share

			app.host.share();
			break;

		case 3: // story

			exiting = true;
			nextScreen = new StoryPageScreen(app, StoryPageScreen.StoryPage.PAGE1, false);
			break;

		}
	}

	/**
	 * Every call logs an event with the key "sount" set to ON or OFF, then returns the matching
	 * icon drawable.
	 */
	private Drawable bgSoundDrawable() {

		if(GameSettings.preferences.getBoolean("gameBgSound", true)) {
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("sount", "ON");
			app.host.logEvent("Setting > sound", parameters);
		}
		else {
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("sount", "OFF");
			app.host.logEvent("Setting > sound", parameters);
		}

		if(GameSettings.preferences.getBoolean("gameBgSound", true))
			return skin.getDrawable("bg_sound");
		else
			return skin.getDrawable("no_bg_sound");
	}

	@Override
	public final boolean handleBack() {

		app.host.logEvent("Game Exit");
		// Resetting the counter to 0 means the next store visit logs "0 Times" and stores 1.
		GameSettings.preferences.putInteger("store", 0);
		GameSettings.preferences.flush();
		return false;
	}
}
