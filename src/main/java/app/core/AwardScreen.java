/*
 * Runs the award screen. On show it loads the award atlas, reads the stored special-flower names
 * into collectedItems, builds a home button and (when enough names are stored) a gift button, and
 * logs whether the award is completed. Each render, while the fade is visible, a shared size
 * swings between 35 and 47. That size drives a pulsing glow under a blank square for each
 * uncollected chapter, and a pulsing chapter image over a fixed glow for each collected one.
 * Button clicks and onEnter choose the next screen by setting exiting and nextScreen.
 */
package app.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.GameSettings;

public final class AwardScreen extends BaseScreen implements EventHandler
{

	private Skin skin;
	private MainGame gameApp;
	/**
	 * Static, so the pulse phase carries over between instances of this screen. It moves 0.04 per
	 * rendered frame regardless of delta, so one swing from 47 down to 35 takes 300 frames.
	 */
	private static float pulseSize = 47;
	private boolean pulseShrinking;
    /**
     * Filled in show in the order the names appear in the stored string, and render draws them in
     * that order.
     */
    private ArrayList<Chapter> collectedItems;
    private Chapter glowItem;
    private TextureAtlas.AtlasRegion blankRegion;

	public AwardScreen(Game game)
	{
		super(game);
        collectedItems = new ArrayList<Chapter>();
		// The game passed in must be a MainGame or this cast fails; gameApp is used for logging
		// and to build the next screens.
		gameApp = (MainGame) game;
	}

	@Override
	public final void render(float delta)
	{
		super.render(delta);
        boolean fadeVisible = isFadeVisible();
        if (fadeVisible)
        {
            // The size bounces: once it reaches 35 it starts growing, and once it passes 47 it
            // starts shrinking again.
            if (pulseShrinking == false)
            {
                // Shrink
                pulseSize -= 0.04f;
                if (pulseSize <= 35)
                {
                    pulseShrinking = true;
                }
            } else
            {
                // Grow
                pulseSize += 0.04;
                if (pulseSize > 47)
                {
                    pulseShrinking = false;
                }
            }

            // the last chapter value is skipped
            Chapter[] chapters = Chapter.values();
            for (int i = 0; i < chapters.length - 1; i++)
            {
                Chapter c = chapters[i];
                if (collectedItems.contains(c) == false)
                {
                    // not collected yet
                    renderer.begin();
                    // The pulsing glow is drawn first and the 50 by 50 blank after it, so the
                    // blank sits on top; both are centred on the chapter's source point.
                    renderer.draw(glowItem.region, c.sourceX - pulseSize / 2, c.sourceY - pulseSize / 2, pulseSize, pulseSize);
                    renderer.end();
                    renderer.begin();
                    renderer.draw(blankRegion, c.sourceX - 25, c.sourceY - 25, 50, 50);
                    renderer.end();
                }
            }

            int size = collectedItems.size();
            for (int i = 0; i < size; i++)
            {
                Chapter s = collectedItems.get(i);
                renderer.begin();
                // A collected chapter gets a fixed 80 by 80 glow (40 is half of 80) centred on its
                // source point, with its own image pulsing on top.
                renderer.draw(glowItem.region, s.sourceX - 40, s.sourceY - 40, 80, 80);
                renderer.end();
                renderer.begin();
                renderer.draw(s.region, s.sourceX - pulseSize / 2, s.sourceY - pulseSize / 2, pulseSize, pulseSize);
                renderer.end();
            }
        }
		// Runs whether or not the fade is visible, after the screen's own drawing.
		updateFade(stage.getSpriteBatch());
	}

	@Override
	public final void resize(int width, int height)
	{

	}

	@Override
	public final void show()
	{
		// load game assets
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("png/award.atlas"));
        blankRegion = atlas.findRegion("blank");
		background = atlas.findRegion("bg");
        glowItem = Chapter.glow;
        glowItem.region = atlas.findRegion("glow");
		// The stored value holds flower names joined by "_:_". The loop starts at index 1, so the
		// first token never becomes a chapter. Each other name must resolve through
		// Chapter.fromName, and its region is looked up by the chapter's colorName.
		String specialFlowers = GameSettings.preferences.getString("speicalFlowers");
		String[] flowersA = specialFlowers.split("_:_");
		for (int i = 1; i < flowersA.length; i++)
		{
            Chapter chapter = Chapter.fromName(flowersA[i]);
			chapter.region = atlas.findRegion(chapter.colorName);
			collectedItems.add(chapter);
		}
        // Input goes to the stage so the buttons added below receive clicks.
        Gdx.input.setInputProcessor(stage);

        // button creation
		skin = new Skin(atlas);
        // gift
        Table giftTable = new Table();
        Button.ButtonStyle giftStyle = new Button.ButtonStyle(skin.getDrawable("gift"), null, null);
        MenuButton giftButton = new MenuButton(1, giftStyle);
        // Positions are in stage coordinates; the gift button is sized 80 by 21 and the home
        // button 35 by 35.
        giftTable.setX(240);
        giftTable.setY(40);
        Cell giftCell = giftTable.add(giftButton);
        giftCell.width(80).height(21);

        // home
        Table backHomeTable = new Table();
        Button.ButtonStyle homeStyle = new Button.ButtonStyle(skin.getDrawable("home"), null, null);
        MenuButton homeButton = new MenuButton(0, homeStyle);
        backHomeTable.setX(25);
        backHomeTable.setY(295);
        Cell homeCell = backHomeTable.add(homeButton);
        homeCell.width(35).height(35);

		// gift button only once all special flowers are collected; report the award state
		String tokens[] = GameSettings.preferences.getString("speicalFlowers").split("_:_");
		// Uses the same split as above and counts the first token the loop skipped, so six tokens
		// means five names after it. The gift table is only added here, though its listener is
		// attached either way.
		if (tokens.length >= 6)
		{
			stage.addActor(giftTable);
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("award", "Completed");
			gameApp.host.logEvent("Award", parameters);
		} else
		{
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("award", "Uncompleted");
			gameApp.host.logEvent("Award", parameters);
		}
		stage.addActor(backHomeTable);

		// button event
		ButtonListener buttonListener = new ButtonListener(camera, this);
		giftButton.addListener(buttonListener);
		homeButton.addListener(buttonListener);
	}

	@Override
	public final void hide()
	{
	}

	@Override
	public final void pause()
	{
	}

	@Override
	public final void resume()
	{
	}

	@Override
	public final void dispose()
	{
		super.dispose();

		// skin is created in show, so this relies on show having run first.
		skin.dispose();
	}

	@Override
	public final void handle(Event<?> event)
	{
		// Button id 0 leads to HomeScreen and id 1 to GiftScreen; any other id changes nothing.
		// The cast expects every Button in an event here to be a MenuButton.
		if (event.button instanceof Button)
		{
			MenuButton button = (MenuButton) event.button;
			switch (button.id)
			{
				case 0:
					exiting = true;
					nextScreen = new HomeScreen(gameApp);
					break;
				case 1:
					exiting = true;
					nextScreen = new GiftScreen(gameApp);
					break;
			}
		}
	}

	@Override
	protected final void onEnter()
	{
		// Does the same as the home button.
		exiting = true;
		nextScreen = new HomeScreen(gameApp);
	}
}
