// Stands in for Android's EGL context handle (android-all's builds a native GLImpl).
// The device stand-in never makes a context current, so there is no GL behind it.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long ctx) {
    }

    public GL getGL() {
        return null;
    }
}
