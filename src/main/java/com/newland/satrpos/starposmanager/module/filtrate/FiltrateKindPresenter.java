package com.newland.satrpos.starposmanager.module.filtrate;

import com.newland.satrpos.starposmanager.base.BasePresenter;

/** Presenter of the filter screen: its pages load their own data. */
public class FiltrateKindPresenter extends BasePresenter<IFiltrateKindView> {
}
