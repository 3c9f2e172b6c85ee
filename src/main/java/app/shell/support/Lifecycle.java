package app.shell.support;

import app.profile.StoreObserver;

/**
 * Receives the lifecycle events of the app.
 */
public interface Lifecycle extends StoreObserver {

    /** Called when the application lost foreground */
    public void pause();
    /** Called when the application comes to foreground */
    public void resume();
    /** Called when the application quit */
    public void destroy();

}
