/*
 * Shows the result of a cleared level and saves its progress. The first render loads the
 * level-clear atlas, stores the flowers earned for the current world and level, appends any new
 * special flower and decides which level to unlock, then builds three buttons on the stage. Each
 * later frame counts toward a single sound cue, draws the base screen and, while the fade is
 * visible, the earned flowers with glow plus blank slots. Button presses come back through handle,
 * which sets exiting and nextScreen.
 */
package app.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.HashMap;

import unnamed.GameSettings;

public final class LevelClearScreen extends BaseScreen implements EventHandler {

	/**
	 * Side of each flower or blank cell in pixels and the horizontal step between cells; static,
	 * so it is shared by all instances.
	 */
	private static int cellSize = 60;
	private boolean initialized;
	/**
	 * Frame counter that triggers the sound once, then stops counting because finished is set.
	 */
	private int timer;
	private Skin skin;
	private TextureAtlas.AtlasRegion flowerRegion;
	private TextureAtlas.AtlasRegion blankRegion;
	private TextureAtlas.AtlasRegion glowRegion;
	private boolean finished;
	/**
	 * Baseline y of the row of flower cells.
	 */
	private float flowerY = 200;
	private MainGame game2;
	private int flowers;
	private String specialFlower;

	public LevelClearScreen(Game game,int flowers, String specialFlower) {
		super(game);
		this.game2 = (MainGame) game;
		this.flowers = flowers;
		this.specialFlower = specialFlower;
		// Clamped to 3 so the row never has more than three cells; zero gives three blanks.
		if (flowers > 3) {
			this.flowers = 3;
		}
	}

	/**
	 * Counts the chapters whose levelLimit lies below levelNo, stopping at the first that does
	 * not, so Chapter values must be in ascending levelLimit order; glow is no special flower.
	 * Passes when the "_:_"-joined special flower list, whose leading "" is no flower, has at
	 * least that many.
	 */
	private  static boolean hasSpecialFlowers(int levelNo) {
		int chapterCount = 0;
		Chapter[] values = Chapter.values();
		for(int i = 0;i < values.length;++i) {
			Chapter c = values[i];
			if (c != Chapter.glow && c.index < levelNo) {
				++chapterCount;
			} else {
				break;
			}
		}
	     return GameSettings.preferences.getString("speicalFlowers").split("_:_").length - 1 >= chapterCount;
	}
	
	@Override
	public final void show() {

	}

	@Override
	public final void render(float delta) {
		// All setup and saving runs once, on the first frame, because initialized is set at the
		// end of this block.
		if (!initialized) {

			TextureAtlas atlas = new TextureAtlas(

			Gdx.files.internal("png/levelClear.atlas"));
			super.background = atlas.findRegion("bg");
			flowerRegion = atlas.findRegion("flower");
			glowRegion = atlas.findRegion("glow");
			blankRegion = atlas.findRegion("blank");
			super.transition = new LevelPopup(GameState.SCREEN_LEVEL_CLEAR, -1);
			super.transition.setAtlas(atlas);
			
			WorldId worldId =  WorldState.currentMode;
			int levelNo =   LevelScreen.level;	
 			int flowersStored = GameSettings.getFlowers(worldId,levelNo);
			
			// Only raises the saved count: for example, stored 1 and earned 3 adds 2 to the world
			// total and saves 3 for this level; an equal or lower result changes nothing.
			if (flowersStored <= 3 && flowersStored < flowers) {
				GameSettings.addFlowers(worldId, (flowers - flowersStored));
				GameSettings.preferences.putInteger("flowers" + worldId.toString() + levelNo, flowers);
				GameSettings.preferences.flush();
			}

			if (specialFlower != null) {
				String flower = specialFlower;
				String collectedFlowers = GameSettings.preferences.getString("speicalFlowers");
				// contains is a substring test on the joined list, so a flower already in the list
				// is not appended twice.
				if (!collectedFlowers.contains(flower)) {
					GameSettings.preferences.putString("speicalFlowers", collectedFlowers + "_:_" + flower);
					GameSettings.preferences.flush();
				}
			}

			WorldId state =  WorldState.currentMode;
			
		// One past the unlocked count saved for this world; with no saved value, 0 + 1 gives 1.
		int nextLevel =  GameSettings.preferences.getInteger("unlockedLevels" + state.toString(), 0) + 1 ;
		
		
			HashMap<String, String> attr = new HashMap<String,String>();
 			attr.put("next",String.valueOf(nextLevel));
 			
			game2.host.logEvent("Play > Next > Level",attr);
			
			System.out.println("LevelClearScreen.isPageLastLevel()" +  nextLevel);
			
			// Nine levels make a page
				boolean pageLastLevel = nextLevel % 9 == 0;
			// World total read after the addition above, so it includes this clear.
			int flowers = GameSettings.getFlowers( WorldState.currentMode);
		
			// The next page opens only with 24 flowers per page and enough special flowers
			boolean unlockmore;
			if (pageLastLevel) {
				 // For example, nextLevel 18 needs (18 / 9) * 24 = 48 flowers.
				 unlockmore = flowers >= (nextLevel / 9) * 24;
			} else {
				 unlockmore = false;
			}
			// At a page boundary that passes both checks, the level after nextLevel is unlocked;
			// off a boundary the current level is unlocked; at a boundary that fails, nothing is
			// unlocked.
			if (unlockmore && hasSpecialFlowers(nextLevel)) {
				System.out.println("LevelClearScreen.updatePreferences()");
				GameSettings.unlockLevel(WorldState.currentMode, (nextLevel + 1));
			} else {
				System.out.println("LevelClearScreen.updatePreferences()" + " nothing");
				if (nextLevel % 9 != 0) {
					System.out.println("LevelClearScreen.updatePreferences() current level " + LevelScreen.level);
					GameSettings.unlockLevel(WorldState.currentMode,LevelScreen.level);
				}
			}
			// The skin serves the atlas regions as drawables by name and is released in dispose.
			skin = new Skin(atlas);
			Drawable levels = skin.getDrawable("levels");
			Drawable reset = skin.getDrawable("reset");
			Drawable play = skin.getDrawable("play");
			// Ids 0, 1 and 2 are the values handle switches on: replay, level select and next.
			final MenuButton resetButton = new MenuButton(0, new Button.ButtonStyle(
					reset, null, null));
			final MenuButton playButton = new MenuButton(2, new Button.ButtonStyle(
					play, null, null));
			final MenuButton levelButton = new MenuButton(1, new Button.ButtonStyle(
					levels, null, null));
			Table t = new Table();
			t.setX(450);
			t.setY(250);
			t.add(levelButton).width(30).height(30).padBottom(10);
			t.row();
			t.add(resetButton).width(30).height(30).padBottom(10);
			t.row();
			t.add(playButton).width(30).height(30).padBottom(10);
			t.row();
			// The same listener instance is attached to all three buttons, with this screen passed
			// in as its handler.
			ButtonListener listener = new ButtonListener(camera, this);
			levelButton.addListener(listener);
			resetButton.addListener(listener);
			playButton.addListener(listener);
			stage.addActor(t);
			// The stage is the only processor and replaces whatever input processor was set
			// before.
			final InputMultiplexer inputMultiplexer = new InputMultiplexer();
			inputMultiplexer.addProcessor(stage);
			Gdx.input.setInputProcessor(inputMultiplexer);
			initialized = true;
		}
		if (initialized && !finished) {
			// On the frame the counter passes 50, it is set to -1 and then incremented to 0, and
			// finished stops the count, so the sound plays once.
			if (timer > 50) {
				timer = -1;
				finished = true;
				// The shared SoundManager is created on first use.
				if (SoundManager.instance == null) {
					SoundManager.instance = new SoundManager();
				}
				SoundManager.instance.playSound(2);
			}
			++timer;
		}
		super.render(delta);
		// Flowers are drawn after super.render so they sit on top of the background, and only
		// while the fade is visible.
		if (isFadeVisible()) {
			drawBlanks();
		}
		updateFade(stage.getSpriteBatch());
	}

