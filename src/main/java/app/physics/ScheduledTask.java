package app.physics;

/**
 * One task of a TaskScheduler: it runs once, as soon as the scheduler's elapsed time reaches its
 * start time plus its delay, both in seconds. A cancelled task never runs.
 */
public class ScheduledTask {
  private Runnable task;
  private float start;
  private float delay;
  private boolean cancelled;

  public ScheduledTask(Runnable vTask, float vStart, float vDelay) {
    task = vTask;
    start = vStart;
    delay = vDelay;
  }

  /**
   * Runs the task when it is due and returns true; the caller then drops it.
   */
  public boolean runIfDue(float vElapsed) {
    if (cancelled || vElapsed - start < delay) {
      return false;
    }
    task.run();
    return true;
  }

  public void cancel() {
    cancelled = true;
  }
}
