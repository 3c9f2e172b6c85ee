/*
 * Wraps a TrackField parsed from bytes and answers grip, friction and surface (bump) lookups by 2D
 * position. Lookups need a successful parseBytes first, since that is where track is set.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.track;

import com.badlogic.gdx.math.Vector2;

import app.logging.Log;

/**
 * Provides access to track map data read from a binary format.
 */
public class TrackMap extends ByteArrayReader{
  protected TrackField track;

  private float valueAt(float x, float y){
    return track.valueAt(x, y);
  }

  @Override
  protected boolean parseBytes(byte[] bArray) {
    int index = 0;
    // The outer length prefix is checked against the array, and on failure the error is logged and
    // false is returned. The field record starts right after this prefix.
    int size = GeometryCodec.readInt(bArray, index);
    index += GeometryCodec.intByteSize(size);
    if (size > bArray.length){
      Log.error("Track map from byte array - bArray to small!", null);
      return false;
    }
    track = TrackField.fromBytes(bArray, index);
    track.getSerializedSize();
    return true;
  }

  public float getGripAt(Vector2 pos){
    return track.gripAt(pos.x, pos.y);
  }

  public float getFrictionAt(Vector2 pos){
    return track.frictionAt(pos.x, pos.y);
  }

  public float getBumpAt(Vector2 pos){
    return valueAt(pos.x, pos.y);
  }
}
