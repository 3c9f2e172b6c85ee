package stubs.phone;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.pay.android.googlebilling.PaidProducts;

/**
 * Part of the stand-in for the phone's GPU and GL thread: tests that start the game through
 * GameRunner extend this class, which runs them under Robolectric with the shadow of
 * AndroidGraphics.checkGL20 (libGDX's Android backend is instrumented for it, and so follows
 * Robolectric's clock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public abstract class PhoneTest {

    /** The billing stand-in's paid products live as long as the sandbox: no test hands them on. */
    @After
    public void nothingPaidAfterwards() {
        PaidProducts.set();
    }
}
