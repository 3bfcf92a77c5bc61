/*
 * Presenter for the image screen, typed to ReadImageView, that adds nothing to BasePresenter.
 */
package com.newland.satrpos.starposmanager.quotamanagement.module.readimage;

import com.newland.satrpos.starposmanager.base.BasePresenter;

class ReadImagePresenter extends BasePresenter<ReadImageView> {
}
