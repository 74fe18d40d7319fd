/*
 * Three life states, declared as ALIVE, READY_TO_DEAD and DEAD.
 */
package app.core;

public enum LifeState {
    ALIVE,
    READY_TO_DEAD,
    DEAD
}
