/*
 * Holds the settings for one phone extension: its number, credentials, names, the MAC address of
 * its device, phone and extension types, time zone, appearance count, optional display order and
 * line appearances. The extension type and time zone getters return "Local" and "None" when those
 * fields are unset, so callers that test these strings never receive null. Instances order
 * themselves by extOrder, or by extension number when either side has no order.
 */
package com.welvotor.phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordering uses extOrder when both sides have one, otherwise the extension number string; equal
 * keys compare as 0, so a sorted set keeps only one of them.
 */
public class ExtInfo implements Comparable {
    /**
     * Compared as a string in compareTo, so "101" sorts before "20".
     */
    private String extNumber;

    private String userId;

    private String password;

    private String firstName;

    private String lastName;

    /**
     * Extensions with the same MAC address are configured onto one device.
     */
    private String macAddress;

    private String phoneType;

    private String extType;

    private String timeZone;

    private String phoneDescription;

    /**
     * Kept as a decimal string; the line setup parses it with Integer.valueOf, so it must hold
     * digits once set.
     */
    private String extAppearanceNum;

    /**
     * May be null; compareTo uses it only when both sides have a value.
     */
    private Integer extOrder;

    private List<LineAppearance> lineAppearances;

    /**
     * Package-private, unlike the other fields; the constructor fills it from tzInfo.
     */
    TimeZoneInfo timeZoneInfo;

    /**
     * The phoneModel argument is stored as phoneDescription. The list reference is stored as
     * given, so later changes the caller makes to that list show here.
     */
    public ExtInfo(String extNumber, String userId, String password, String firstName, String lastName,
            String macAddress, String phoneType, String extType, String timeZone, String phoneModel,
            String extAppearanceNum, Integer extOrder, ArrayList<LineAppearance> lineAppearances, TimeZoneInfo tzInfo) {
        this.extNumber = extNumber;
        this.userId = userId;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.macAddress = macAddress;
        this.phoneType = phoneType;
        this.extType = extType;
        this.timeZone = timeZone;
        this.phoneDescription = phoneModel;
        this.extAppearanceNum = extAppearanceNum;
        this.extOrder = extOrder;
        this.lineAppearances = lineAppearances;

        timeZoneInfo = tzInfo;
    }

    public String getExtNumber() {
        return extNumber;
    }

    public void setExtNumber(String extensionNumber) {
        this.extNumber = extensionNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneDescription() {
        return phoneDescription;
    }

    public void setPhoneDescription(String phoneModel) {
        this.phoneDescription = phoneModel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {

        return (" extNumber" + this.extNumber + "userId " + this.userId + "password " + this.password
                + "firstName  " + this.firstName + "lastName  " + this.lastName + "macAddress  " + this.macAddress
                + "phoneDescription " + this.phoneDescription + "extAppearanceNum " + this.extAppearanceNum
                + "extOrder" + this.extOrder);

    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getExtType() {
        // An unset type reads as "Local", so a test such as contains("Remote") on the result
        // cannot hit null.
        if (extType == null) {
            return "Local";
        }
        return extType;
    }

    public void setExtType(String extType) {
        this.extType = extType;
    }

    public String getTimeZone() {
        // An unset zone reads as "None", the same value a caller uses to mean "no override".
        if (timeZone == null) {
            return "None";
        }
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public TimeZoneInfo getTimeZoneInfo() {
        return timeZoneInfo;
    }

    public void setTimeZoneInfo(TimeZoneInfo timeZoneInfo) {
        this.timeZoneInfo = timeZoneInfo;
    }

    public String getextAppearanceNum() {
        return extAppearanceNum;
    }

    public void setextAppearanceNum(String num) {
        this.extAppearanceNum = num;
    }

    public Integer getExtOrder() {
        return extOrder;
    }

    /**
     * Despite its name, this overload sets extOrder, not the appearance number; the String
     * overload sets the appearance number.
     */
    public void setextAppearanceNum(Integer extOrder) {
        this.extOrder = extOrder;
    }

    public List<LineAppearance> getLineAppearances() {
        return lineAppearances;
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not an ExtInfo throws ClassCastException here.
        ExtInfo e = (ExtInfo) o;
        // Example: orders 2 and 5 give a negative result; if either order is null, numbers "30"
        // and "4" are compared instead and "30" comes first, because '3' sorts before '4'.
        if (extOrder != null && e.extOrder != null) {
            return extOrder.compareTo(e.extOrder);
        } else {
            return extNumber.compareTo(e.extNumber);
        }
    }

}
