package udplistener;

import java.util.Vector;

/**
 * Packet protocol definition for parsing and displaying packet lists correctly.
 */
abstract class PacketParser {

    /**
     * Implement method that fetches a string to display in the list view.
     *
     * @param data                Data of the packet.
     * @return                    Vector of objects.
     */
    public abstract Vector getDisplay(byte[] data);


    /**
     * Implement method that shows the layers of the packet and values of each element in formatting that can be used
     *      in a jTree for user interaction.
     *
     * @param data                Data of the packet.
     * @return                    Vector of objects with objects being vectors+strings.
     */
    public abstract Vector getShownPacket(byte[] data);

}
