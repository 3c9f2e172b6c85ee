/*
 * Decodes a length-prefixed binary record into a grid of cells placed at an origin, with three
 * byte layers, and answers point queries on them. A position becomes a cell index by subtracting
 * the origin and dividing by the cell size. The stored byte is scaled down by 100, and positions
 * off the grid read as 0.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.track;

import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Provides access to track field data read from a binary format.
 *
 */
public class TrackField {
  private float originX;

  private float originY;

  private int rows;

  private int columns;

  private float cellSize;

  /**
   * One of three layers of rows times columns bytes, filled from the record in the order surface,
   * grip, friction.
   */
  private byte[][] surface;

  private byte[][] grip;

  private byte[][] friction;

  /**
   * The int at index is the record's full length, counting that int itself, because the copy
   * starts at index. The constructor therefore gets the record starting at offset 0.
   */
  public static TrackField fromBytes(byte[] bArray, int index){
    int size = GeometryCodec.readInt(bArray, index);
    byte[] newArray = new byte[size];
    System.arraycopy(bArray, index, newArray, 0, size);
    return new TrackField(newArray);
  }

  public TrackField(byte[] bArray){
    int index = 0;
    // Fields are read in a fixed order: length, originX, originY, rows, columns, cellSize, then
    // the three layers row by row. Each read advances index by that value's byte width.
    int size = GeometryCodec.readInt(bArray, index);
    index += GeometryCodec.intByteSize(size);
    if (size > bArray.length){
      throw new GdxRuntimeException("Track field from byte array - bArray to small!");
    }
    originX = GeometryCodec.readFloat(bArray, index);
    index += GeometryCodec.floatByteSize(originX);
    originY = GeometryCodec.readFloat(bArray, index);
    index += GeometryCodec.floatByteSize(originY);
    rows = GeometryCodec.readInt(bArray, index);
    index += GeometryCodec.intByteSize(rows);
    columns = GeometryCodec.readInt(bArray, index);
    index += GeometryCodec.intByteSize(columns);
    cellSize = GeometryCodec.readFloat(bArray, index);
    index += GeometryCodec.floatByteSize(cellSize);

    surface = new byte[rows][columns];
    for (int i = 0; i < rows; i++){
      System.arraycopy(bArray, index, surface[i], 0, columns);
      index += columns;
    }

    grip = new byte[rows][columns];
    for (int i = 0; i < rows; i++){
      System.arraycopy(bArray, index, grip[i], 0, columns);
      index += columns;
    }

    friction = new byte[rows][columns];
    for (int i = 0; i < rows; i++){
      System.arraycopy(bArray, index, friction[i], 0, columns);
      index += columns;
    }
  }

  /**
   * Rounds down, so with originX 0 and cellSize 2, x = -1.5 gives column -1, not 0.
   */
  private int toColumn(float x){
    return (int)Math.floor((x - originX) / cellSize);
  }

  private int toRow(float y){
    return (int)Math.floor((y - originY) / cellSize);
  }

  private static float toFloat(byte b){
    // Bytes hold hundredths, so 50 gives 0.5 and -128 gives -1.28.
    return (float)b / 100f;
  }

  /**
   * The first index is checked against the outer array length and the second against the inner
   * one, matching grid[column][row] in valueAt. With an empty outer array the first comparison
   * already returns true, so surface[0] is never read.
   */
  private static boolean isOutOfBounds(int column, int row, byte[][] surface){
    return column < 0 || row < 0 || column >= surface.length || row >= surface[0].length;
  }

  public float valueAt(float x, float y){
    return valueAt(x, y, surface);
  }

  public float gripAt(float x, float y){
    return valueAt(x, y, grip);
  }

  public float frictionAt(float x, float y){
    return valueAt(x, y, friction);
  }

  private float valueAt(float x, float y, byte[][] grid){
    int column = toColumn(x);
    int row = toRow(y);
    // Cells off the grid yield 0 instead of an exception, including negative cells from floor
    // rounding.
    if (isOutOfBounds(column, row, grid)){
      return 0f;
    }
    return toFloat(grid[column][row]);
  }

  /**
   * Sums the header byte widths plus three layers of rows times columns bytes, so a 4 by 5 grid
   * adds 60 bytes.
   */
  public int getSerializedSize() {
    int size = 0;
    size = size + GeometryCodec.intByteSize(size);
    size = size + GeometryCodec.floatByteSize(originX);
    size = size + GeometryCodec.floatByteSize(originY);
    size = size + GeometryCodec.intByteSize(rows);
    size = size + GeometryCodec.intByteSize(columns);
    size = size + GeometryCodec.floatByteSize(cellSize);
    size = size + rows * columns;
    size = size + rows * columns;
    size = size + rows * columns;
    return size;
  }
}
