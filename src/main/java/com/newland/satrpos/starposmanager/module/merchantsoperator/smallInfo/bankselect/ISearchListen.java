/*
 * Receives the search box's text after each edit, and a call when the search is cancelled.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect;

public interface ISearchListen {

    void Search( String Search);
    void cancelSearch();
}
