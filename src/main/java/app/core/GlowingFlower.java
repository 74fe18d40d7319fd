/*
 * Draws a glowing flower for a physics body using its own SpriteBatch. Each call draws a glow
 * square 8×width wide and a flower that pulses between 3.7 and 4 times the width. While sparkling
 * is set, the flower shrinks instead, star sprites appear on a 70 ms timer, and alpha fades. Every
 * step happens once per draw call, so the animation speed follows the frame rate. dispose()
 * releases the batch.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public final class GlowingFlower extends BodyUserData {
	private float maxSize = 0;
	private float minSize = 0;
	/**
	 * This starting size applies only until the first draw sets the pulse bounds.
	 */
	private float size = 0.2854023f;
	private boolean growing = true;
	private SpriteBatch batch = new SpriteBatch();
	private float alpha = 1;
	public boolean sparkling = false;
	private long lastStarTime = System.currentTimeMillis();
	private TextureAtlas.AtlasRegion flowerRegion, glowRegion, starRegion;
	
	public GlowingFlower(TextureAtlas atlas) {
		super(BodyId.ID_FLOWER);
		flowerRegion = atlas.findRegion("flower") == null ? flowerRegion : atlas.findRegion("flower");
		glowRegion = atlas.findRegion("glow") == null ? glowRegion : atlas.findRegion("glow");
		try {
			starRegion = atlas.findRegion("star");
		} catch (Exception e) {
			System.err.println("Star image not found");
		}
	}

	@Override
	public final void draw(SpriteBatchRenderer renderer, Vector2 center, float width) {
		Color color = renderer.getColor();
		batch.setProjectionMatrix(renderer.getProjectionMatrix());
		batch.setColor(color.r, color.g, color.b, alpha);
		// The bounds are recomputed every frame from width. With width 0.1 the flower pulses
		// between 0.37 and 0.4, and the glow is 0.8 wide.
		minSize = width * 3.7f;
		maxSize = width * 4f;
		batch.begin();
		batch.draw(glowRegion, center.x - maxSize, center.y - maxSize, 2 * maxSize, 2 * maxSize);
		// Shrinks by 0.0007 per frame while size is positive, so it can end up as much as one step
		// below zero.
		if (sparkling && size > 0) {
			size -= 0.0007f;
		} else {
			// Moves 0.0008 per frame and reverses at each bound. With width 0.1, the 0.03 range
			// takes about 38 frames each way.
			if (!growing) {
				size -= 0.0008f;
				if (size > minSize) {
				} else {
					growing = true;
				}
			} else {
				size += 0.0008f;
				if (size < maxSize) {
				} else {
					growing = false;
				}
			}
		}
		batch.draw(flowerRegion, center.x - size / 2, center.y - size / 2, size, size);
		if (sparkling) {
			long timeInterval = System.currentTimeMillis() - lastStarTime;
			float adjustment = 0;
			// Below 140 ms no small stars are drawn. From 140 to 209 ms, three stars are drawn
			// offset by -maxSize/2. At 210 ms or later the timer restarts and the three stars are
			// drawn at the centre with no offset.
			if (timeInterval < 70 || (timeInterval < 140 && timeInterval >= 70)) { 
			} else {
				if (timeInterval < 210 && timeInterval >= 140) {
					adjustment = -maxSize / 2;
				} else {
					lastStarTime = System.currentTimeMillis();
				}
				batch.draw(starRegion, center.x + adjustment, center.y + adjustment, 0.2f, 0.2f);
				batch.draw(starRegion, center.x - adjustment / 2, center.y + adjustment / 2, 0.2f, 0.2f);
				batch.draw(starRegion, center.x + adjustment / 2, center.y - adjustment / 2, 0.2f, 0.2f);
			}
			// A large star square the size of the glow is drawn on every sparkling frame.
			batch.draw(starRegion, center.x - maxSize, center.y - maxSize, 2 * maxSize, 2 * maxSize);
		}
		batch.end();
		// alpha is set in the batch color at the top of draw, so this change shows on the next
		// frame. While sparkling, alpha starting at 1 reaches 0 after 25 frames. Otherwise it
		// follows the renderer's alpha.
		if (sparkling && alpha > 0) {
			alpha -= 0.04f;	
		} else {
			if (!sparkling) {
			  alpha = renderer.getColor().a;
			}
		}
		if (alpha < 0) {
			alpha = 0;
		}
	}

	@Override
	public final void dispose() {
		batch.dispose();
	}
}
