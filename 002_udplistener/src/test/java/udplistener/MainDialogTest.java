/*
 * Drives MainDialog end to end over loopback. It starts a capture, sends datagrams, checks the
 * list text and the packet tree, then provokes a port-in-use failure and a bad port before
 * capturing again. Every touch of Swing state goes through onEdt, and the waits poll because the
 * sniffer runs on its own thread.
 */
package udplistener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.Test;

public class MainDialogTest {

    private final InetAddress loopback = InetAddress.getLoopbackAddress();

    @Test
    public void listsDatagramsShowsTheSelectedOneAndTellsFailures() throws Exception {

        MainDialog dialog = new MainDialog();
        int port;
        // Port 0 gets a free port, and closing the socket frees it for the sniffer.
        try (DatagramSocket free = new DatagramSocket(0, loopback)) {
            port = free.getLocalPort();
        }
        onEdt(() -> {
            dialog.addressBox.setSelectedItem("127.0.0.1");
            return null;
        });
        click(dialog, String.valueOf(port));
        receive(dialog, port, "A1\r\nA2\r\nA3\r\nA4", "B1\r\nB2\r\nB3\r\nB4");
        // A packet's list text is its first three lines joined by spaces; the fourth line, A4, is
        // left out.
        assertEquals("A1 A2 A3", onEdt(() -> dialog.packets.firstElement().toString()));
        assertEquals("B1 B2 B3", onEdt(() -> dialog.packets.lastElement().toString()));

        TreeNode root = onEdt(() -> {
            dialog.packetList.setSelectedIndex(dialog.packets.size() - 1);
            return (TreeNode) dialog.tree.getModel().getRoot();
        });
        // Selecting the last packet rebuilt the tree with one child per line, the last being B4.
        assertEquals(4, root.getChildCount());
        assertEquals("B4", root.getChildAt(3).toString());

        click(dialog, null);
        waitFor(() -> dialog.startButton.getText().equals("Start"));
        try (DatagramSocket holder = new DatagramSocket(new InetSocketAddress(loopback, port))) {
            // Stop freed the port; now another socket holds it.
            click(dialog, null);
            // The start attempt fails on the held port: the message, containing "in use", reaches
            // the status line and the button stays on Start.
            waitFor(() -> dialog.status.getText().contains("in use"));
            assertEquals("Start", onEdt(() -> dialog.startButton.getText()));
        }

        click(dialog, "x");
        // The message from Integer.parseInt for x is shown as it is.
        waitFor(() -> dialog.status.getText().equals("For input string: \"x\""));
        assertEquals("Start", onEdt(() -> dialog.startButton.getText()));

        // Start works again once the port is free.
        click(dialog, String.valueOf(port));
        receive(dialog, port, "C1\r\nC2\r\nC3", "D1\r\nD2");
        assertEquals("D1 D2", onEdt(() -> dialog.packets.lastElement().toString()));
        dialog.dispose();
    }

    /** Sends first until it arrives (the sniffer binds on its own thread), then last once. */
    private void receive(MainDialog dialog, int port, String first, String last) throws Exception {

        int before = onEdt(() -> dialog.packets.size());
        try (DatagramSocket sender = new DatagramSocket()) {
            // Tries at most 100 times, 50 ms apart (about 5 seconds), while the list size stays
            // unchanged.
            for (int i = 0; i < 100 && onEdt(() -> dialog.packets.size()) == before; i++) {
                // The length counts chars, which equals bytes for these ASCII texts.
                sender.send(new DatagramPacket(first.getBytes(), first.length(), loopback, port));
                Thread.sleep(50);
            }
            sender.send(new DatagramPacket(last.getBytes(), last.length(), loopback, port));
        }
        // first may have arrived several times, so only the last datagram is waited for by its
        // content.
        waitFor(() -> new String(dialog.packets.lastElement().getData()).equals(last));
    }

    /** Types the port (unless null) and clicks Start/Stop. */
    private static void click(MainDialog dialog, String port) throws Exception {

        onEdt(() -> {
            if (port != null) {
                dialog.portField.setText(port);
            }
            dialog.startButton.doClick();
            return null;
        });
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {

        Object[] result = new Object[1];
        // invokeAndWait blocks until the call has run. A checked exception from the call is
        // wrapped in RuntimeException and surfaces from invokeAndWait as
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (T) result[0];
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {

        // Polls up to 100 times, 50 ms apart, then asserts once more so that a timeout fails the
        // test.
        for (int i = 0; i < 100 && !onEdt(condition); i++) {
            Thread.sleep(50);
        }
        assertTrue(onEdt(condition));
    }
}
