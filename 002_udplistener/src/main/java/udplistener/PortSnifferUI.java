package udplistener;

/**
 * Receiver of notifications from a port sniffer.
 */
public interface PortSnifferUI {

    /**
     * This method is called when the port sniffer has packet data.
     *
     * @param data        Data of the packet.
     */
    public void notifyData(byte[] data);


    /**
     * When the thread fails for any reason, this notification method is called and an error would probably want to be
     *      shown.
     *
     * @param e           Exception causing the failure.
     */
    public void notifyFailure(Exception e);

}
