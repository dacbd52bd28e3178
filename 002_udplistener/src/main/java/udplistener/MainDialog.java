/*
 * A Swing window for capturing UDP datagrams. The user picks a local address and a port, Start
 * runs a PortSniffer on a daemon thread, and the sniffer reports back through notifyData and
 * notifyFailure. Both callbacks may run on the sniffer thread, so they hand their work to the
 * event thread with invokeLater. A non-null sniffer field marks a running capture, and selecting a
 * packet shows it as a tree built by the parser.
 */
package udplistener;

import java.awt.BorderLayout;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Window that listens on a UDP port of one interface and lists the packets received.
 */
public class MainDialog extends JDialog implements PortSnifferUI {

    final JComboBox<String> addressBox = new JComboBox<>();
    final JTextField portField = new JTextField(6);
    final JButton startButton = new JButton("Start");
    final DefaultListModel<PacketNode> packets = new DefaultListModel<>();
    final JList<PacketNode> packetList = new JList<>(packets);
    final JTree tree = new JTree(new DefaultMutableTreeNode());
    final JLabel status = new JLabel(" ");

    private final PacketParser parser = new WelvotorPacketParser();
    private PortSniffer sniffer;

    public MainDialog() {

        setTitle("UDP listener");
        // Disposing the only window ends the program, since the sniffer thread is a daemon.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Every address of every interface is offered, loopback included. If enumeration fails,
        // the message goes to the status line and the box keeps whatever was already added.
        try {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    addressBox.addItem(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            status.setText(e.getMessage());
        }

        JPanel top = new JPanel();
        top.add(new JLabel("Address"));
        top.add(addressBox);
        top.add(new JLabel("Port"));
        top.add(portField);
        top.add(startButton);
        startButton.addActionListener(e -> startOrStop());

        packetList.addListSelectionListener(e -> showPacket(packetList.getSelectedValue()));
        tree.setRootVisible(false);

        add(top, BorderLayout.NORTH);
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(packetList), new JScrollPane(tree)));
        add(status, BorderLayout.SOUTH);
        setSize(700, 450);
        setLocationRelativeTo(null);
    }

    private void startOrStop() {

        // A running sniffer is killed and the button is reset at once.
        if (sniffer != null) {
            sniffer.kill();
            stopped();
            return;
        }
        try {
            // A non-numeric port or unknown address lands in notifyFailure, which shows the
            // message and leaves the button on Start; e.g. port x gives For input string: "x".
            int port = Integer.parseInt(portField.getText());
            InetAddress address = InetAddress.getByName((String) addressBox.getSelectedItem());
            sniffer = new PortSniffer(address, this, port);
        } catch (Exception e) {
            notifyFailure(e);
            return;
        }
        Thread thread = new Thread(sniffer, "PortSniffer");
        thread.setDaemon(true);
        thread.start();
        startButton.setText("Stop");
        status.setText("Listening on " + addressBox.getSelectedItem() + ":" + portField.getText());
    }

    private void stopped() {

        sniffer = null;
        startButton.setText("Start");
    }

    private void showPacket(PacketNode node) {

        // A null selection leaves an empty tree, since the hidden root has no children.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(node);
        if (node != null) {
            // A nested Vector becomes a branch.
            JTree.DynamicUtilTreeNode.createChildren(root, parser.getShownPacket(node.getData()));
        }
        tree.setModel(new DefaultTreeModel(root));
    }

    @Override
    public void notifyData(byte[] data) {

        // Called on the sniffer thread. Wrapping and parsing the bytes happen on the event thread,
        // and invokeLater keeps packets in arrival order.
        SwingUtilities.invokeLater(() -> packets.addElement(new PacketNode(new SniffedPacket(data), parser)));
    }

    @Override
    public void notifyFailure(Exception e) {

        SwingUtilities.invokeLater(() -> {
            status.setText(e.getMessage());
            // Resetting here as well means a failure reported by the sniffer also returns the
            // button to Start.
            stopped();
        });
    }

}
