/*
 * Reads libGDX Polygon, Polyline and Rectangle values from byte arrays and predicts their encoded
 * sizes. Each shape starts with a four-byte total size, then (for polygons and polylines) a
 * four-byte vertex count and four bytes per float. Readers take a start index but do not return
 * the next one, so callers advance by the matching *ByteSize result.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.track;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class GeometryCodec {

	/**
	 * Example: 8 vertex floats give 4 + 4 + 8 × 4 = 40 bytes.
	 */
	public static int polygonByteSize(Polygon polygon) {
		int size = 0;
		size += intByteSize(0);
		int vertexLength = polygon.getVertices().length;
		size += intByteSize(vertexLength);
		for (float vert : polygon.getVertices()) {
			size += floatByteSize(vert);
		}
		return size;
	}

	public static int polylineByteSize(Polyline polyline) {
		int size = 0;
		size += intByteSize(0); // size for int "polylineByteSize"
		int vertexLength = polyline.getVertices().length;
		size += intByteSize(vertexLength);
		for (float vert : polyline.getVertices()) {
			size += floatByteSize(vert);
		}
		return size;
	}

	/**
	 * Always 4 + 4 × 4 = 20 bytes.
	 */
	public static int rectangleByteSize(Rectangle rectangle) {
		int size = 0;
		size += intByteSize(0); // size for int "rectangleByteSize"
		size += floatByteSize(rectangle.x);
		size += floatByteSize(rectangle.y);
		size += floatByteSize(rectangle.width);
		size += floatByteSize(rectangle.height);
		return size;
	}

	/**
	 * The argument is ignored; every float takes four bytes.
	 */
	public static int floatByteSize(float f) {
		return Float.SIZE / 8;
	}

	public static int intByteSize(int f) {
		return Integer.SIZE / 8;
	}

	public static float readFloat(byte[] bytes, int index) {
		// Float bytes are little-endian: the lowest byte sits at index.
		return Float.intBitsToFloat((bytes[index + 3] & 0xff) << 24 | (bytes[index + 2] & 0xff) << 16 | (bytes[index + 1] & 0xff) << 8 | (bytes[index + 0] & 0xff));
	}

	public static int readInt(byte[] bytes, int index) {
		// Int bytes are big-endian, the reverse of readFloat's order.
		return (bytes[index + 0] & 0xff) << 24 | (bytes[index + 1] & 0xff) << 16 | (bytes[index + 2] & 0xff) << 8 | (bytes[index + 3] & 0xff);
	}

	public static Polygon readPolygon(byte[] bArray, int index) {
		int polygonByteSize = readInt(bArray, index);
		index += intByteSize(polygonByteSize);
		// Compares the stored size against the whole array's length, not the bytes left after
		// index.
		if (polygonByteSize > bArray.length)
			throw new GdxRuntimeException("Polygon from byte array - bArray to small!");
		int size = readInt(bArray, index);
		index += intByteSize(size);
		// size is the float count, e.g. 8 for a four-point polygon, not a point count.
		float[] vertices = new float[size];
		int k = 0;
		while (k < vertices.length) {
			vertices[k] = readFloat(bArray, index);
			k++;
			index += floatByteSize(vertices[k - 1]);
		}
		return new Polygon(vertices);
	}

	public static Polyline readPolyline(byte[] bArray, int index) {
		int polylineByteSize = readInt(bArray, index);
		index += intByteSize(polylineByteSize);
		if (polylineByteSize > bArray.length)
			throw new GdxRuntimeException("Polyline from byte array - bArray to small!");
		int size = readInt(bArray, index);
		index += intByteSize(size);
		float[] vertices = new float[size];
		int k = 0;
		while (k < vertices.length) {
			vertices[k] = readFloat(bArray, index);
			k++;
			index += floatByteSize(vertices[k - 1]);
		}
		return new Polyline(vertices);
	}

	public static Rectangle readRectangle(byte[] bArray, int index) {
		int rectangleByteSize = readInt(bArray, index);
		index += intByteSize(rectangleByteSize);
		if (rectangleByteSize > bArray.length)
			throw new GdxRuntimeException("Rectangle from byte array - bArray to small!");
		float x = readFloat(bArray, index);
		index += floatByteSize(x);
		float y = readFloat(bArray, index);
		index += floatByteSize(y);
		float width = readFloat(bArray, index);
		index += floatByteSize(width);
		float height = readFloat(bArray, index);
		index += floatByteSize(height);
		return new Rectangle(x, y, width, height);
	}

	/**
	 * XOR with 1 undoes itself, so calling this twice restores the bytes.
	 */
	public static void toggleLowBit(byte[] array) {
		for (int i = 0; i < array.length; i++) {
			array[i] ^= 1;
		}
	}
}
