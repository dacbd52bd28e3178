package udplistener;

import java.util.Vector;

/**
 * Parses and returns information from packets made of CRLF-separated lines.
 */
class WelvotorPacketParser extends PacketParser {


    /**
     * This is the first displayed name of the packet. It returns a vector of three strings.
     *
     * @param data              Data of the packet.
     * @return                  Vector of three strings.
     */
    @Override
    public Vector getDisplay(byte[] data) {

        Vector displayVector = new Vector();

        // Break up the lines by newlines and take the first three.
        String raw = new String(data);
        // Only CRLF pairs split lines; a lone LF stays inside a line. Trailing empty lines are
        // dropped by split.
        String[] lines = raw.split("\r\n");

        // A packet of fewer than three lines, such as "A\r\nB", shows the lines it has.
        for(int i=0;i<lines.length && i<3;i++) {
            displayVector.add(lines[i]);
        }

        return displayVector;
    }


    /**
     * Method that analyzes and returns information to be shown in the jTree when a user inspects the packet.
     *
     * @param data              Data of the packet.
     * @return                  Vector of packet information that can be further unpacked in a jTree.
     */
    @Override
    public Vector getShownPacket(byte[] data) {

        Vector displayDetailVector = new Vector();

        // Split the packet into its lines corresponding to the elements.
        String raw = new String(data);
        // Splitting as in getDisplay keeps the detail lines consistent with the list name;
        // trailing empty lines are not shown.
        String[] lines = raw.split("\r\n");

        // Add all of the lines.
        for(int i=0;i<lines.length;i++) {
            displayDetailVector.add(lines[i]);
        }

        return displayDetailVector;
    }


}
