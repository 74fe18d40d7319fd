/*
 * Wraps a RopeWorld for one level, passing step, render, atlas loading and disposal to it, and
 * turns touches into drag gestures and rope cuts. handleTouch converts each touch to world
 * coordinates, records the drag in TouchHandler's shared dragStart and dragEnd on down and move,
 * and calls sliceRopes on release. Level results and knife counts from the world are passed on to
 * the LevelScreen listener once one is set.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;

public final class LevelPopup extends TouchHandler implements GameListener {

	private boolean finished;

	public void step() {
		this.ropeSet.step();
	}

	public void render(SpriteBatchRenderer renderer, float alpha) {
		this.ropeSet.render(renderer, alpha);
	}

	public LevelPopup(GameState state, int levelNumber) {
		this.state = state;
		ropeSet = new RopeWorld(state, levelNumber);
		ropeSet.setListener(this);
	}

	/**
	 * unproject changes touchPos in place, so the caller's vector holds world coordinates after
	 * this call.
	 */
	public void handleTouch(Vector3 touchPos, TouchInput.TouchAction action) {
		ropeSet.camera.unproject(touchPos);

		switch (action) {

		case TOUCH_DOWN:
			TouchHandler.setInputState(touchPos, InputState.InputMode.USER_DRAG);
			dragStart.set(0, 0);
			dragEnd.set(0, 0);
			dragStart.set(touchPos.x, touchPos.y);
			dragEnd.set(touchPos.x, touchPos.y);
			break;

		case TOUCH_MOVE:
			TouchHandler.setInputState(touchPos, InputState.InputMode.USER_DRAG);
			dragEnd.set(touchPos.x, touchPos.y);
			break;

		case TOUCH_UP:
			sliceRopes(touchPos);
			break;

		default:
			break;
		}
	}

	public void setAtlas(TextureAtlas atlas) {
		ropeSet.loadLevel(atlas);
	}

	/**
	 * Pushes the current cutsLeft at once, so the screen shows the count before any change
	 * arrives.
	 */
	public void setListener(LevelScreen listener) {
		this.listener = listener;
		this.listener.onKnivesChanged(cutsLeft);
	}

	@Override
	public void onLevelFailed() {
		if (listener == null)
			return;

		// The finished flag forwards onLevelFailed at most once. Calls made before a listener exists
		// are dropped and do not set it.
		if (!finished) {
			this.listener.onLevelFailed();
			finished = true;
		}
	}

	@Override
	public void onLevelClear(int flowers, String specialFlower) {
		// Unlike failure, a clear is forwarded every time it is reported.
		if (listener == null)
			return;
		listener.onLevelClear(flowers, specialFlower);
	}

	@Override
	public void onKnivesChanged(int knivesCount) {
		// knivesCount is added as a delta, e.g. 3 left plus 2 reports 5; changes made before a
		// listener exists still accumulate.
		cutsLeft += knivesCount;

		if (this.listener == null)
			return;
		listener.onKnivesChanged(cutsLeft);
	}

	public void dispose() {
		ropeSet.dispose();
	}

	@Override
	protected void onCutsChanged() {
		if (this.listener == null)
			return;
		listener.onKnivesChanged(cutsLeft);
	}
}
