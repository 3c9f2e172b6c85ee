package pl.fennoria.speedwaychallenge21.core.others;

import java.util.Timer;

public class TimedTask {
    public TimedTask(long delayMillis) {
        // No Timer is created here, since the arguments are not used.
        this(delayMillis, null);
    }

    public TimedTask(long delayMillis, Timer timer) {
        // the arguments are not used
    }

}
