package udplistener;

/**
 * Main class. Only task is to launch the program.
 */
public class Main {

    public static void main(String[] args) {
        // The dialog is created and shown from the main thread.
        new MainDialog().setVisible(true);
    }

}
