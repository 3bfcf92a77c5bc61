package com.newland.satrpos.starposmanager.model.smallbusmodel;

import java.io.Serializable;

/**
 * Body of the SMS code check of the small-business contract.
 */
public class VerifyBean implements Serializable {
}
