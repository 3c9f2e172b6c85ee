/*
 * A snapshot of every rider's position, orientation and velocity, held as five parallel float
 * arrays indexed by rider. Callers read a rider's values through the indexed getters, and
 * writeObject and the stream constructor move the five arrays in a fixed order. equals and
 * hashCode compare the array contents, so two snapshots with the same numbers count as equal.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;
import java.util.Arrays;

public class GameStateDto implements WritableObject {
    private float[] positionsX;
    private float[] positionsY;
    private float[] orientations;
    private float[] velocitiesX;
    private float[] velocitiesY;

    /**
     * The arrays are stored by reference, so they are shared with the caller, for example with
     * buffers reused from GameStateDtoCache.
     */
    public GameStateDto(float[] positionsX, float[] positionsY,
                        float[] orientations, float[] velocitiesX, float[] velocitiesY) {
        this.positionsX = positionsX;
        this.positionsY = positionsY;
        this.orientations = orientations;
        this.velocitiesX = velocitiesX;
        this.velocitiesY = velocitiesY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GameStateDto.class != o.getClass()) return false;
        GameStateDto that = (GameStateDto) o;
        // Arrays.equals on floats compares bit patterns, so NaN equals NaN while 0.0f and -0.0f
        // differ.
        if (!Arrays.equals(positionsX, that.positionsX)) return false;
        if (!Arrays.equals(positionsY, that.positionsY)) return false;
        if (!Arrays.equals(orientations, that.orientations)) return false;
        if (!Arrays.equals(velocitiesX, that.velocitiesX)) return false;
        return Arrays.equals(velocitiesY, that.velocitiesY);
    }

    /**
     * riderId is an array index from 0 up to getRidersCount() - 1; anything outside that range
     * throws ArrayIndexOutOfBoundsException.
     */
    public float getRiderOrientation(int riderId) {
        return orientations[riderId];
    }

    public float getRiderPositionX(int riderId) {
        return positionsX[riderId];
    }

    public float getRiderPositionY(int riderId) {
        return positionsY[riderId];
    }

    public float getRiderVelocityX(int riderId) {
        return velocitiesX[riderId];
    }

    public float getRiderVelocityY(int riderId) {
        return velocitiesY[riderId];
    }

    /**
     * Only the orientations array is measured, so the count holds for every array only while all
     * five arrays have the same length.
     */
    public int getRidersCount() {
        return orientations.length;
    }

    @Override
    public int hashCode() {
        // Combines the five content hashes with the usual multiply-by-31 scheme, so it agrees with
        // equals.
        int result = Arrays.hashCode(positionsX);
        result = 31 * result + Arrays.hashCode(positionsY);
        result = 31 * result + Arrays.hashCode(orientations);
        result = 31 * result + Arrays.hashCode(velocitiesX);
        result = 31 * result + Arrays.hashCode(velocitiesY);
        return result;
    }

    /**
     * An overload taking a rider index, not an override of Object.toString; it formats one rider
     * as "posX: …, posY: …, or: …, velX: …, velY: …" with a trailing space.
     */
    public String toString(int riderId) {
        StringBuilder sb = new StringBuilder();
        sb.append("posX: ");
        sb.append(positionsX[riderId]);
        sb.append(", posY: ");
        sb.append(positionsY[riderId]);
        sb.append(", or: ");
        sb.append(orientations[riderId]);
        sb.append(", velX: ");
        sb.append(velocitiesX[riderId]);
        sb.append(", velY: ");
        sb.append(velocitiesY[riderId]);
        sb.append(" ");
        return sb.toString();
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        // The order here must match the stream constructor exactly: positions, orientation, then
        // velocities.
        dos.writeFloatArray(positionsX);
        dos.writeFloatArray(positionsY);
        dos.writeFloatArray(orientations);
        dos.writeFloatArray(velocitiesX);
        dos.writeFloatArray(velocitiesY);
    }

    /**
     * This class implements WritableObject directly, so there is no base constructor to call
     * before reading the arrays.
     */
    protected GameStateDto(DataInputWithArray dis) throws IOException {
        positionsX = dis.readFloatArray();
        positionsY = dis.readFloatArray();
        orientations = dis.readFloatArray();
        velocitiesX = dis.readFloatArray();
        velocitiesY = dis.readFloatArray();
    }
}
