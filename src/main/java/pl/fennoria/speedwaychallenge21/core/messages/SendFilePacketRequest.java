/*
 * Carries one chunk of file bytes, tagged with a token and the index of its first byte. It is
 * written as UTF, int and byte array, and read back in that order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class SendFilePacketRequest extends OnlineMessage {
    private String token;
    private int firstByteIndex;
    private byte[] byteArray;

    public SendFilePacketRequest(String token, int firstByteIndex, byte[] byteArray) {
        this.token = token;
        this.firstByteIndex = firstByteIndex;
        this.byteArray = byteArray;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

    public int getFirstByteIndex() {
        return firstByteIndex;
    }

    public int getNextByteIndexToSend() {
        // Index just past this chunk: a chunk starting at 1024 with 512 bytes gives 1024 + 512 =
        // 1536.
        return firstByteIndex + byteArray.length;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeUTF(token);
        stream.writeInt(firstByteIndex);
        stream.writeByteArray(byteArray);

    }

    public SendFilePacketRequest(DataInputWithArray stream) throws IOException {
        super(stream);
        this.token = stream.readUTF();
        this.firstByteIndex = stream.readInt();
        this.byteArray = stream.readByteArray();
    }
}
