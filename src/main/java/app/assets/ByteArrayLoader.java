/*
 * Reads a whole file into a byte array for a libGDX AssetManager. loadAsync, the manager's
 * background step, reads the bytes into a field, and the following loadSync hands them over and
 * clears the field; no dependencies are declared and the parameter type carries no options.
 */
package app.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class ByteArrayLoader extends AsynchronousAssetLoader<byte[], ByteArrayLoader.ByteArrayLoaderParameters> {

  /**
   * Carries the bytes from loadAsync to the loadSync call for the same asset.
   */
  private byte[] bytes;

  public ByteArrayLoader(FileHandleResolver resolver) {
    super(resolver);
  }

  @Override
  public void loadAsync(AssetManager manager, String fileName, FileHandle file, ByteArrayLoaderParameters parameters) {
    bytes = null;
    bytes = file.readBytes();
  }

  @Override
  public byte[] loadSync(AssetManager manager, String fileName, FileHandle file, ByteArrayLoaderParameters parameter) {
    byte[] result = bytes;
    // Clearing the field drops the loader's own reference, so only the manager keeps the array.
    bytes = null;
    return result;
  }

  @Override
  public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ByteArrayLoaderParameters parameter) {
    return null;
  }

  static public class ByteArrayLoaderParameters extends AssetLoaderParameters<byte[]> {
  }

}
