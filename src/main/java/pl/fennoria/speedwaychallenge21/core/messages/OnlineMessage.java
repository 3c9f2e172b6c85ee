/*
 * Base of every network message, turning a message into bytes and back. encode writes the object
 * stream header, the message type ordinal, the device id and then the subclass's own fields
 * through writeObject, optionally followed by a long checksum. readMessage reads the ordinal and
 * lets the matching type build the subclass from the stream; the subclass's reading constructor
 * chains to the one here, which reads the device id. The message type is fixed at construction
 * from the runtime class.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import pl.fennoria.speedwaychallenge21.core.others.Checksums;

public abstract class OnlineMessage implements WritableObject {
    /**
     * Looked up from the runtime class; it is null when the class has no OnlineMessageType
     * constant, and encode then throws NullPointerException when it takes the ordinal.
     */
    private OnlineMessageType messageType;
    /**
     * Defaults to empty, and a null set later is still written as an empty string by the output
     * stream.
     */
    private String uniqueDeviceId = "";

    protected OnlineMessage() {
        messageType = OnlineMessageType.getByClass(getClass());
    }

    // ------------------------------------------------------------

    private static OnlineMessage readMessage(byte[] bytes, int checksumOffset, boolean verifyChecksum) throws IOException, ClassNotFoundException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);

        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStreamWithArray(byteArrayInputStream);
            // The subclass's reader constructor must consume exactly the bytes its writeObject
            // produced, or the checksum read that follows is taken from the wrong position.
            OnlineMessage onlineMessage = OnlineMessageType.getByOrdinal(objectInputStream.readInt()).createOnlineMessage((DataInputWithArray)objectInputStream);
            // the checksum covers the message bytes without the trailing checksum
            if (verifyChecksum && objectInputStream.readLong() != Checksums.checksum(bytes, checksumOffset - 10))
                throw new IOException("Bad checksum - message is corrupted");
            return onlineMessage;
        } finally {
            if (objectInputStream != null)
                objectInputStream.close();
            byteArrayInputStream.close();
        }
    }

    // ------------------------------------------------------------

    private byte[] encode(boolean withChecksum) throws IOException {
        byte[] buffer;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStreamWithArray objectOutputStream = new ObjectOutputStreamWithArray(byteArrayOutputStream);
        objectOutputStream.writeInt(messageType.ordinal());
        objectOutputStream.writeUTF(uniqueDeviceId);
        // Subclass fields follow the device id; on the reading side the type and device id are
        // consumed before the subclass constructor reads these fields.
        writeObject(objectOutputStream);

        if (withChecksum) {
            // Flushing pushes buffered block data into the byte array so the checksum covers
            // everything written so far, stream header included.
            objectOutputStream.flush();
            buffer = byteArrayOutputStream.toByteArray();
            // The checksum is appended as a long after the bytes it was computed over.
            objectOutputStream.writeLong(Checksums.checksum(buffer, buffer.length));
        }

        // Closing flushes the appended checksum as well, so the final toByteArray holds the
        // complete message.
        objectOutputStream.close();
        buffer = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return buffer;
    }

    // ------------------------------------------------------------

    public static OnlineMessage deserialize(byte[] buffer) throws IOException, ClassNotFoundException {
        // Reads without verifying, and any bytes after the message, such as a checksum, are left
        // unread.
        return readMessage(buffer, 0, false);
    }

    /**
     * length gives the number of valid bytes in buffer and is used only to place the range the
     * checksum is computed over.
     */
    public static OnlineMessage deserializeWithChecksumCheck(byte[] buffer, int length) throws IOException, ClassNotFoundException {
        return readMessage(buffer, length, true);
    }

    public OnlineMessageType getOnlineMessageType() {
        return messageType;
    }

    public String getUniqueDeviceId() {
        return uniqueDeviceId;
    }

    public byte[] serialize() throws IOException {
        return encode(false);
    }

    /**
     * Pair with deserializeWithChecksumCheck; plain deserialize ignores the trailing long.
     */
    public byte[] serializeWithChecksum() throws IOException {
        return encode(true);
    }

    /**
     * encode reads this value at serialization time, so it must be set before serialize is called.
     */
    public void setUniqueDeviceId(String uniqueDeviceId) {
        this.uniqueDeviceId = uniqueDeviceId;
    }

    // ------------------------------------------------------------

    protected OnlineMessage(DataInputWithArray reader) throws IOException {
        // this() sets the message type from the runtime class, and then the device id is read in
        // the position encode wrote it, right after the type ordinal.
        this();
        uniqueDeviceId = reader.readUTF();
    }
}
