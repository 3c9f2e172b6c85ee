/*
 * Callbacks for a start event and for ticks that carry a long millisecond value.
 */
package app.online;

public interface TimeListener {

   void onStart();

   void onTick(long millis);
}
