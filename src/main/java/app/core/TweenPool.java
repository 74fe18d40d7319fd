/*
 * Keeps freed tweens in a list and hands the most recently freed one back first, creating one only
 * when the list is empty; the optional callback sees each event as it is obtained or freed.
 */
package app.core;

import java.util.ArrayList;

/**
 * Reuses tweens: obtain takes a free one or creates one, free gives it back.
 */
public abstract class TweenPool {
	private final ArrayList<Event> objects;
	private final PoolCallback callback;

	public TweenPool(int capacity, PoolCallback callback) {
		this.objects = new ArrayList<Event>(capacity);
		this.callback = callback;
	}

	protected abstract Event create();

	public final Event obtain() {
		Event event = objects.isEmpty() ? create() : objects.remove(objects.size() - 1);
		if (callback != null)
			callback.onObtain(event);
		return event;
	}

	public final void free(Event event) {
		if (callback != null)
			callback.onFree(event);
		// A second free of the same event is not stored again, so the list holds each event at
		// most once.
		if (!objects.contains(event))
			objects.add(event);
	}

	public interface PoolCallback {
		void onFree(Object object);

		void onObtain(Event event);
	}
}
