/*
 * Lifecycle hooks: enter, exit and transition with a LifeTimerState and Machine.
 */
package unnamed;

public interface StateHandler {
	void enter();

	void exit();

	void transition(LifeTimerState lifeTimerState, Machine machine);
}
