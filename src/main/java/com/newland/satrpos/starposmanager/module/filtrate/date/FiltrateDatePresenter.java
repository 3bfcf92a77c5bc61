/*
 * Empty presenter for the date filter; all date picking happens in the fragment.
 */
package com.newland.satrpos.starposmanager.module.filtrate.date;

import com.newland.satrpos.starposmanager.base.BasePresenter;

class FiltrateDatePresenter extends BasePresenter<IFiltrateDateView> {
}
