/*
 * Forwards touch down, drag and up events to a LevelPopup in raw screen coordinates. It also keeps
 * static world-space copies of the touch start and the current point, converted through
 * BaseScreen.camera. Every method returns false, so no event is marked handled, and key,
 * mouse-move, scroll and cancel events are otherwise ignored.
 */
package app.core;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;

public final class TouchInput implements InputProcessor {
	/** the touch point in world coordinates **/
	public static Vector3 touchPoint = new Vector3();
	
	/**
	 * Static and shared by all instances: it is set on touch down and reset to the origin on touch
	 * up.
	 */
	public static Vector3 touchStart = new Vector3();

	private LevelPopup handler;
	
	public TouchInput(LevelPopup handler) {
		super();
		this.handler = handler;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * One vector per instance, reused for every event. The handler receives screen coordinates,
	 * not world ones, and the same object each time.
	 */
	private Vector3 tempPoint = new Vector3();
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		
		// The pointer index is not used, so with several fingers down each touch overwrites the
		// same static points.
		touchStart.set(screenX, screenY, 0);
		touchPoint.set(screenX, screenY, 0);

		// Unproject converts the screen position into world coordinates through the camera,
		// flipping the y axis.
		BaseScreen.camera.unproject(touchStart);
		BaseScreen.camera.unproject(touchPoint);
		tempPoint.set(screenX,screenY,0);
		handler.handleTouch(tempPoint, TouchAction.TOUCH_DOWN);
		return false;

	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Both static points return to the origin on release, so readers see 0,0 between touches.
		touchStart.set(0, 0, 0);
		touchPoint.set(0, 0, 0);
		tempPoint.set(screenX,screenY,0);
		handler.handleTouch(tempPoint, TouchAction.TOUCH_UP);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		// Only touchPoint follows the drag, while touchStart keeps the position where the touch
		// went down.
		touchPoint.set(screenX, screenY, 0);
		BaseScreen.camera.unproject(touchPoint);
		tempPoint.set(screenX,screenY,0);
		handler.handleTouch(tempPoint,TouchAction.TOUCH_MOVE);

		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	
	/**Enum for touch actions**/
	public static enum TouchAction{
		TOUCH_DOWN,TOUCH_MOVE,TOUCH_UP
	}

}
