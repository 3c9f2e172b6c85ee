/*
 * Flips the low bit of every input byte in place when asked, then hands the array to a subclass
 * parser.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.track;

public abstract class ByteArrayReader {

	protected abstract boolean parseBytes(byte[] bytes);

	public boolean readDecoded(byte[] input, boolean decode) {
		if (decode) {
			GeometryCodec.toggleLowBit(input);
		}
		return parseBytes(input);
	}
}
