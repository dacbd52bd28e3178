/*
 * Holds one key of a phone that shows another entity: the id of the entity shown, the key's number
 * and type, and the first and last name used for its label. The first name is the only value that
 * can be changed after construction.
 */
package com.welvotor.phone;

/**
 * A key of a phone that shows another entity, labelled with that entity's name.
 */
public class LineAppearance {
    private String entityId;

    private String keyNumber;

    /**
     * Kept as the caller passes it, e.g. "blf" in the example; this class does not check the
     * value.
     */
    private String keyType;

    private String firstName;

    private String lastName;

    public LineAppearance(String entityId, String keyNumber, String keyType, String firstName, String lastName) {
        this.entityId = entityId;
        this.keyNumber = keyNumber;
        this.keyType = keyType;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getKeyNumber() {
        return keyNumber;
    }

    public String getKeyType() {
        return keyType;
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
}
