/*
 * Single-method contract for objects that serialize themselves into a DataOutputWithArray.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public interface WritableObject {
	void writeObject(final DataOutputWithArray output) throws IOException;
}
