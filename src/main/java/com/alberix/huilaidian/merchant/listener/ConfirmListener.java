package com.alberix.huilaidian.merchant.listener;

/** The user confirmed a dialog. */
public interface ConfirmListener {
    void onConfirm();
}
