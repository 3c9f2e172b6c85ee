package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * Additional class compressing information stored in single portion of GameStateDto
 * Every coordinate is encoded as short with 2 digits after floating point
 * so range from -327.68 to 327.67
 */
public class GameStateDtoCompressed implements WritableObject {
  /**
   * Holds compressed information about every single portion of every single rider
   * every set of 5 shorts contain PosX, PosY, Orientation, VelocityX and velocityY
   */
  private short[] packedValues;

  /**
   * Only built by compressGameStateDto or the stream constructor, so packedValues always keeps the
   * five-shorts-per-rider layout.
   */
  private GameStateDtoCompressed(short[] packedValues) {
    this.packedValues = packedValues;
  }

  /**
   * Produces compressed version of gameStateDto
   *
   * @param gameStateDto not null object containing as many riders as needed to be send over to client
   * @return valid GameStateDtoCompressed object keeping same information as gameStateDto
   */
  public static GameStateDtoCompressed compressGameStateDto(GameStateDto gameStateDto) {
    int ridersCount = gameStateDto.getRidersCount();
    // Five shorts per rider, e.g. 3 riders give 15 shorts.
    short[] packedValues = new short[ridersCount * 5];

    // j advances by 5 per rider, so at the start of each pass it equals i * 5, the offset the
    // decoder reads from.
    for (int i = 0, j = 0; i < ridersCount; i++) {
      packedValues[j++] = encodeFixedPoint(gameStateDto.getRiderPositionX(i));
      packedValues[j++] = encodeFixedPoint(gameStateDto.getRiderPositionY(i));
      packedValues[j++] = encodeFixedPoint(gameStateDto.getRiderOrientation(i));
      packedValues[j++] = encodeFixedPoint(gameStateDto.getRiderVelocityX(i));
      packedValues[j++] = encodeFixedPoint(gameStateDto.getRiderVelocityY(i));
    }
    return new GameStateDtoCompressed(packedValues);
  }

  public GameStateDto decompressGameStateDto() {
    // Integer division drops any trailing values that do not form a whole group of five.
    int ridersCount = packedValues.length / 5;

    float[] positionX = new float[ridersCount];
    float[] positionY = new float[ridersCount];
    float[] orientation = new float[ridersCount];
    float[] velocityX = new float[ridersCount];
    float[] velocityY = new float[ridersCount];

    for (int i = 0; i < ridersCount; i++) {
      positionX[i] = decodeFixedPoint(packedValues[i * 5]);
      positionY[i] = decodeFixedPoint(packedValues[i * 5 + 1]);
      orientation[i] = decodeFixedPoint(packedValues[i * 5 + 2]);
      velocityX[i] = decodeFixedPoint(packedValues[i * 5 + 3]);
      velocityY[i] = decodeFixedPoint(packedValues[i * 5 + 4]);
    }

    return new GameStateDto(positionX, positionY, orientation, velocityX, velocityY);
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    out.writeShortArray(packedValues);
  }

  protected GameStateDtoCompressed(DataInputWithArray in) throws IOException {
    packedValues = in.readShortArray();
  }

  private static short encodeFixedPoint(float value) // 2 digits after period
  {
    // The cast truncates toward zero: 1.239 becomes 123 and is read back as 1.23, and -1.239
    // becomes -123.
    return (short) (value * 100);
  }

  private float decodeFixedPoint(short fixedPoint) {
    return fixedPoint * 0.01f;
  }
}
