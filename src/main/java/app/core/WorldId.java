package app.core;

/**
 * ModeScreen gets FIRST_SIGHT when the player has no lives left.
 */
public enum WorldId {
	FIRST_SIGHT,
	RESCUE_FEB;
}
