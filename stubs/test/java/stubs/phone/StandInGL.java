/*
 * Answers GL calls with fixed values where a driver would report its state; nothing is drawn or
 * stored.
 */
package stubs.phone;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone's GPU (under Robolectric no host has EGL or a GPU). GL20 and GL10 are
 * plain java.lang.reflect.Proxy objects that draw nothing: glGen* and glCreate* hand out fresh ids,
 * shaders compile and programs link, glGetIntegerv answers a size of 4096, frame buffers are
 * complete, String methods answer "" (GL10: "OpenGL ES 2.0") and every other call does nothing.
 */
public final class StandInGL {

    private StandInGL() {
    }

    public static GL20 gl20() {
        AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if ((name.startsWith("glGen") && !name.equals("glGenerateMipmap")) || name.startsWith("glCreate")) {
                        if (type == int.class)
                            return ids.incrementAndGet();
                        IntBuffer out = (IntBuffer) args[1];
                        for (int i = 0; i < (Integer) args[0]; i++)
                            out.put(out.position() + i, ids.incrementAndGet());
                        return null;
                    }
                    switch (name) {
                    case "glGetShaderiv":
                    case "glGetProgramiv": {
                        int pname = (Integer) args[1];
                        boolean count = pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES
                                || pname == GL20.GL_INFO_LOG_LENGTH;
                        IntBuffer out = (IntBuffer) args[2];
                        // Real GL reports the actual state; here compile and link status always
                        // read 1, and the counts and log length read 0.
                        out.put(out.position(), count ? 0 : 1);
                        return null;
                    }
                    case "glGetIntegerv": {
                        IntBuffer out = (IntBuffer) args[1];
                        // Every pname reads 4096 here, unlike GL, which answers each query with
                        // its own value.
                        out.put(out.position(), 4096);
                        return null;
                    }
                    case "glCheckFramebufferStatus":
                        return GL20.GL_FRAMEBUFFER_COMPLETE;
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        return answer(type, "");
                    }
                });
    }

    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> answer(method.getReturnType(), "OpenGL ES 2.0"));
    }

    private static Object answer(Class<?> type, String text) {
        if (type == String.class)
            return text;
        if (type == int.class)
            return 0;
        if (type == boolean.class)
            return false;
        if (type == float.class)
            return 0f;
        if (type == long.class)
            return 0L;
        return null;
    }
}
