package udplistener;

import java.util.Iterator;
import java.util.Vector;

/**
 * Object corresponding to a single packet. Contains a packet parser to obtain values.
 */
class PacketNode {

    SniffedPacket packet;
    PacketParser parser;

    String name;

    public PacketNode(SniffedPacket packet, PacketParser parser) {

        this.packet = packet;
        this.parser = parser;
        // The name is computed once at construction, so later changes to the packet data do not
        // change what toString shows.
        this.name = this.getDisplayName();
    }

    @Override
    public String toString() {

        return name;
    }


    /**
     * Gets and returns the data of the packet.
     *
     * @return Packet data.
     */
    public byte[] getData() {

        return packet.getData();
    }


    /**
     * Builds the visible information on the packet from the parser's display vector.
     * @return        A string describing the packet that can be displayed.
     */
    public String getDisplayName() {

        // A parser display such as ["A", ["B", "C"], "D"] yields "A B C D".
        return recursiveGetName(null, parser.getDisplay(packet.getData()).iterator());
    }


    /**
     * Recursive method that accesses all the elements of an iterator and recursively gets names from vectors.
     *
     * @param passed         Name built up passed from the previous value.
     * @param iterator       Iterator of vector to get names of.
     * @return               String created after evaluation of next step in recursive method.
     */
    public String recursiveGetName(String passed, Iterator iterator) {

        while(iterator.hasNext()) {

            Object value = iterator.next();

            // Check if the value is a string
            if(value instanceof String) {

                if(passed == null) {
                    passed = (String)value;
                }

                else {

                    passed = passed + " " + value;
                }
            }

            // If there is another vector, then recursively get a name for it.
            else if(value instanceof Vector) {

                if(passed == null) {

                    // With nothing built yet, the nested result starts the name so no leading
                    // space is added.
                    passed = recursiveGetName(passed, ((Vector) value).iterator());

                }

                else {

                    // An empty nested vector returns null here, which is appended as the text
                    // "null".
                    passed = passed + " " + recursiveGetName(null, ((Vector) value).iterator());
                }
            }
        }

        // Returns null when the iterator holds no strings; values that are neither String nor
        // Vector are skipped.
        return passed;
    }

}
