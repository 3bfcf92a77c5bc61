/*
 * Holds a list of QrySubscrListBean entries and a tot_rec_num string. getTot_rec_num maps null to
 * "", but getMercsubscrlist returns the list as stored, so it is null until setMercsubscrlist
 * runs.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.QrySubscrListBean;

import java.util.List;

public class QrySubscrListRspBean extends BaseRspBean {
    private List<QrySubscrListBean> mercsubscrlist;
    private String tot_rec_num;

    public List<QrySubscrListBean> getMercsubscrlist() {
        return mercsubscrlist;
    }

    public String getTot_rec_num() {
        return tot_rec_num== null?"":tot_rec_num;
    }

    public void setMercsubscrlist(List<QrySubscrListBean> mercsubscrlist) {
        this.mercsubscrlist = mercsubscrlist;
    }

    public void setTot_rec_num(String tot_rec_num) {
        this.tot_rec_num = tot_rec_num;
    }
}
