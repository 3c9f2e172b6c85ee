/*
 * Runs delayed Runnables against a clock in seconds that advance moves forward; the clock can also
 * be read or set in milliseconds. Due tasks run from advance in insertion order and are removed
 * once runIfDue reports they ran.
 */
package app.physics;

import java.util.ArrayList;

public class TaskScheduler {
  private ArrayList<ScheduledTask> tasks = new ArrayList<>();
  private float elapsed;

  public void schedule(Runnable vTask, float vSecondsDelay) {
    ScheduledTask task = new ScheduledTask(vTask, elapsed, vSecondsDelay);
    tasks.add(task);
  }

  public void cancelAll() {
    tasks.clear();
  }

  public float getElapsedMillis() {
    return elapsed * 1000f;
  }

  public void setElapsed(float vElapsedMillis) {
    this.elapsed = vElapsedMillis * 0.001f;
  }

  public void advance(float vDelta) {
    elapsed += vDelta;

    for (int i = 0; i < tasks.size(); i++) {
      ScheduledTask task = tasks.get(i);
      if (task.runIfDue(elapsed)) {
        task.cancel();
        // Stepping i back re-checks the slot that the next task shifted into after the removal.
        tasks.remove(i);
        i--;
      }
    }
  }
}
