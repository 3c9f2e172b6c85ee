/*
 * Callbacks reporting that an item was selected or toggled, each with an int and a flag.
 */
package app.online;

public interface ItemStateListener {

   void onItemSelected(int fileId, boolean fileStatus);

   void onItemToggled(int type, boolean status);
}
