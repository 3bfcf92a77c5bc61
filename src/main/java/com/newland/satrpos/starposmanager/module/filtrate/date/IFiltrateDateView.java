/*
 * View contract for the date filter, adding nothing to BaseView.
 */
package com.newland.satrpos.starposmanager.module.filtrate.date;

import com.newland.satrpos.starposmanager.base.BaseView;

interface IFiltrateDateView extends BaseView {

}
