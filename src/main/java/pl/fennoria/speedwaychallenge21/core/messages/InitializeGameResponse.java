/*
 * Carries the answer to a game start: a user id, whether the user is disabled and why, and two
 * capability flags for backup and UDP. These are serialized field by field in declaration order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class InitializeGameResponse extends OnlineMessage {
    private int userId;
    private boolean disabled;
    private String disabledReason;
    private boolean ableToBackup;
    private boolean canUseUdp;

    public InitializeGameResponse(int userId, boolean disabled, String disabledReason, boolean ableToBackup, boolean canUseUdp) {
        this.userId = userId;
        this.disabled = disabled;
        this.disabledReason = disabledReason;
        this.ableToBackup = ableToBackup;
        this.canUseUdp = canUseUdp;
    }

    // ------------------------------------------------------------

    public boolean canUseUdpConnection() {
        return canUseUdp;
    }

    public String getDisabledReason() {
        return disabledReason;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isAbleToBackup() {
        return ableToBackup;
    }

    public boolean isDisabled() {
        return disabled;
    }

    // ------------------------------------------------------------

    @Override
    public void writeObject(DataOutputWithArray writer) throws IOException {
        writer.writeInt(userId);
        writer.writeBoolean(disabled);
        // A null reason is sent as an empty string by the output stream, so the receiving side
        // sees an empty reason rather than null.
        writer.writeUTF(disabledReason);
        writer.writeBoolean(ableToBackup);
        writer.writeBoolean(canUseUdp);
    }

    /**
     * Reads the five fields in exactly the order writeObject wrote them (int, boolean, UTF string,
     * boolean, boolean); changing one side alone shifts every later value.
     */
    protected InitializeGameResponse(DataInputWithArray reader) throws IOException {
        super(reader);
        userId = reader.readInt();
        disabled = reader.readBoolean();
        disabledReason = reader.readUTF();
        ableToBackup = reader.readBoolean();
        canUseUdp = reader.readBoolean();
    }
}
