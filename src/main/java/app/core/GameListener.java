package app.core;

/**
 * Level logic reports to this; LevelScreen switches screens or updates the knife count.
 */
public interface GameListener {
    public void onLevelFailed();
    public void onKnivesChanged(int knivesLeft);
    public void onLevelClear(int stars, String message);
}
