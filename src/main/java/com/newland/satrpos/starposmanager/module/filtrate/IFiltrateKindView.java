package com.newland.satrpos.starposmanager.module.filtrate;

import com.newland.satrpos.starposmanager.base.BaseView;

/** View side of the filter screen: it makes no requests of its own. */
public interface IFiltrateKindView extends BaseView {
}
