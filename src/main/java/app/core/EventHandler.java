package app.core;

/**
 * Receives the tween events a screen's buttons and tweens report.
 */
public interface EventHandler {
	void handle(Event<?> event);
}
