/*
 * Upload callbacks. DiagnosticFileSender passes bytes sent and total, then the file name.
 */
package app.online;

public interface SendProgressListener {
   void onProgress(int progress, int total);

   void onComplete(String message);
}
