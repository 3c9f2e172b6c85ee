package stubs.phone;

import static org.junit.Assert.assertTrue;

import java.nio.file.Paths;

import org.junit.Test;

/**
 * Part of the stand-in for the phone's GPU and GL thread: the command-line entry.
 * mvn -q -B test -Dtest=RunGame                  a plain start: the splash loads, then the exit
 *                                                the licence check asks for under this host.
 * mvn -q -B test -Dtest=RunGame -Dscript=FILE    a start behind the licence check, then the
 *                                                script's steps (GameRunner.run: frames N, tap
 *                                                TEXT, tapAt X Y, drag, hold, type TEXT, back,
 *                                                restart, realtime on|off, show); a missing
 *                                                target fails the run.
 */
public class RunGame extends PhoneTest {

    /** A plain start ends within this many frames (one minute of the phone's time). */
    private static final int MAX_FRAMES = 3600;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "");
        if (script.isEmpty()) {
            GameRunner runner = GameRunner.start();
            runner.framesUntil(runner::exitAsked, MAX_FRAMES);
            runner.show();
            assertTrue("the start went on for " + MAX_FRAMES + " frames", runner.exitAsked());
        } else {
            GameRunner.startBehindLicenceCheck().run(Paths.get(script));
        }
    }
}
