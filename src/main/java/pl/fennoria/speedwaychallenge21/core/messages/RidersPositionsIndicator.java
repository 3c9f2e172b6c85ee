/*
 * Wraps a single IndexedGameStateDto. writeObject delegates its encoding to stream.writeObject,
 * and the stream constructor rebuilds it with the IndexedGameStateDto stream constructor, so those
 * two must agree on the layout.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class RidersPositionsIndicator extends OnlineMessage {
    private IndexedGameStateDto indexedGameStateDto;

    public RidersPositionsIndicator(IndexedGameStateDto indexedGameStateDto) {
        this.indexedGameStateDto = indexedGameStateDto;
    }

    public IndexedGameStateDto getIndexedGameStateDto() {
        return indexedGameStateDto;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeObject(indexedGameStateDto);
    }

    protected RidersPositionsIndicator(DataInputWithArray stream) throws IOException {
        super(stream);
        indexedGameStateDto = new IndexedGameStateDto(stream);
    }
}
