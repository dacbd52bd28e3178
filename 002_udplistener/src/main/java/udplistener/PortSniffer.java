package udplistener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * Listens on a UDP port of a given interface and passes received packets to the UI.
 */
public class PortSniffer implements Runnable {

    PortSnifferUI ui;
    int port;
    InetAddress nic;

    private volatile boolean running;
    private DatagramSocket socket;

    public PortSniffer(InetAddress nic, PortSnifferUI ui, int port) {
        this.ui = ui;
        this.port = port;
        this.nic = nic;
    }

    /**
     * Stops the polling loop and closes the socket.
     */
    public void kill() {

        running = false;
        // Closing the socket unblocks a pending receive, which then throws and reports a failure
        // once more before the loop sees running is false.
        socket.close();

    }


    /**
     * Creates a socket on the given UDP port and binds it to the given interface.
     */
    @Override
    public void run() {


        socket = null;
        running = true;

        try {
            // Bind the socket to the given interface.
            InetSocketAddress addr = new InetSocketAddress(nic, port);
            // A bind failure is reported and the thread ends without entering the receive loop.
            socket = new DatagramSocket(addr);
        }

        catch (SocketException e) {
            ui.notifyFailure(e);
            return;
        }


        while(running) {

            // Buffer for the incoming packet.
            byte[] msg = new byte[8192];

            // Receive the packet.
            DatagramPacket socketPacket = new DatagramPacket(msg,8192);

            try {

                socket.receive(socketPacket);

                // Copying only getLength() bytes drops the unused tail of the 8192-byte buffer;
                // longer datagrams arrive truncated.
                byte[] shrunkMsg = new byte[socketPacket.getLength()];
                System.arraycopy(socketPacket.getData(),0,shrunkMsg,0,socketPacket.getLength());
                ui.notifyData(shrunkMsg);
            }

            catch(SocketException e) {
                // Errors do not end the loop; only kill() stops it.
                ui.notifyFailure(e);
            }

            catch(IOException e) {
                ui.notifyFailure(e);
            }

        }
    }

}
