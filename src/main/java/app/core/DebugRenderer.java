/*
 * Draws debug lines through a libGDX ShapeRenderer. Each drawSegment call opens and closes its own
 * filled batch, so the caller sets the projection matrix on shapes first and calls dispose when
 * finished.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

public final class DebugRenderer {
	/**
	 * Static, so every instance shares it; each construction refills all 1000 entries with new
	 * vectors.
	 */
	private static final Vector2[] scratchPoints = new Vector2[1000];
	private final Color colorYellow = new Color(0.5f, 0.5f, 0.3f, 1.f);
	private final Color colorGreen = new Color(0.5f, 0.9f, 0.5f, 1.f);
	private final Color colorBlue = new Color(0.5f, 0.5f, 0.9f, 1.f);
	private final Color colorGray = new Color(0.6f, 0.6f, 0.6f, 1.f);
	private final Color colorPink = new Color(0.9f, 0.7f, 0.7f, 1.f);
	private final Color colorCyan = new Color(0.5f, 0.8f, 0.8f, 1.f);
	private final Color colorMagenta = new Color(1f, 0f, 1f, 1f);
	private final Color colorRed = new Color(1f, 0f, 0f, 1f);
	private final Vector2 tmpA = new Vector2();
	private final Vector2 tmpB = new Vector2();
	private final Vector2 tmpC = new Vector2();
	private boolean drawBodies;
	private boolean drawShapes;
	private boolean drawLabels;
	private boolean drawContacts;
	private boolean drawAxes;
	private boolean drawGrid;

	public DebugRenderer() {
		this(true, true, false, true, false, true);
	}

	private DebugRenderer(boolean drawBodies, boolean drawShapes, boolean drawLabels, boolean drawContacts,
			boolean drawAxes, boolean drawGrid) {
		for (int i = 0; i < scratchPoints.length; i++){ 
			scratchPoints[i] = new Vector2();
		}
		this.drawBodies = true;
		this.drawShapes = true;
		this.drawLabels = false;
		this.drawContacts = true;
		this.drawAxes = false;
		this.drawGrid = true;
	}
	
	/**
	 * Package-private so that RopeWorld can set its projection matrix before drawing; each
	 * instance makes its own.
	 */
	ShapeRenderer shapes = new ShapeRenderer();

	/**
	 * Draws a black filled quad of the given width along the segment, with only alpha varying. It
	 * must not be called while shapes is already begun, because ShapeRenderer rejects a nested
	 * begin.
	 */
	public final void drawSegment(float x1, float y1, float x2, float y2, float width, float alpha) {
		shapes.setColor(0, 0, 0, alpha);
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		shapes.rectLine(x1, y1, x2, y2, width);
		shapes.end();
	}

	public final void dispose() {
		shapes.dispose();
	}
}
