/*
 * Sends a room name and a set of indexed controls on behalf of a device. The room name goes first
 * as a string, then the controls object is passed to output.writeObject on the same stream.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class UserInputIndicator extends UserMessage {

    private String roomName;
    private IndexedControlsDto indexedControlsDto;

    public UserInputIndicator(String roomName, String uniqueDeviceId, IndexedControlsDto indexedControlsDto) {
        super(uniqueDeviceId);
        this.roomName = roomName;
        this.indexedControlsDto = indexedControlsDto;
    }

    public IndexedControlsDto getIndexedControlsDto() {
        return indexedControlsDto;
    }

    public String getRoomName() {
        return roomName;
    }

    @Override
    public void writeObject(DataOutputWithArray output) throws IOException {
        output.writeUTF(roomName);
        output.writeObject(indexedControlsDto);
    }

    protected UserInputIndicator(DataInputWithArray input) throws IOException {
        super(input);
        this.roomName = input.readUTF();
        // The controls are rebuilt by IndexedControlsDto's own stream constructor, reading
        // directly after the room name, so its reads must match what it writes.
        this.indexedControlsDto = new IndexedControlsDto(input);
    }
}
