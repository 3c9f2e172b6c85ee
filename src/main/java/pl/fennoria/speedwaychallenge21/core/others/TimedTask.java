package pl.fennoria.speedwaychallenge21.core.others;

import java.util.Timer;

public class TimedTask {
    public TimedTask(long delayMillis) {
        // A daemon Timer's thread does not keep the JVM running.
        this(delayMillis, new Timer(true));
    }

    public TimedTask(long delayMillis, Timer timer) {
        // the arguments are not used
    }

}
