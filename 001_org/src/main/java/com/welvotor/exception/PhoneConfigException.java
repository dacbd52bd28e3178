package com.welvotor.exception;

/**
 * Thrown when a phone system's description cannot be turned into configuration files; the message
 * says what is wrong.
 */
public class PhoneConfigException extends Exception {

    /**
     * The message is the only detail carried; no cause is attached.
     */
    public PhoneConfigException(String message) {
        super(message);
    }
}
