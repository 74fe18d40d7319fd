package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.flurry.android.FlurryAgent;
import com.inkling.mobstory.MainActivity;

import org.robolectric.RuntimeEnvironment;

import device.Device;
import unnamed.GameSettings;
import unnamed.LifeTimerState;

/**
 * Starts MainActivity on the device stand-in with the game's statics as a new process has them, so
 * that each test sees only its own preferences.
 */
final class Launch {

    /** The game's stored preferences ("prfes"); write them before start() to set up a test. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prfes", Context.MODE_PRIVATE);
    }

    static Device start() {
        GameSettings.preferences = null;
        SoundManager.instance = null;
        BaseScreen.alpha = 0;
        BaseScreen.nextScreen = null;
        WorldState.currentMode = null;
        LevelScreen.level = 0;
        LifeTimerState.running = false;
        LifeTimerState.timeText = "";
        ButtonListener.buttonTweens.tweens.clear();
        FlurryAgent.events.clear();
        for (Achievement achievement : Achievement.values())
            achievement.enabled = true;
        return Device.start(MainActivity.class);
    }

    static MainGame game() {
        return (MainGame) Gdx.app.getApplicationListener();
    }

    static Screen screen() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** Taps the middle of the current screen's button with this id, then lets its action run. */
    static void press(Device device, int id) {
        // A screen lays out its buttons once its fade-in makes them visible.
        device.frames(5);
        Stage stage = ((BaseScreen) screen()).stage;
        MenuButton button = find(stage.getRoot(), id);
        Vector2 middle = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
        stage.stageToScreenCoordinates(middle);
        device.tap(middle.x, middle.y);
        // A press acts when its 1 s tween ends; a screen change then fades out.
        device.waitSeconds(2);
    }

    private static MenuButton find(Group group, int id) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof MenuButton && ((MenuButton) actor).id == id && actor.isVisible())
                return (MenuButton) actor;
            if (actor instanceof Group && find((Group) actor, id) != null)
                return find((Group) actor, id);
        }
        return null;
    }
}
