package app.core;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class Projectile {

	/** texture for the projectile **/
	public TextureAtlas.AtlasRegion region;

	/**
	 * All five size slots start at startSize, and maxSize is 0.9 larger. Example: startSize 1.0
	 * gives maxSize 1.9.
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

	/** projectile speed **/
	public float progress = 10f;

	/**
	 * One spread per size slot, five in all.
	 */
	public float[] particleSize = { 0.12f, 0.12f, 0.12f, 0.12f, 0.12f };

	public float startX;

}
