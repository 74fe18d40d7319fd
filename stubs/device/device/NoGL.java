// Stands in for the device's OpenGL ES 2.0 driver (GL20 for libGDX, GL10 for AndroidGraphics' surface
// callbacks). Nothing is drawn: shaders compile, programs link, every object gets a fresh id.
package device;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;

public class NoGL {
    private static int ids;

    public static Object create() {
        // glIs* queries give false even for objects made here, unlike OpenGL ES, which gives true
        // for a live object.
        return Proxy.newProxyInstance(NoGL.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
                (proxy, method, args) -> {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof IntBuffer) {
                    IntBuffer buffer = (IntBuffer) arg;
                    int count = name.startsWith("glGen") ? (Integer) args[0] : 1;
                    // Active uniform and attribute counts read 0, and every other integer query
                    // reads 1, so shader compile and program link status report success.
                    boolean none = args[1] instanceof Integer && ((Integer) args[1] == GL20.GL_ACTIVE_UNIFORMS
                            || (Integer) args[1] == GL20.GL_ACTIVE_ATTRIBUTES);
                    for (int i = 0; i < count; i++) {
                        buffer.put(buffer.position() + i, name.startsWith("glGen") ? ++ids : none ? 0 : 1);
                    }
                }
            }
            if (name.equals("glGetString")) {
                return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
            } else if (type == String.class) {
                return "";
            } else if (name.equals("glGetError")) {
                return GL20.GL_NO_ERROR;
            } else if (name.equals("glCheckFramebufferStatus")) {
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            } else if (type == int.class) {
                return ++ids;
            } else if (type == boolean.class) {
                return false;
            } else if (type == float.class) {
                return 0f;
            } else if (type == long.class) {
                return 0L;
            }
            return null;
        });
    }
}
