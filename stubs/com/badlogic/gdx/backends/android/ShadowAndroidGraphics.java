/*
 * Stand-in for the device's GL renderer (EGL, the GL thread and the GPU), which Robolectric does
 * not have: a Robolectric shadow of libGDX's AndroidGraphics. It reports OpenGL ES 2.0, installs a
 * GL20 that draws nothing (NoopGL), and drives the application listener's create, resize and
 * render on the main looper, one frame every FRAME_MS, on an 800x480 surface.
 */
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.GLVersion;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;
    public static final long FRAME_MS = 16;

    @RealObject
    private AndroidGraphics graphics;
    private GL10 gl10;
    private Handler handler;
    private boolean started;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (graphics.running) {
                graphics.onDrawFrame(gl10);
            }
            handler.postDelayed(this, FRAME_MS);
        }
    };

    /** The stand-in screen has no cutout: the safe area is the whole surface. */
    @Implementation
    protected void updateSafeAreaInsets() {
    }

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void setupGL(GL10 gl) {
        GL20 gl20 = (GL20) NoopGL.create();
        graphics.glVersion = new GLVersion(Application.ApplicationType.Android, "OpenGL ES 2.0", "", "");
        graphics.gl20 = gl20;
        Gdx.gl = gl20;
        Gdx.gl20 = gl20;
    }

    @Implementation
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        graphics.setupGL(gl);
        graphics.updatePpi();
        graphics.lastFrameTime = System.nanoTime();
    }

    /**
     * The first resume of the activity brings the surface: created, sized, then one frame after
     * another until the graphics are destroyed.
     */
    @Implementation
    public void onResumeGLSurfaceView() {
        if (started) {
            return;
        }
        started = true;
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                gl10 = (GL10) NoopGL.create();
                graphics.onSurfaceCreated(gl10, null);
                graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
                handler.post(frame);
            }
        });
    }

    /**
     * Pauses the listener at once (the GL thread would do it on its next frame).
     */
    @Implementation
    protected void pause() {
        synchronized (graphics.synch) {
            if (!graphics.running) {
                return;
            }
            graphics.running = false;
            graphics.pause = true;
        }
        graphics.onDrawFrame(gl10);
    }

    /**
     * Disposes the listener at once and stops the frames.
     */
    @Implementation
    protected void destroy() {
        synchronized (graphics.synch) {
            graphics.running = false;
            graphics.destroy = true;
        }
        if (gl10 != null) {
            graphics.onDrawFrame(gl10);
        }
        started = false;
    }
}
