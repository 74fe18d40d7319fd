package app.core;

import java.util.ArrayList;

/**
 * Advances the started tweens every frame and removes the finished ones.
 */
public final class TweenManager {
	final ArrayList<Event> tweens = new ArrayList<Event>();

	public final void update(float delta) {
		for (int i = tweens.size() - 1; i >= 0; i--) {
			Event tween = tweens.get(i);
			if (tween.moving && tween.done) {
				tweens.remove(i);
				tween.onComplete();
			}
		}
		// Indexed, so tweens started by a listener during this loop are safe to add.
		for (int i = 0; i < tweens.size(); i++)
			tweens.get(i).update(delta);
	}
}
