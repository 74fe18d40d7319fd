/*
 * Drives a timed span in two phases: a delay of duration, then an active range from 0 to length,
 * advanced by update(d) once start() has run. state is 0 while inside the range and nonzero
 * outside it, and crossed records whether the current range has been entered. Crossings call
 * onChange, on some paths enter() or exit(), and notify listener for each bit set in listenerMask.
 * addTo registers the object once with a TweenManager and starts it when autoStart is set;
 * startReverse and seekTo jump to either end.
 */
package app.core;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public abstract class Event<T> {

	/**
	 * Resets the tween to its default state.
	 */
	protected void reset() {
		this.crossed = false;
		this.delta = position = startValue = length = duration = 0f;
		this.looping = this.reversed = this.moving = this.done = this.ended = this.started = false;
		// update never assigns -2; the first crossing of the delay replaces it with 0.
		this.state = -2;
		// Mask 8 keeps only the notification advance sends when it moves forward past length into
		// a positive state.
		this.listenerMask = 8;
		this.autoStart = true;
		this.count = 0;
		this.listener = null;
		this.button = null;
		this.active = false;
		// done ends up true, because this assignment comes after the false set above.
		this.done = true;
	}
	public T self() { return (T) this; }
	
	public T start() {
		this.self();
		this.position = 0f;
		this.started = true;
		return (T) this;}
	
	private boolean autoStart;
	/**
	 * The contains check keeps the manager from holding the same tween twice. autoStart is false
	 * until reset() sets it, so before a reset this only registers, and update does nothing until
	 * start() runs.
	 */
	public final T addTo(TweenManager manager) {
		if(!manager.tweens.contains(this))
			manager.tweens.add(this);
		if(this.autoStart)
			this.start();
		return (T) this;
	}
	public final T start(TweenManager manager) { return addTo(manager); }
	
	protected float length, duration;
	float position;
	private float delta;
	private float startValue;
	boolean moving, done;
	private boolean crossed, reversed, started, looping, ended, active;
	public void onComplete() {}
	public final float getDuration() {
		// Delay plus active length. Example: duration 0.5, length
		// 2 gives 2.5.
		return this.duration + this.length;}

	/**
	 * Inverted so the assert checks in update run only when assertions are enabled for this class.
	 */
	private static boolean assertionsDisabled = !Event.class.desiredAssertionStatus();
	private int state;

	private int listenerMask;

	private int count;

	public Button button;
	protected void onStart() {}
	protected void onChange(int state, int previous, boolean crossed, float delta) {}

	protected final void startReverse() {
		this.position = -this.duration;
		this.state = -1;
		this.crossed = false;
		this.enter();}

	protected abstract void enter();

	/**
	 * Example: duration 0.5, length 2, seekTo(3) sets position to 3 - 2.5 = 0.5 in state 1.
	 */
	protected final void seekTo(float to) {
		this.position = to - (this.duration + this.length);
		this.state = 1;
		this.crossed = false;
		this.exit();}

	protected abstract void exit();

	public final void update(float d) {
		// this tween has NOT started yet
		if(!this.started) return;

		this.delta = d;

		// First time the start point is reached
		if ((!this.ended) && ((this.position + this.delta) >= this.duration)) {
			this.onStart();
			this.ended = true;
			this.crossed = true;
			this.state = 0;
			this.delta -= this.duration - this.position;
			this.position = 0f;

			if ((this.listener != null) && ((this.listenerMask & 1) > 0)) this.listener.handle(this);
			if ((this.listener != null) && ((this.listenerMask & 2) > 0)) this.listener.handle(this);
		}

		if (this.ended) {
			// crossing back into the active range from before or after it
			if ((this.crossed) || (this.state >= 0) || ((this.position + this.delta) < 0f)) {
				// Only a tween in a positive state stepping below zero lands here; it re-enters at
				// position length with state 0.
				if ((!this.crossed) && (this.state > 0) && ((this.position + this.delta) < 0f)) {
					if (!assertionsDisabled && this.state != 1) throw new AssertionError();
					this.crossed = true;
					this.state = 0;
					float d2 = 0f - this.position;
					this.delta -= d2;
					this.position = this.length;
					if ((this.listener != null) && ((this.listenerMask & 16) > 0)) this.listener.handle(this);
					if ((this.listener != null) && ((this.listenerMask & 32) > 0)) this.listener.handle(this);
					this.onChange(this.state, this.state+1, this.crossed, d2);
				}
			} else {
				// Reached only when not crossed, state negative and the step reaches zero; the
				// assert requires that state be -1.
				if (!assertionsDisabled && this.state != -1) throw new AssertionError();
				this.crossed = true;
				this.state = 0;
				float d2 = 0f - this.position;
				this.delta -= d2;
				this.position = 0f;
				if ((this.listener != null) && ((this.listenerMask & 1) > 0)) this.listener.handle(this);
				if ((this.listener != null) && ((this.listenerMask & 2) > 0)) this.listener.handle(this);
				this.onChange(this.state, this.state-1, this.crossed, d2);
			}

			this.advance();
			// moving while outside the active range
			this.moving = (this.state > 0) || (this.state < 0);
		}

		// update this tween by its remainder
		this.position += this.delta;
		this.delta = 0f;
	}

	/**
	 * Spends delta in steps, stopping at each edge of the range 0 to length to change state and
	 * notify, until state becomes nonzero or the rest fits in the range; the leftover is then
	 * added to position.
	 */
	private void advance(){
		while (true) {
			// leaves without consuming the remaining delta once outside the active range
			if (!((this.state >= 0) && (this.state <= 0))) return;
			if ((!this.crossed) && ((this.position + this.delta) <= 0f)) {
				this.crossed = true;
				this.state--;
				float d2 = 0f - this.position;
				this.delta -= d2;
				this.position = this.length;
				this.exit();
				if ((this.listener != null) && ((this.listenerMask & 32) > 0)) this.listener.handle(this);
				this.onChange(this.state, this.state+1, this.crossed, d2);
			} else if ((!this.crossed) && ((this.position + this.delta) >= 0f)) {
				this.crossed = true;
				this.state++;
				float d2 =  0f - this.position;
				this.delta -= d2;
				this.position = 0f;
				this.enter();
				if ((this.listener != null) && ((this.listenerMask & 2) > 0)) this.listener.handle(this);
				this.onChange(this.state, this.state-1, this.crossed, d2);
			} else if ((this.crossed) && ((this.position + this.delta) < 0f)) {
				this.crossed = false;
				this.state--;
				float d2 = 0f - this.position;
				this.delta -= d2;
				this.position = 0f;
				this.onChange(this.state, this.state+1, this.crossed, d2);
				if ((this.listener != null) && ((this.listenerMask & 64) > 0)) this.listener.handle(this);
				if (this.state < 0) {
					if ((this.listener != null) && ((this.listenerMask & 128) > 0)) this.listener.handle(this);
				} else this.position = 0f;
			} else {
				// Stays in the loop only when crossed and the step passes length; otherwise the
				// remaining delta fits and the loop ends.
				if ((!this.crossed) || ((this.position + this.delta) <= this.length)) break;
				this.crossed = false;
				this.state++;
				// Example: length 2, position 1.8, delta 0.5: d2 is 0.2, delta drops to 0.3, state
				// becomes 1 and position goes back to 0; the loop then returns and update adds the
				// 0.3.
				float d2 = this.length - this.position;
				this.delta -= d2;
				this.position = this.length;
				this.onChange(this.state, this.state-1, this.crossed, d2);
				if ((this.listener != null) && ((this.listenerMask & 4) > 0)) this.listener.handle(this);
				if ((this.state > 0) && (this.listener != null) && ((this.listenerMask & 8) > 0)) this.listener.handle(this);
				this.position = 0f;}
		}

		// onChange hears of the in-range step only when crossed; the uncrossed path moves position
		// without notice.
		if (this.crossed) {
			float d2 = this.delta;
			this.delta -= d2;
			this.position += d2;
			this.onChange(this.state, this.state, this.crossed, d2);
		} else {
			float d3 = this.delta;
			this.delta -= d3;
			this.position += d3;
		}

	}

	public EventHandler listener;
}
