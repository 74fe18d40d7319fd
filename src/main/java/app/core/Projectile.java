package app.core;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class Projectile {

	/** texture for the projectile **/
	public TextureAtlas.AtlasRegion region;

	/**
	 * All five particleY slots start at startSize, and maxY is 0.9 larger. Example: startSize 1.0
	 * gives maxY 1.9.
	 */
	public Projectile(TextureAtlas.AtlasRegion region, float startX, float startSize, int type) {
		super();

		this.region = region;
		startY = startSize;
		particleY = new float[5];
		this.startX = startX;
		for (int i = 0; i < 5; i++) {
			particleY[i] = startSize;
		}
		maxY = startSize + 0.9f;
	}

	public float[] particleY;

	public float maxY;

	public float startY;

	/** progress of the hearts, from 10 up to 100: one more particle shows per 20 **/
	public float progress = 10f;

	/**
	 * One spread per size slot, five in all.
	 */
	public float[] particleSize = { 0.12f, 0.12f, 0.12f, 0.12f, 0.12f };

	public float startX;

}
