/*
 * Reads game files through the Android asset manager rather than the file system. Each handle
 * holds a path and a Context. child, parent and sibling derive new handles from that path with the
 * same Context, and exists, length and read query the asset manager by the path string. An empty
 * path stands for the asset root.
 */
package pl.fennoria.speedwaychallenge21.android.assets;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Read-only file handle backed by the Android asset manager.
 */
public class AssetFileHandle extends FileHandle {

    private final Context context;
    private final AssetManager assets;

    /**
     * Creates a new FileHandle to read from the given file. Can only be read from, not written to.
     *
     * @param file The file.
     */
    public AssetFileHandle(Context context, File file) {
        super(file, Files.FileType.Classpath);
        this.context = context;
        this.assets = context.getAssets();
    }

    public AssetFileHandle(Context context, String fileName) {
        this(context, new File(fileName));
    }

    @Override
    public FileHandle child(String name) {
        // The root has an empty path, and new File(new File(""), name) would resolve name against
        // a default directory, giving "/ui" instead of "ui". So the name is used as it is.
        if (file.getPath().length() == 0) return new AssetFileHandle(context, new File(name));
        return new AssetFileHandle(context, new File(file, name));
    }

    @Override
    public boolean exists() {
        // Opening and then closing a stream is the existence test; any IOException counts as
        // missing.
        try {
            assets.open(file.getPath()).close();
            return true;
        } catch (IOException e) {
        }
        return false;
    }


    @Override
    public long length() {
        // Stays -1 whenever openFd or getLength throws, so -1 means the size could not be read.
        long result = -1;
        try {
            AssetFileDescriptor fileDescriptor = assets.openFd(file.getPath());
            result = fileDescriptor.getLength();
            fileDescriptor.close();
        } catch (IOException e) {
        }

        return result;
    }

    @Override
    public FileHandle parent() {
        File parent = file.getParentFile();
        // A top-level path such as "skin.json" has no parent; with the Classpath type set by the
        // constructor it maps to the empty root.
        if (parent == null) {
            if (type == Files.FileType.Absolute)
                parent = new File("/");
            else
                parent = new File("");
        }
        return new AssetFileHandle(context, parent);
    }

    @Override
    public InputStream read() {
        try {
            return assets.open(file.getPath());
        } catch (IOException ex) {
            throw new GdxRuntimeException("File not found: " + file + " (" + "Google Assets" + ")");
        }
    }

    @Override
    public FileHandle sibling(String name) {
        if (file.getPath().length() == 0)
            throw new GdxRuntimeException("Cannot get the sibling of the root.");
        // getParent is null for a top-level file, so "a.png" gets the sibling "b.png", while
        // "ui/a.png" gets "ui/b.png".
        return new AssetFileHandle(context, new File(file.getParent(), name));
    }
}
