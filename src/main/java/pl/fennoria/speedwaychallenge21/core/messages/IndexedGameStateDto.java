/*
 * Holds a game-time stamp with a game state kept in compressed form: it compresses once on
 * construction and decompresses when asked.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class IndexedGameStateDto extends IndexedByGameTime {
    private GameStateDtoCompressed compressedState;

    public IndexedGameStateDto(long timeInMs, GameStateDto gameStateDto) {
        super(timeInMs);
        this.compressedState = GameStateDtoCompressed.compressGameStateDto(gameStateDto);
    }

    /**
     * Runs the decompression on every call, and nothing here caches the result.
     */
    public GameStateDto getGameStateDto() {
        return compressedState.decompressGameStateDto();
    }

    // ------------------------------------------------------------

    @Override
    public void writeObject(DataOutputWithArray writer) throws IOException {
        super.writeObject(writer);
        compressedState.writeObject(writer);
    }

    /**
     * Rebuilds the compressed state straight from the stream without decompressing it.
     */
    public IndexedGameStateDto(DataInputWithArray reader) throws IOException {
        super(reader);
        compressedState = new GameStateDtoCompressed(reader);
    }
}
