package udplistener;

/**
 * Storage for information of a packet that was sniffed from a port.
 */
class SniffedPacket {

    private byte[] data;

    public SniffedPacket(byte[] data) {

        // The array is kept as given and getData returns that same array.
        this.data = data;
    }


    /**
     * Returns the data of the packet.
     *
     * @return          Packet data.
     */
    public byte[] getData() {

        return this.data;
    }
}
