/*
 * Announces a diagnostic file upload: a reply mail, a description, a file name and the file
 * length. They are written as three UTF strings then an int, and read back in that order. Only the
 * length travels here, not the file bytes.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class SendDiagnosticFileRequest extends OnlineMessage {
    private String mailToReply;
    private String description;
    private String fileName;
    /**
     * An int, so the length cannot exceed Integer.MAX_VALUE, unlike the long length in
     * SendSaveFileRequest.
     */
    private int fileLength;

    public SendDiagnosticFileRequest(String mailToReply, String description, String fileName, int fileLength) {
        this.mailToReply = mailToReply;
        this.description = description;
        this.fileName = fileName;
        this.fileLength = fileLength;
    }

    public String getDescription() {
        return description;
    }

    public int getFileLength() {
        return fileLength;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMailToReply() {
        return mailToReply;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeUTF(mailToReply);
        stream.writeUTF(description);
        stream.writeUTF(fileName);
        stream.writeInt(fileLength);
    }

    public SendDiagnosticFileRequest(DataInputWithArray stream) throws IOException {
        super(stream);
        this.mailToReply = stream.readUTF();
        this.description = stream.readUTF();
        this.fileName = stream.readUTF();
        this.fileLength = stream.readInt();
    }
}
