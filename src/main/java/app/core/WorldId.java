package app.core;

/**
 * The worlds, in the order WorldState shows them.
 */
public enum WorldId {
	FIRST_SIGHT,
	RESCUE_FEB;
}
