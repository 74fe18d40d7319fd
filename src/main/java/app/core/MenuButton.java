/*
 * A scene2d Button that carries an integer id for listeners to switch on; LevelScreen uses 0 for
 * back and 1 for reset. It can also show a centered white label drawn in the shared SoundManager
 * font.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class MenuButton extends Button {
	/** identifies the action button **/
	public int id;

	/**
	 * Null when the button is built with the two-argument constructor.
	 */
	private Label label;

	private ButtonStyle style;

	public MenuButton(int id, Button.ButtonStyle style) {
		super(style);
		this.id = id;
		this.style = style;
	}

	/**
	 * Creates the shared SoundManager if needed, because the label font comes from it.
	 */
	public MenuButton(int id, String title, Button.ButtonStyle style) {
		super(style);
		this.id = id;
		this.style = style;
		if(SoundManager.instance==null){
			SoundManager.instance = new SoundManager();
		}
		BitmapFont font = SoundManager.instance.font;
		// A copy of WHITE, so the label's color can change without altering the shared constant.
		Color fontColor = new Color(Color.WHITE);
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, fontColor);
		label = new Label(title, labelStyle);
        // The label ignores touches, so taps on the text reach the button underneath.
        label.setTouchable(Touchable.disabled);
		
		Cell cell = add(label);
		cell.colspan(1);
		cell.expandX();
		cell.align(Align.center);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	/**
	 * Also stores the drawable as the style's up image, so the button keeps showing it when it
	 * picks its background from the style. Any other button built with the same style object
	 * changes too.
	 */
	@Override
	public void setBackground(Drawable background) {
		getStyle().up = background;
		super.setBackground(background);
	}
}
