package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Bundle;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    public static class TestActivity extends AndroidApplication {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            initialize(new TestGame(this), new AndroidApplicationConfiguration());
        }
    }

    static class TestGame extends Game {
        final AndroidApplication activity;
        int tapped, backs;
        float time;

        TestGame(AndroidApplication activity) {
            this.activity = activity;
        }

        @Override
        public void create() {
            setScreen(new TestScreen(this));
        }

        @Override
        public void render() {
            time += Gdx.graphics.getDeltaTime();
            super.render();
        }
    }

    static class IdButton extends Button {
        int id;

        IdButton(int id, Button.ButtonStyle style) {
            super(style);
            this.id = id;
        }
    }

    static class TestScreen extends ScreenAdapter {
        final Stage stage = new Stage(new StretchViewport(240, 160));

        TestScreen(final TestGame game) {
            IdButton plain = new IdButton(7, new Button.ButtonStyle());
            plain.setBounds(20, 100, 50, 20);
            plain.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.tapped = 7;
                }
            });
            TextButton ask = new TextButton("Ask", new TextButton.TextButtonStyle(null, null, null, new BitmapFont()));
            ask.setBounds(120, 10, 100, 40);
            ask.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.activity.runOnUiThread(() -> new AlertDialog.Builder(game.activity).setTitle("Hello")
                            .setMessage("Go on?").setPositiveButton("Yes", null).show());
                }
            });
            stage.addActor(plain);
            stage.addActor(ask);
            Gdx.input.setCatchKey(Input.Keys.BACK, true);
            Gdx.input.setInputProcessor(new InputMultiplexer(stage, new InputAdapter() {
                @Override
                public boolean keyDown(int keycode) {
                    game.backs += keycode == Input.Keys.BACK ? 1 : 0;
                    return true;
                }
            }));
        }

        @Override
        public void render(float delta) {
            stage.act(delta);
            stage.draw();
        }
    }

    @Test
    public void drivesTheGameThroughTouchesKeysAndDialogs() {
        Device device = Device.start(TestActivity.class);
        TestGame game = (TestGame) Gdx.app.getApplicationListener();
        assertEquals("screen device.DeviceTest$TestScreen\n"
                + "button 7 x=40..140 y=80..120\n"
                + "button \"Ask\" x=240..440 y=220..300\n", device.display());

        device.tap(90, 100);
        assertEquals(7, game.tapped);
        device.back();
        assertEquals(1, game.backs);
        assertFalse(device.activity.isFinishing());
        device.waitSeconds(1);
        assertEquals(1.08f, game.time, 0.01f);

        device.tap(300, 250);
        assertTrue(device.display(), device.display().endsWith("dialog\n  text \"Hello\"\n  text \"Go on?\"\n  button \"Yes\"\n"));
        device.press("Yes");
        assertFalse(device.display().contains("dialog"));
        device.finish();
    }
}
