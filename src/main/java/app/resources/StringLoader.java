/*
 * Loads a text file as a String asset for AssetManager, reading and trimming it in loadAsync and
 * handing it over in loadSync.
 */
package app.resources;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import app.logging.Log;

public class StringLoader extends AsynchronousAssetLoader<String, StringLoader.StringLoaderParameters> {

	/**
	 * Carries the text from loadAsync to the loadSync call that follows it.
	 */
	private String text;

	public StringLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, StringLoaderParameters parameter) {
		// Cleared first, so a missing or unreadable file gives a null asset instead of the
		// previous file's text.
		text = null;
		Log.info("Reading file: " + file.path());
		if (file.exists()) {
			try {
				// Uses the parameter's encoding when one is given, otherwise UTF-8, and trims
				// leading and trailing whitespace.
				text = file.readString(parameter != null ? parameter.encoding : "UTF-8").trim();
			} catch (Exception e) {
				Log.error("Unable to setRead file: " + file.path(), e);
			}
		} else {
			Log.warn("File not found: " + file.path());
		}
	}

	@Override
	public String loadSync(AssetManager manager, String fileName, FileHandle file, StringLoaderParameters parameter) {
		final String result = text;
		// Cleared after handing over, so the loader does not keep the text.
		text = null;
		return result;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, StringLoaderParameters parameter) {
		return null;
	}

	public static class StringLoaderParameters extends AssetLoaderParameters<String> {

		public String encoding = "UTF-8";

	}

}
