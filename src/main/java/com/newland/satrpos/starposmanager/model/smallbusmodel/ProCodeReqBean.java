package com.newland.satrpos.starposmanager.model.smallbusmodel;

import java.io.Serializable;

/**
 * Body of the small-business contract code request.
 */
public class ProCodeReqBean implements Serializable {
}
