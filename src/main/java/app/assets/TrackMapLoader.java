/*
 * Loads the two map files of a track, a main map ending in "M.map" and an east map ending in
 * "E.map", both named after the track's location, through a private AssetManager that reads them
 * as raw bytes. loadTrack queues both files, and update must then be polled until it returns true.
 * After that, loadMainMap and loadEastMap decode the bytes into a TrackMap and a Track and unload
 * each file. dispose releases the manager and anything still loaded.
 */
package app.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Disposable;

import pl.fennoria.speedwaychallenge21.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackMap;

public class TrackMapLoader implements Disposable {

  private TrackInfo track;
  private final AssetManager assets;

  public TrackMapLoader(FileHandleResolver resolver) {
    // Passing false skips libGDX's default loaders, so the byte[] loader registered below is the
    // only one this manager has.
    assets = new AssetManager(resolver, false);
    assets.setLoader(byte[].class, new ByteArrayLoader(resolver));
  }

  private String getEastMapPath() {
    return "data/trackMaps/" + track.getLocation() + "E.map";
  }

  private String getMainMapPath() {
    return "data/trackMaps/" + track.getLocation() + "M.map";
  }

  /**
   * Returns null when the file is not loaded yet or readDecoded returns false; the asset is
   * unloaded after any decode attempt, so a second call returns null until loadTrack queues the
   * file again.
   */
  public Track loadEastMap() {
    String path = getEastMapPath();
    if (assets.isLoaded(path)) {
      byte[] myBytes = (byte[]) assets.get(path);
      Track track = new Track();
      Track result = track.readDecoded(myBytes, true) ? track : null;
      assets.unload(path);
      return result;
    } else {
      return null;
    }
  }

  public TrackMap loadMainMap() {
    String path = getMainMapPath();
    if (assets.isLoaded(path)) {
      byte[] myBytes = (byte[]) assets.get(path);
      TrackMap track = new TrackMap();
      TrackMap result = track.readDecoded(myBytes, true) ? track : null;
      assets.unload(path);
      return result;
    } else {
      return null;
    }
  }

  @Override
  public void dispose() {
    assets.dispose();
  }

  /**
   * Must run before either load method, because the path helpers read the location from this
   * field.
   */
  public void loadTrack(TrackInfo track) {
    this.track = track;
    assets.load(getMainMapPath(), byte[].class);
    assets.load(getEastMapPath(), byte[].class);
  }

  public boolean update() {
    return assets.update();
  }

}
