/*
 * Pairs a game-time stamp with an orientation and a set of controls, and writes and reads them in
 * one fixed order so a record survives a round trip through the message streams.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class IndexedControlsDto extends IndexedByGameTime implements WritableObject {
    private ControlsDto controlsDto;
    private float orientation;

    public IndexedControlsDto(long timeInMs, float orientation, ControlsDto controlsDto) {
        super(timeInMs);
        this.orientation = orientation;
        this.controlsDto = controlsDto;
    }

    // ------------------------------------------------------------

    public ControlsDto getControlsDto() {
        return controlsDto;
    }

    public float getOrientation() {
        return orientation;
    }

    // ------------------------------------------------------------

    @Override
    public void writeObject(DataOutputWithArray writer) throws IOException {
        // The parent's fields go first, and the reading constructor calls super(reader) before its
        // own reads to match.
        super.writeObject(writer);
        writer.writeFloat(orientation);
        writer.writeObject(controlsDto);
    }

    /**
     * Reads orientation and then the controls, mirroring writeObject field by field; changing the
     * order on one side alone misaligns every later read.
     */
    public IndexedControlsDto(DataInputWithArray reader) throws IOException {
        super(reader);
        orientation = reader.readFloat();
        controlsDto = new ControlsDto(reader);
    }
}
