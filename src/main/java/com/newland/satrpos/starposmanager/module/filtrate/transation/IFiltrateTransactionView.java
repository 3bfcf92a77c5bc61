/*
 * View contract for the transaction kind list; it adds nothing to BaseView.
 */
package com.newland.satrpos.starposmanager.module.filtrate.transation;

import com.newland.satrpos.starposmanager.base.BaseView;

interface IFiltrateTransactionView extends BaseView{
}
