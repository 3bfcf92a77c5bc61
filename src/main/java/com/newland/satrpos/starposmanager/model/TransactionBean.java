package com.newland.satrpos.starposmanager.model;

/**
 * One choice of a fixed filter list (transaction kind or payment kind): its position, label and
 * code.
 */
public class TransactionBean {
    private final int id;
    private final String name;
    private final String type;

    public TransactionBean(int id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
