package app.core;

/**
 * Names screens; PlayScreen passes SCREEN_PLAY to its LevelTouchHandler.
 */
public enum GameState {
	SCREEN_HOME,
	SCREEN_LEVEL,
	SCREEN_PLAY,
	SCREEN_LEVEL_CLEAR,
	SCREEN_LEVEL_FALIED,
	SCREEN_LEVEL_PAUSED,
	SCREEN_MODE,
	SCREEN_STORY,
	SCREEN_STORE;
}
