/*
 * Stand-in for the device's OpenGL ES driver (part of the renderer stand-in, see
 * ShadowAndroidGraphics): a GL20 and GL10 that draw nothing.
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hands out fresh names from the glGen and glCreate calls and reports shaders compiled, programs
 * linked and frame buffers complete, so textures, shaders, meshes and frame buffers can be built;
 * every other call does nothing and answers zero.
 */
final class NoopGL {

    private NoopGL() {
    }

    static Object create() {
        final AtomicInteger names = new AtomicInteger(1);
        return Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        IntBuffer out = (IntBuffer) args[2];
                        boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                        out.put(out.position(), ok ? 1 : 0);
                        return null;
                    }
                    if (name.equals("glCheckFramebufferStatus")) {
                        return GL20.GL_FRAMEBUFFER_COMPLETE;
                    }
                    if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                        IntBuffer out = (IntBuffer) args[1];
                        for (int i = 0; i < (Integer) args[0]; i++) {
                            out.put(out.position() + i, names.getAndIncrement());
                        }
                        return null;
                    }
                    if (type == int.class && (name.startsWith("glCreate") || name.startsWith("glGen"))) {
                        return names.getAndIncrement();
                    }
                    if (name.equals("toString")) {
                        return "NoopGL";
                    }
                    if (name.equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    if (name.equals("equals")) {
                        return proxy == args[0];
                    }
                    if (type == String.class) {
                        return "";
                    }
                    if (type == boolean.class) {
                        return Boolean.FALSE;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    if (type == long.class) {
                        return 0L;
                    }
                    if (type == float.class) {
                        return 0f;
                    }
                    return null;
                });
    }
}
