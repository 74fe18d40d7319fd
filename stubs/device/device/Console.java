// Stands in for the phone in a person's hand: starts the start activity (property "activity") on the
// device stand-in, reads commands from standard input and prints the display after each one.
// Commands: tap x y | drag x1 y1 x2 y2 | back | wait seconds | press <dialog button text> | type <text>;
// end of input quits.
package device;

import com.badlogic.gdx.backends.android.AndroidApplication;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Console {
    public static void main(String[] args) {
        // JUnitCore runs run() under RobolectricTestRunner, which gives it Robolectric's Android;
        // the exit code is 1 when run() threw.
        Result result = new JUnitCore().run(Console.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Device device = Device.start(Class.forName(System.getProperty("activity", "com.inkling.mobstory.MainActivity"))
                .asSubclass(AndroidApplication.class));
        System.out.print(device.display());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "tap":
                        device.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                        break;
                    case "drag":
                        device.drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]),
                                Float.parseFloat(words[3]), Float.parseFloat(words[4]));
                        break;
                    case "back":
                        device.back();
                        break;
                    case "wait":
                        device.waitSeconds(Double.parseDouble(words[1]));
                        break;
                    case "press":
                        device.press(line.trim().substring(5).trim());
                        break;
                    case "type":
                        device.type(line.trim().substring(4).trim());
                        break;
                    default:
                        // An unknown command prints this list and then skips the display and the
                        // finishing check.
                        System.out.println("commands: tap x y | drag x1 y1 x2 y2 | back | wait seconds | press text | type text");
                        continue;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                System.out.println("error: " + e);
            }
            System.out.print(device.display());
            if (device.activity.isFinishing()) {
                System.out.println("activity finished");
                break;
            }
        }
        device.finish();
    }
}
