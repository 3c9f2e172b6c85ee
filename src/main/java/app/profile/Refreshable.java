/*
 * Contract for objects that expose a single no-argument refresh operation.
 */
package app.profile;

public interface Refreshable {

    void refresh();

}
