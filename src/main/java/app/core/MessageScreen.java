/*
 * Shows a popup for one DialogType, with a wrapped message and two buttons. The constructor picks
 * the labels and the message from data, which is an Achievement for the store popup and a String
 * for the other types. It also lays out the table and computes the flower count text. Button id 0
 * runs the type's positive action in handle. Id 1 and onEnter both go through continueAfterPopup.
 * Screens change only by setting the inherited exiting and nextScreen fields. render adds the
 * flower count, or the lives and timer, over the stage.
 */
package app.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;

import unnamed.GameSettings;

public final class MessageScreen extends BaseScreen implements EventHandler {
	private Object data;
	private DialogType popupType;
	private String positiveLabel;
	private String negativeLabel;
	private String message;
	
	private TextureAtlas.AtlasRegion flowerRegion, heartRegion, scoreBoardRegion;
	private Skin skin;
	private Table table;
	private int flowerCount;
	private String flowerText;
	private BitmapFont font, negativeFont;
	
	public MessageScreen(Game game, Object data, DialogType popupType) {
		super(game);
		this.data = data;
		this.popupType = popupType;
		// A data object of the wrong class makes these casts throw. Any other type leaves both
		// labels null.
		switch (popupType) {
		case POP_UP_STORE:
			positiveLabel = "Ok";
			negativeLabel = "Later";
			message = ((Achievement) data).description;
			break;
		case LACK_OF_FLOWERS:
			positiveLabel = "Get Flowers";
			negativeLabel = "Try again";
			message = (String) data;
			break;
		case LACK_OF_LIFE:
			positiveLabel = "Heal Mob";
			negativeLabel = "Try Later";
			message = (String) data;
			break;
		case GAME_COMPLETION:
			positiveLabel = "Ok";
			negativeLabel = "Try Again";
			message = (String) data;
			break;
		default:
			message = null;
			break;
		}
	  	ButtonListener buttonListener = new ButtonListener(camera, this);
		FileHandle atlasFile = Gdx.files.internal("png/popup.atlas");
		// This one atlas supplies the background, the icon regions and the "btn" drawable used by
		// the skin.
		TextureAtlas atlas = new TextureAtlas(atlasFile);
		
		background = atlas.findRegion("bg");
		
		flowerRegion = atlas.findRegion("flower");
		heartRegion = atlas.findRegion("heart_score");
		scoreBoardRegion = atlas.findRegion("score-bord");
		
		skin = new Skin(atlas);
		
		// The stage has to be the input processor, or the button listeners never receive clicks.
		Gdx.input.setInputProcessor(stage);
		
		table = new Table();
		table.setFillParent(true);
		// The SoundManager singleton is created on first use because its font is needed for
		// the label.
		if (SoundManager.instance == null) {
			SoundManager.instance = new SoundManager();
		}
		Label result = new Label(message, new Label.LabelStyle(SoundManager.instance.font, null)); 
		Drawable drawable = skin.getDrawable("btn");
		font = new BitmapFont(false);
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(drawable, null, null, font);
		// Id 0 is the positive action in handle.
		MenuButton positiveButton = new MenuButton(0, positiveLabel, style);
		positiveButton.addListener(buttonListener);
		Drawable negativeDrawable = skin.getDrawable("btn");
		negativeFont = new BitmapFont(false);
		TextButton.TextButtonStyle negativeStyle = new TextButton.TextButtonStyle(negativeDrawable, null, null, negativeFont);
		// Id 1 routes to continueAfterPopup in handle.
		MenuButton negativeButton = new MenuButton(1, negativeLabel, negativeStyle);
		negativeButton.addListener(buttonListener);
		result.setWrap(true);
		// centered
		result.setAlignment(Align.center);
		Cell cell = table.add(result);
		cell.minWidth(400).fill();
		table.row();
		cell = table.add(positiveButton);
		// Each button is a fixed 150×25 cell, pinned to the top of its expanded row with 20 units
		// of space below it.
		cell.width(150).height(25).expand().top().spaceBottom(20);
		table.row();
		cell = table.add(negativeButton);
		cell.width(150).height(25).expand().top().spaceBottom(20);
		
		table.pack();
		stage.addActor(table);
		
		// Flower Count
		flowerCount = GameSettings.getFlowers(WorldState.currentMode);
		// Integer division makes requiredFlowers go up in steps of 24. Eight unlocked levels give
		// (8+1)/9*24 = 24, and seven give 0.
		int requiredFlowers = (GameSettings.preferences.getInteger("unlockedLevels" + WorldState.currentMode, 0) + 1) / 9 * 24;
		flowerText = String.valueOf(flowerCount) + "/" + requiredFlowers;
	}

	@Override
	public void resize(int width, int height) {
	}

	/**
	 * The skin and the button fonts are created per screen in the constructor, so they are released
	 * here.
	 */
	@Override
	public void dispose() {
		super.dispose();
		skin.dispose();
		font.dispose();
		negativeFont.dispose();
	}

