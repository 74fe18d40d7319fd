package app.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.HashMap;

import unnamed.GameSettings;

/**
 * Runs one level: builds the HUD and buttons on its first frame and moves to another screen when
 * the level is cleared, failed, paused or replayed.
 */
public final class LevelScreen extends BaseScreen implements EventHandler, GameListener {
	
	/**
	 * level and resetCount are static, so they outlive this screen. The replay counter is cleared
	 * only when a different level is opened. Replaying builds a new LevelScreen with the same
	 * level, so the count carries over. A null touchHandler is replaced with a new one on the first
	 * frame.
	 */
	public LevelScreen(Game game, int level, LevelPopup touchHandler) {
		super(game);
		host = ((MainGame) game);
		if (level != LevelScreen.level) {
			resetCount=0;
		}
		LevelScreen.level = level;
		this.transition = touchHandler;

	}

	public LevelScreen(Game game, int level) {
		this(game, level, null);
	}

	@Override
	public final void render(float delta) {
		// Setup is deferred to the first frame and runs once. With 0 or fewer lives (default 5) it
		// only sets up the move to WorldState, and ready stays false.
		if (!initialized) {
			if(GameSettings.preferences.getInteger("lifes",5) <= 0){
				exiting = true;
				nextScreen = new WorldState(game, WorldState.currentMode);
			}else{
				TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("png/play.atlas"));
				// Keeps a handler passed to the constructor and creates one only when none was
				// given.
				transition = transition == null ? new LevelPopup(GameState.SCREEN_PLAY, level) : transition;
				transition.setAtlas(atlas);
				transition.setListener(this);
				
				Gdx.input.setInputProcessor(stage);
				
				background = atlas.findRegion("bg");
				knifeRegion = atlas.findRegion("knife");
				heartRegion = atlas.findRegion("heart");
				skin = new Skin(atlas);
				ButtonListener listener = new ButtonListener(camera, this);
				Table layoutTable = new Table();
				layoutTable.setX(17);
				layoutTable.setY(275);

				// Button ids 0 (back) and 1 (reset) are the values handle switches on.
				MenuButton backButton = new MenuButton(0, new ButtonStyle(skin.getDrawable("back"), null, null));
				layoutTable.add(backButton).width(25).height(25);
				backButton.addListener(listener);
				layoutTable.row();
				MenuButton replayButton = new MenuButton(1, new ButtonStyle(skin.getDrawable("reset"), null, null));
				layoutTable.add(replayButton).width(25).height(25).padTop(5);
				replayButton.addListener(listener);

				stage.addActor(layoutTable);
	            // The stage comes first, so the HUD buttons get each touch before TouchInput
	            // forwards it to the level handler.
	            InputMultiplexer im = new InputMultiplexer();   
	            im.addProcessor(stage);
	      		im.addProcessor(new TouchInput(transition));
				Gdx.input.setInputProcessor(im);
				ready = true;
			}
			initialized = true;
		}
		if (ready) {
			super.render(delta);
			if(isFadeVisible()){

				batch.setProjectionMatrix(camera.combined);
				// Tints the HUD with the renderer's current color, alpha included.
				Color color = renderer.getColor();
				batch.setColor(color.r, color.g, color.b, color.a);
				batch.begin();
				if(SoundManager.instance == null){
					SoundManager.instance = new SoundManager();
				}
				SoundManager assets = SoundManager.instance;
				// One StringBuilder is emptied and refilled for each label, so drawing the HUD
				// builds no new strings.
				textBuilder.delete(0, textBuilder.length());
				textBuilder.append(levelLabel).append(level);
				assets.font.draw(batch, textBuilder, 200, 315);	
				
				textBuilder.delete(0, textBuilder.length());
				textBuilder.append(GameSettings.preferences.getInteger("lifes",5));
				batch.draw(heartRegion, 400, 295, 13, 13);
				assets.font.draw(batch, textBuilder, 415, 315);	
				
				textBuilder.delete(0, textBuilder.length());
				
				int width = 10, height = 20;
				// When the knives run out, this frame plays sound 5 once and draws the knife at
				// 12x22 instead of 10x20. Clearing the flag keeps it to a single frame.
				if(outOfKnives){
					if(SoundManager.instance==null){
						SoundManager.instance = new SoundManager();
					}
					SoundManager.instance.playSound(5);
					width = 12;
					height = 22;
					outOfKnives = false;
				}
				batch.draw(knifeRegion, 70, 295, width, height);
				assets.font.draw(batch, textBuilder.append(knifeCount), 82, 313);	
				batch.end();				
			}
		}
		// Runs every frame, including while ready is false.
		updateFade(stage.getSpriteBatch());
	}

	@Override
	public final void resize(int width, int height) {
	}

	@Override
	public final void show() {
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
		// A paused level stays whole, so the pause screen can resume it or dispose it later.
		if (nextScreen instanceof PauseScreen) {
			return;
		}
		super.dispose();
		// The skin and HUD exist only after a successful setup.
		if (ready)
			skin.dispose();
	}

	@Override
	public final void onEnter() {
		exiting = true;
		// Passes this screen along to the pause screen.
		nextScreen = new PauseScreen(game, this);
	}

	@Override
	public final void handle(Event<?> tween) {

		// Button ids other than 0 and 1 do nothing.
		if (tween.button instanceof Button) {
			switch (((MenuButton) tween.button).id) {
			case 0:
				exiting = true;
				nextScreen = new PauseScreen(game, this);
				break;
			case 1:
				HashMap<String, String> event = new HashMap<String, String>();
				event.put("replay", " Level " + level);
				((MainGame) game).host.logEvent("Play > Replay", event);
				
				// Example: the first replay raises the count to 1. The second raises it to 2,
				// which costs one life and sets the count back to 0.
				resetCount ++;
				
				// every second reset on the same level costs the player one life
				if(resetCount>=2){
					resetCount =0;
					GameSettings.addLives(-1, (MainGame) game);
					((MainGame) game).host.showMessage("reseting game 2 times can reduce mob's life", "resetGame", true);
				}

				exiting = true;
				nextScreen = new LevelScreen(game, level);
				break;
			default:

			}
		}

	}
	
	static int level;
	
	private static int resetCount;
	
	private int knifeCount;
	
	private MainGame host;
	
	private boolean ready  = false;
	
	private Skin skin;
	
	private TextureAtlas.AtlasRegion heartRegion;

    private TextureAtlas.AtlasRegion knifeRegion;
	
	private boolean initialized;
	
	private StringBuilder textBuilder  = new StringBuilder();
	
	private boolean outOfKnives;
	
	private final String levelLabel = "Level : ";

	@Override
	public void onKnivesChanged(int knifeCount) {
		this.knifeCount = knifeCount;
		// The flag is set only at exactly zero knives and stays set until the next HUD frame
		// handles it.
		if(this.knifeCount ==0){
			outOfKnives = true;
		}
	}

	@Override
	public void onLevelFailed() {
		exiting = true;
		nextScreen = new FailedScreen(game);
	}

	@Override
	public void onLevelClear(int flowers, String message) {
		exiting = true;
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("clear", " Level " + level);
		((MainGame) game).host.logEvent("Play > Level> Clear", event);
		nextScreen = new LevelClearScreen(game, flowers, message);
	}
}
