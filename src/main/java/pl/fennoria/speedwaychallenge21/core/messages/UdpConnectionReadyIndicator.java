/*
 * Carries a device id through the UserMessage base and a UDP port number written as a single int.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class UdpConnectionReadyIndicator extends UserMessage {

    private int udpPortNo;

    public UdpConnectionReadyIndicator(String uniqueDeviceId, int udpPortNo) {
        super(uniqueDeviceId);
        this.udpPortNo = udpPortNo;
    }

    public int getUdpPortNo() {
        return udpPortNo;
    }

    @Override
    public void writeObject(DataOutputWithArray output) throws IOException {
        // The port goes out as a full int with no range check here, so values outside 0 to 65535
        // pass through unchanged.
        output.writeInt(udpPortNo);
    }

    protected UdpConnectionReadyIndicator(DataInputWithArray input) throws IOException {
        super(input);
        this.udpPortNo = input.readInt();
    }
}
