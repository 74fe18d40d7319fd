package app.core;

import java.util.ArrayList;

/**
 * A group of tweens that run one after another (SEQUENCE) or together (PARALLEL). push adds to
 * the group that current points at; starting the timeline starts every tween in it.
 */
public final class Timeline extends Event<Timeline> {
	public enum Mode {
		SEQUENCE, PARALLEL
	}

	static final TweenPool pool = new TweenPool(10, new TweenPool.PoolCallback() {
		@Override
		public final void onFree(Object object) {
			((Timeline) object).reset();
		}

		@Override
		public final void onObtain(Event event) {
			((Timeline) event).reset();
		}
	}) {
		@Override
		protected final Event create() {
			return new Timeline();
		}
	};

	public final ArrayList<Event> children = new ArrayList<Event>();
	public Timeline parent;
	public Timeline current;
	public Mode mode;
	public boolean built;

	public static Timeline createSequence() {
		Timeline timeline = (Timeline) pool.obtain();
		timeline.mode = Mode.SEQUENCE;
		timeline.current = timeline;
		return timeline;
	}

	public final Timeline push(Event tween) {
		current.children.add(tween);
		return this;
	}

	@Override
	public final Timeline start() {
		built = true;
		length = 0;
		for (Event child : children) {
			child.start();
			length = mode == Mode.SEQUENCE ? length + child.getDuration() : Math.max(length, child.getDuration());
		}
		return super.start();
	}

	/**
	 * A parallel group gives every tween the elapsed time; a sequence gives it to each tween in
	 * turn once the ones before it have finished.
	 */
	@Override
	protected final void onChange(int state, int previous, boolean crossed, float delta) {
		for (Event child : children) {
			child.update(delta);
			if (mode == Mode.SEQUENCE && !child.moving)
				break;
		}
	}

	@Override
	public final void onComplete() {
		for (Event child : children)
			child.onComplete();
		pool.free(this);
	}

	@Override
	protected final void reset() {
		super.reset();
		children.clear();
		parent = current = null;
		mode = null;
		built = false;
	}

	@Override
	protected final void enter() {
	}

	@Override
	protected final void exit() {
	}
}
