/*
 * Callback told whether a requested profile backup succeeded.
 */
package app.online;

public interface BackupListener {
	void onBackupResult(boolean success);
}
