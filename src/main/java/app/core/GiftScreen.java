/*
 * Screen with a wrapped text label and edit and post buttons that call out to the host through
 * MainGame. Its widgets, font and atlas are built in show rather than in the constructor, on a
 * fresh stage. Button presses do not leave the screen. A back press does, because the base
 * handleBack flags pendingEnter and onEnter here starts the fade-out to AwardScreen.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;

public final class GiftScreen extends BaseScreen implements EventHandler {
    private Skin skin;
    private BitmapFont font;
    public static Label textLabel;
	public GiftScreen(MainGame game) {
		super(game);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("png/gift.atlas"));
        super.background = atlas.findRegion("bg");

        font = new BitmapFont(Gdx.files.internal("data/gift.fnt"),
                Gdx.files.internal("data/gift.png"), false);
        // Linear filtering keeps the bitmap font smooth when it is scaled.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // This replaces the stage made in BaseScreen, which is released, and gets the shared camera.
        // Input goes to this new stage.
        stage.dispose();
        stage = new GameStage();
        stage.setCamera(camera);
        Gdx.input.setInputProcessor(stage);

        Table rootTb = new Table();

        skin = new Skin(atlas);
        Drawable postDraw = skin.getDrawable("post");
        Drawable editDraw = skin.getDrawable("edit");
        MenuButton postBtn = new MenuButton(0, new Button.ButtonStyle(postDraw,null,null));
        MenuButton editBtn = new MenuButton(1, new Button.ButtonStyle(editDraw,null,null));

        // A row anchored at the bottom-right: edit at 28x22, then post at 24x24 with an 8-pixel
        // gap.
        rootTb.setX(420);
        rootTb.setY(20);
        Cell editCell = rootTb.add(editBtn);
        editCell.width(28).height(22);
        Cell postCell = rootTb.add(postBtn);
        postCell.width(24).height(24).padLeft(8);
        stage.addActor(rootTb);


        Table textSection = new Table();
        stage.addActor(textSection);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, new Color(Color.WHITE));
        textLabel = new Label("jldskcksdchkasckaSK SACXKSCXZC SXJC Xxz NBZ ZXBZX ZBXZ xAZB ZZBXZC xzhSxz jZ ", labelStyle);
        textLabel.setWrap(true);
        // The label cell asks for at least 190 wide, which is wider than the 180 table bounds, and
        // fills up to 190 high.
        textSection.setBounds(300f, 100f, 180f, 180f);
        Cell cell = textSection.add(textLabel);
        cell.minWidth(190).maxHeight(190).fill();

        ButtonListener listener = new ButtonListener(camera, this);
        postBtn.addListener(listener);
        editBtn.addListener(listener);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
        // Without this call alpha stays put, so onEnter's exit request would never complete.
        updateFade(stage.getSpriteBatch());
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

	@Override
	public void dispose() {
		super.dispose();
        // skin and font come from show, so this expects show to have run.
        skin.dispose();
        font.dispose();
	}

    @Override
    protected void onEnter() {
        // The switch itself waits for updateFade to bring alpha down to zero.
        exiting = true;
        nextScreen = new AwardScreen(game);
    }

    @Override
    public void handle(Event<?> event) {
        // Neither case sets exiting, so the screen stays up while the host handles the request.
        if(event.button instanceof Button)
        switch (((MenuButton)event.button).id) {
            case 1: // edit
                ((MainGame) game).host.showEdit();
                break;
            case 0: // post
                ((MainGame) game).host.showPost();
                break;
        }
    }
}
