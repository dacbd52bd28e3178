package org.renratro.sipxconfig.phone;

/**
 * The SIP service a phone registers with.
 */
public interface SipService {
}
