package com.newland.satrpos.starposmanager.quotamanagement.module.readimage;

import com.newland.satrpos.starposmanager.base.BaseView;

/**
 * The image viewer as its presenter sees it.
 */
public interface ReadImageView extends BaseView {
}
