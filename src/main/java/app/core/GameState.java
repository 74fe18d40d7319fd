package app.core;

/**
 * Names screens; LevelScreen passes SCREEN_PLAY to its LevelPopup.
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
