package com.newland.satrpos.starposmanager.model.smallbusmodel;

import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

/**
 * Reply of a picture upload.
 */
public class UploadPicBean extends BaseRspBean {
}
