/*
 * Carries one byte index as an int, the same kind of value that
 * SendFilePacketRequest.getNextByteIndexToSend computes, written and read as a single int.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class SendFilePacketResponse extends OnlineMessage {
    private final int nextByteToSendIndex;

    public SendFilePacketResponse(int nextByteToSendIndex) {
        this.nextByteToSendIndex = nextByteToSendIndex;
    }

    public int getNextByteToSendIndex() {
        return nextByteToSendIndex;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeInt(nextByteToSendIndex);
    }

    public SendFilePacketResponse(DataInputWithArray stream) throws IOException {
        super(stream);
        this.nextByteToSendIndex = stream.readInt();
    }
}
