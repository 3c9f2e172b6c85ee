/*
 * Base for file helpers that create, copy and delete files and open a DatabaseHandle. Subclasses
 * decide where files live and how databases open, and copyWithSuffix builds its copy through
 * createFile and libGDX FileHandle.copyTo.
 */
package app.profile;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;

public abstract class DatabaseFileHelper {

    /**
     * Returns the text from the last dot onward, dot included, or an empty string when the name
     * has no dot: "save.db" gives ".db" and "a.tar.gz" gives ".gz".
     */
    protected static String getExtension(File file) {
        String name = file.getName();
        int dotPos = name.lastIndexOf(".");
        String ext = "";
        if (dotPos != -1) ext = name.substring(dotPos);
        return ext;
    }

    public File copyWithSuffix(File source) {
        String extension = getExtension(source);
        String name = source.getName();
        // Strips the extension so the suffix lands before it: "save.db" becomes "save_copy.db" and
        // "data" becomes "data_copy".
        name = name.substring(0, name.length() - extension.length());
        File result = createFile(name + "_copy" + extension);
        FileHandle sourceHandle = new FileHandle(source);
        FileHandle targetHandle = new FileHandle(result);
        sourceHandle.copyTo(targetHandle);
        return result;
    }

    public abstract boolean isReady();

    public abstract File createFile(String name);

    public abstract DatabaseHandle openDatabase(String path);

    public abstract void deleteFile(File file);

}
