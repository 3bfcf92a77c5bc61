/*
 * Holds a contact's name and phone number, read-only through its getters.
 */
package com.newland.satrpos.starposmanager.model;

public class ContactBean {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