	/**
	 * Draws at fixed coordinates. flowerText is computed once in the constructor, so it does not
	 * change while this screen is shown. The lives count, which defaults to 5, and the host timer
	 * text are read every frame, and the timer is skipped when it is null.
	 */
	@Override
	public void render(float delta) {
		super.render(delta);
		
		// Draw the flower count or the lives
		switch (popupType) {
		case POP_UP_STORE: break;
		case LACK_OF_FLOWERS:
			batch.setProjectionMatrix(camera.combined);
			Color c = renderer.getColor();
			batch.setColor(c.r, c.g, c.b, c.a);
			if (SoundManager.instance == null) {
				SoundManager.instance = new SoundManager();
			}
			SoundManager soundManager = SoundManager.instance;
			batch.begin();
			soundManager.font.draw(batch, flowerText, 400, 293);
			batch.draw(flowerRegion, 380, 273, 25, 25);
			batch.end();
			break;
		case LACK_OF_LIFE:
			batch.setProjectionMatrix(camera.combined);
			c = renderer.getColor();
			batch.setColor(c.r, c.g, c.b, c.a);
			if (SoundManager.instance == null) {
				SoundManager.instance = new SoundManager();
			}
			soundManager = SoundManager.instance;
			batch.begin();
			batch.draw(heartRegion, 404, 273, 25, 25);
			soundManager.textFont.draw(batch, String.valueOf(GameSettings.preferences.getInteger("lifes", 5)), 410, 293);
			batch.draw(scoreBoardRegion, 390, 243, 58, 27);
			String minTime = ((MainGame)game).host.getTimerText();
			if (minTime != null) {
				soundManager.textFont.draw(batch, minTime, 397, 263);
			}
			batch.end();
			break;
		case GAME_COMPLETION: break;
		}
		// The fade is applied to the stage batch after the overlays are drawn.
		updateFade(stage.getSpriteBatch());
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * Entering behaves the same as pressing the negative button.
	 */
	@Override
	protected void onEnter() {
		continueAfterPopup();
	}

	/**
	 * Id 0 runs the action for the popup type. For the store popup, the achievement picks an
	 * invite, connect, share or open-game call on the host, with an event logged first for the
	 * invites and the connect.
	 */
	@Override
	public void handle(Event<?> event) {
		if(event.button instanceof Button) {
			switch(((MenuButton) event.button).id) {
			case 0:
				switch (popupType) {
				case POP_UP_STORE:
					Achievement achievement = (Achievement) data;
					Navigator host = ((MainGame)game).host;
					switch (achievement) {
					case ID_FB_INVITE20:
						logInvite(20);
						host.inviteFriends20();
						break;
					case ID_FB_INVITE50:
						logInvite(50);
						host.inviteFriends50();
						break;
					case ID_FB_CONNECT:
						HashMap<String, String> parameters = new HashMap<String, String>();
						parameters.put("share", " Facebook");
						((MainGame)game).host.logEvent("Store > Facebook ", parameters);
						host.connectFacebook();
						break;
					case ID_SHARE:
						host.share();
						break;
					default:
						host.openGame(achievement.appId);
						break;
					}
					break;
				case LACK_OF_FLOWERS:
					// Store screen
					exiting = true;
					nextScreen = new StoreScreen(game, GameState.SCREEN_LEVEL_CLEAR);
					break;
				case LACK_OF_LIFE:
					// Four flowers buy one life. With 6 flowers the player keeps 2, gains a life
					// and goes to the menu. With fewer than 4, the world screen opens and the host
					// shows a message.
					if (GameSettings.getFlowers(WorldState.currentMode) >= 4) {
						GameSettings.addFlowers(WorldState.currentMode, -4);
						GameSettings.addLives(1, (MainGame)game);
						exiting = true;
						nextScreen = new MenuScreen(game);
					} else { 
						exiting = true;
						nextScreen = new WorldState(game, WorldState.currentMode);
						((MainGame)game).host.showMessage("You do not have sufficient flower.", null, false);
					}
					break;
				case GAME_COMPLETION:
					exiting = true;
					nextScreen = new LevelScreen(game, 36);
					break;
				}
				break;
			case 1:
				continueAfterPopup();
				break;
			}
		}
	}
	
	/**
	 * Logs the store invite event with the count in its parameter text. Invites of 20 and 50 both
	 * share this.
	 */
	private void logInvite(int inviteCount) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("invite", " Friend invited " + inviteCount);
		((MainGame)game).host.logEvent("Store > Invited ", parameters);
	}
	
	/**
	 * The negative path goes to the store screen for store popups, to the world screen for
	 * LACK_OF_LIFE, and to the menu for the other two types.
	 */
	private void continueAfterPopup() {
		exiting = true;
		switch (popupType) {
		case POP_UP_STORE:
			nextScreen = new StoreScreen(game, GameState.SCREEN_STORE);
			break;
		case LACK_OF_FLOWERS:
			nextScreen = new MenuScreen(game);
			break;
		case LACK_OF_LIFE:
			exiting = true;
			nextScreen = new WorldState(game, WorldState.currentMode);
			break;
		case GAME_COMPLETION:
			nextScreen = new MenuScreen(game);
			break;
		}
	}
}
