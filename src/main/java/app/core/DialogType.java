package app.core;

/**
 * The kinds of popup MessageScreen shows.
 */
public enum DialogType {
	POP_UP_STORE,
	LACK_OF_FLOWERS,
	LACK_OF_LIFE,
	GAME_COMPLETION;
}
