/*
 * Empty implementation of SipService with no state or methods of its own.
 */
package org.renratro.sipxconfig.phone;

public class SipServiceImpl implements SipService {
}
