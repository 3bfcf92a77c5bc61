package com.newland.satrpos.starposmanager.model.smallbusmodel;

import java.io.Serializable;

/**
 * Base of the small-business lookups: the session token.
 */
public class TokenIDBean implements Serializable {
    private String token_id;

    public String getToken_id() {
        return token_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }
}
