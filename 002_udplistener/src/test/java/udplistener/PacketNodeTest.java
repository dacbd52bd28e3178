/*
 * Checks that a packet node's text flattens the parser's display vector into one space-separated
 * string, with nested vectors expanded in place.
 */
package udplistener;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class PacketNodeTest {

    @Test
    public void nestedVectorsAreJoinedIntoOneName() {

        PacketParser parser = new PacketParser() {
            @Override
            public Vector getDisplay(byte[] data) {
                // The nested vector holds B and C between A and D, so the expected order below
                // shows it is spliced in place.
                return new Vector<Object>(Arrays.asList("A", new Vector<>(Arrays.asList("B", "C")), "D"));
            }

            @Override
            public Vector getShownPacket(byte[] data) {
                return null;
            }
        };
        // An empty byte array is enough because the stubbed parser ignores its input.
        assertEquals("A B C D", new PacketNode(new SniffedPacket(new byte[0]), parser).toString());
    }
}
