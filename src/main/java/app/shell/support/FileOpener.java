package app.shell.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import app.profile.DatabaseFileHelper;
import app.database.AndroidDatabase;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;

/**
 * Manages external operations on files in the shell app.
 */
public class FileOpener extends DatabaseFileHelper {

    /** Keeps Android context for operations. */
    private Context context;

    /**
     * Instantiates a new class.
     * @param context - Android {@link Context}
     */
    public FileOpener(Context context) {
        this.context = context;
    }

    /**
     * Finds mime type for a file.
     * @param extension - file extension with dot
     * @return mime type
     */
    private static String mimeTypeFor(String extension) {
        String mime = "*/*";
        if (extension.equals(".doc") || extension.equals(".docx")) {
            // Word document
            mime = "application/msword";
        } else if (extension.equals(".pdf")) {
            // PDF file
            mime = "application/pdf";
        } else if (extension.equals(".ppt") || extension.equals(".pptx")) {
            // Powerpoint file
            mime = "application/vnd.ms-powerpoint";
        } else if (extension.equals(".xls") || extension.equals(".xlsx")) {
            // Excel file
            mime = "application/vnd.ms-excel";
        } else if (extension.equals(".zip") || extension.equals(".rar")) {
            // Archive file
            mime = "application/zip";
        } else if (extension.equals(".rtf")) {
            // RTF file
            mime = "application/rtf";
        } else if (extension.equals(".wav") || extension.equals(".mp3")) {
            // Audio file
            mime = "audio/x-wav";
        } else if (extension.equals(".gif")) {
            // GIF file
            mime = "image/gif";
        } else if (extension.equals(".jpg") || extension.equals(".jpeg") || extension.equals(".png")) {
            // JPG or PNG file
            mime = "image/jpeg";
        } else if (extension.equals(".txt")) {
            // Text file
            mime = "text/plain";
        } else if (extension.equals(".3gp") || extension.equals(".mpg") || extension.equals(".mpeg"
        ) || extension.equals(".mpe") || extension.equals(".mp4") || extension.equals(".avi")) {
            // Video files
            mime = "video/*";
        }

        return mime;
    }

    @Override
    public File createFile(String name) {
        // getExternalFilesDir returns null when shared storage is unavailable; the File is then
        // just the relative name.
        return new File(context.getExternalFilesDir(null), name);
    }

    @Override
    public DatabaseHandle openDatabase(String name) {
        return new AndroidDatabase(context, name);
    }

    /**
     * Hands the file to another app for viewing; nothing is removed here.
     */
    @Override
    public void deleteFile(File file) {
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        String extension = getExtension(file);
        String mime = mimeTypeFor(extension);
        // The authority must match the FileProvider declared for this package, e.g. package
        // "app.x" plus the suffix. getUriForFile throws IllegalArgumentException for a file
        // outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".pl.fennoria.provider", file);
        openIntent.setDataAndType(uri, mime);
        // Without this grant the receiving app cannot read the content URI.
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Throws ActivityNotFoundException when no installed app handles the URI and mime type.
        context.startActivity(openIntent);
    }

    @Override
    public boolean isReady() {
        return true;
    }

}