	private void drawBlanks() {
		renderer.setProjectionMatrix(camera.combined);
		int dstX = 120;
		// Falls through: one flower per earned star, then blanks for the rest
		switch (flowers) {
		case 3:
			drawFlowers(dstX);
			dstX += cellSize;
		case 2:
			drawFlowers(dstX);
			dstX += cellSize;
		case 1:
			drawFlowers(dstX);
			dstX += cellSize;
		}
		// Fills the remaining slots: with flowers 2, flowers go at x 120 and 180 and one blank at
		// 240.
		for (int i = 0; i < 3 - flowers; ++i) {
			renderer.begin();
			renderer.draw(blankRegion, dstX, flowerY, cellSize, cellSize);
			renderer.end();
			dstX += cellSize;
		}
	}

	private void drawFlowers(float drawX) {
		renderer.begin();
		// The glow is 20 px larger on each side, so a 60 px cell gets a 100 px glow centred on it.
		renderer.draw(glowRegion, drawX - 20, flowerY - 20, cellSize + 40,
				cellSize + 40);
		renderer.end();
		renderer.begin();
		renderer.draw(flowerRegion, drawX, flowerY, cellSize, cellSize);
		renderer.end();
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
		// Releases the skin built on the first render.
		skin.dispose();
	}

	@Override
	public final boolean handleBack() {
		return true;
	}

	@Override
	public final void resize(int width, int height) {
	}

	@Override
	public final void handle(Event<?> event) {
		if (event.button instanceof Button) {
			switch (((MenuButton) event.button).id) {
			case 0:
				exiting = true;
				nextScreen = new LevelScreen(game2, LevelScreen.level);
				break;
			case 1:
				exiting = true;
				nextScreen = new MenuScreen(game2);
				break;
			case 2:
				exiting = true;
				
				int level = LevelScreen.level;
				
				
				// The last level with 108 flowers, which is 36 levels at three each, and six
				// special flowers shows the completion dialog instead of a level.
				if (level == 36
						&& GameSettings.getFlowers(WorldState.currentMode) == 108
						&& GameSettings.preferences.getString("speicalFlowers").split(
						"_:_").length - 1 == 6) {
					nextScreen = new MessageScreen(
							game2,
							"Game clear ...mode 2 coming soon.",
							DialogType.GAME_COMPLETION);
					return;
				}
				// At a page boundary without enough flowers the message gives the shortfall: level
				// 18 with 40 flowers needs 48, so it reports 8 more.
				if (level % 9 == 0 && GameSettings.getFlowers(WorldState.currentMode) < (level / 9) * 24) {
					String more = "" + (level / 9 * 24 - GameSettings.getFlowers(WorldState.currentMode));
					String message = "You have insufficient flowers,in order to unlock more levels you need "
							+ more + " more flowers.";
					nextScreen = new MessageScreen(game2, message,
							DialogType.LACK_OF_FLOWERS);
					return;
				}
				WorldId  w =  WorldState.currentMode;
				// Advances only when the level just played is within the unlocked count for this
				// world and is not the last; otherwise the level select shows what is open.
				if (level < 36 && level <= GameSettings.preferences.getInteger("unlockedLevels" + w.toString(), 0)) {
					nextScreen = new LevelScreen(game2, level + 1);
				} else {
					nextScreen = new MenuScreen(game2);
				}
			}
		}
	}

}
