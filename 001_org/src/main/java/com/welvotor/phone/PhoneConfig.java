package com.welvotor.phone;

import com.welvotor.exception.PhoneConfigException;

/**
 * Writes the configuration files of every phone of a phone system.
 */
public interface PhoneConfig {

    /**
     * The returned string is a message for the caller; failures throw PhoneConfigException.
     */
    String generateCfgFiles(WelvoTorInfo tsInfo) throws PhoneConfigException;
}
