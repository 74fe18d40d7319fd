// Stands in for the phone that runs the game, with Robolectric as its Android: this class plays the GL
// thread (GLSurfaceView's own never gets a surface here), the 480x320 touch screen, the back key, the
// passing of time (frames of 20 ms) and the display a person would read.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class Device {
    public static final int WIDTH = 480, HEIGHT = 320;
    private static final Duration FRAME = Duration.ofMillis(20);

    public final AndroidApplication activity;
    private final ActivityController<? extends AndroidApplication> controller;
    private final AndroidGraphics graphics;
    private final Object gl = NoGL.create();
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GL stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private long downTime;
    private long lastFrame;
    private int toasts;

    private Device(Class<? extends AndroidApplication> activityClass) {
        // Robolectric's MediaPlayer shadow knows no media of its own; this gives every source a
        // day-long track with no preparation delay, so the game's sounds and music load instead of
        // failing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24 * 60 * 60 * 1000, 0));
        controller = Robolectric.buildActivity(activityClass).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        // GLSurfaceView's own GL thread is stopped, since here it never gets a surface and would
        // never draw; the executor then delivers the surface callbacks and every frame, as that
        // thread would on a phone.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(graphics.getView(), "mGLThread"),
                "requestExitAndWait");
        onGlThread(() -> {
            graphics.setGL20((GL20) gl);
            graphics.onSurfaceCreated((GL10) gl, null);
            graphics.onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
        });
        frames(1);
    }

    /** Starts the activity (create, start, resume) and draws its first frame. */
    public static Device start(Class<? extends AndroidApplication> activityClass) {
        return new Device(activityClass);
    }

    /**
     * Draws n frames. Each is 20 ms of the main looper's clock (its due messages run), a delta time of 20 ms,
     * and at least 20 ms of real time, for the game's own System.currentTimeMillis timers.
     */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            try {
                long wait = Math.max(0, lastFrame + FRAME.toNanos() - System.nanoTime());
                Thread.sleep(wait / 1000000, (int) (wait % 1000000));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            lastFrame = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            onGlThread(() -> {
                // AndroidGraphics takes delta time from lastFrameTime; backdating it by one frame
                // makes each delta 20 ms however long the host took, where a phone's delta follows
                // real elapsed time.
                ReflectionHelpers.setField(graphics, "lastFrameTime", System.nanoTime() - FRAME.toNanos());
                graphics.onDrawFrame((GL10) gl);
            });
            // Runs what the frame posted to the main thread, such as runOnUiThread work, before
            // the next step reads the display.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void waitSeconds(double seconds) {
        frames((int) Math.round(seconds * 1000 / FRAME.toMillis()));
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    private void touch(int action, float x, float y) {
        // On a phone the dialog's window would take this touch; here it would reach the game view
        // behind it, so touches are refused until press or back closes the dialog.
        if (action == MotionEvent.ACTION_DOWN && !dialogs().isEmpty()) {
            throw new IllegalStateException("a dialog is in front: press one of its buttons or back");
        }
        long now = SystemClock.uptimeMillis();
        downTime = action == MotionEvent.ACTION_DOWN ? now : downTime;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }

    /** The back key goes to the dialog in front, else to the activity's window (the game view has focus). */
    public void back() {
        List<Dialog> dialogs = dialogs();
        Window.Callback target = dialogs.isEmpty() ? activity : dialogs.get(dialogs.size() - 1);
        long now = SystemClock.uptimeMillis();
        target.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        target.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        frames(1);
    }

    /** Clicks the button (or check box) with this text in the dialog in front. */
    public void press(String text) {
        for (TextView view : front()) {
            if (view.isClickable() && !(view instanceof EditText) && view.getText().toString().equalsIgnoreCase(text)) {
                view.performClick();
                frames(1);
                return;
            }
        }
        throw new IllegalArgumentException("no dialog button \"" + text + "\"");
    }

    /** Types this text into the text field of the dialog in front, where a keyboard puts it: after what is there. */
    public void type(String text) {
        for (TextView view : front()) {
            if (view instanceof EditText) {
                view.requestFocus();
                view.append(text);
                frames(1);
                return;
            }
        }
        throw new IllegalArgumentException("no text field in a dialog in front");
    }

    private static List<TextView> front() {
        List<Dialog> dialogs = dialogs();
        return dialogs.isEmpty() ? new ArrayList<>()
                : texts(dialogs.get(dialogs.size() - 1).getWindow().getDecorView(), new ArrayList<>());
    }

    /** Ends the activity the way finishing does on a phone: pause, stop, destroy, with frames drawn meanwhile. */
    public void finish() {
        activity.finish();
        AtomicBoolean done = new AtomicBoolean();
        // libGDX's AndroidGraphics pause and destroy wait for onDrawFrame on the GL thread to
        // acknowledge them, so frames keep being drawn here until the lifecycle calls return, or
        // they would block.
        Future<?> frames = glThread.submit(() -> {
            while (!done.get()) {
                graphics.onDrawFrame((GL10) gl);
                Thread.yield();
            }
        });
        try {
            controller.pause().stop().destroy();
        } finally {
            done.set(true);
            get(frames);
            glThread.shutdown();
        }
    }

    /**
     * What the display shows: the screen's class, its stage's buttons (id or name or label, bounds in tap
     * coordinates), the dialogs showing (texts, text fields, buttons), and the toast and started activities since the last look.
     */
    public String display() {
        StringBuilder out = new StringBuilder();
        Object listener = Gdx.app.getApplicationListener();
        Object screen = listener instanceof Game && ((Game) listener).getScreen() != null
                ? ((Game) listener).getScreen() : listener;
        out.append("screen ").append(screen.getClass().getName()).append('\n');
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Stage.class.isAssignableFrom(field.getType())) {
                    Stage stage = (Stage) ReflectionHelpers.getField(screen, field.getName());
                    if (stage != null) {
                        buttons(stage, stage.getRoot(), out);
                    }
                }
            }
        }
        for (Dialog dialog : dialogs()) {
            out.append("dialog\n");
            for (TextView view : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) {
                out.append(view instanceof EditText ? "  field \"" : view.isClickable() ? "  button \"" : "  text \"")
                        .append(view.getText()).append('"');
                if (view instanceof CompoundButton) {
                    out.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
                }
                out.append('\n');
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            out.append("intent ").append(describe(intent)).append('\n');
        }
        return out.toString();
    }

    private void buttons(Stage stage, Group group, StringBuilder out) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) {
                continue;
            }
            if (actor instanceof Button) {
                Object id = null;
                try {
                    id = ReflectionHelpers.getField(actor, "id");
                } catch (RuntimeException e) {
                    // no id field: the user object or name tells the button
                }
                id = id != null ? id : actor.getUserObject() != null ? actor.getUserObject() : actor.getName();
                Vector2 a = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(0, 0)));
                Vector2 b = stage.stageToScreenCoordinates(
                        actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight())));
                out.append("button").append(id != null ? " " + id : "");
                Label label = label((Button) actor);
                if (label != null) {
                    out.append(" \"").append(label.getText()).append('"');
                }
                out.append(String.format(" x=%d..%d y=%d..%d%n", Math.round(Math.min(a.x, b.x)),
                        Math.round(Math.max(a.x, b.x)), Math.round(Math.min(a.y, b.y)), Math.round(Math.max(a.y, b.y))));
            } else if (actor instanceof Group) {
                buttons(stage, (Group) actor, out);
            }
        }
    }

    private static Label label(Group group) {
        for (Actor actor : group.getChildren()) {
            Label label = actor instanceof Label ? (Label) actor : actor instanceof Group ? label((Group) actor) : null;
            if (label != null) {
                return label;
            }
        }
        return null;
    }

    private static List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView && view.isShown()
                && (view instanceof EditText || ((TextView) view).getText().length() > 0)) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            out.append(" data=").append(intent.getData());
        }
        if (intent.getType() != null) {
            out.append(" type=").append(intent.getType());
        }
        if (intent.getComponent() != null) {
            out.append(" component=").append(intent.getComponent().getClassName());
        }
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            out.append(' ').append(key).append('=').append(value instanceof Intent
                    ? "[" + describe((Intent) value) + "]" : value);
        }
        return out.toString();
    }

    private void onGlThread(Runnable work) {
        get(glThread.submit(work));
    }

    private static void get(Future<?> future) {
        try {
            future.get();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new IllegalStateException(e.getCause());
        }
    }
}
