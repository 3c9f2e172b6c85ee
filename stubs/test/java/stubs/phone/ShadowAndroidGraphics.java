package stubs.phone;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's GPU: libGDX's Android backend asks EGL whether OpenGL ES 2.0 is there,
 * and no host here has EGL's natives. This Robolectric shadow answers yes; GameRunner then hands
 * the backend the stand-in GL of StandInGL.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
