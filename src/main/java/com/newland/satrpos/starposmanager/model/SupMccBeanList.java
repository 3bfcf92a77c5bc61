/*
 * Response wrapper holding the SupMccBean list under REC, the key shown in the sample response
 * above; getREC returns null if it was never set.
 */
package com.newland.satrpos.starposmanager.model;

import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

import java.util.List;

public class SupMccBeanList extends BaseRspBean {
    /*
    * {"retCode":"00","msg":"请求成功",
        "REC":[{"sup_mcc_cd":"06","sup_mcc_nm":"流动及瞬间暂住场所"}]}
     */
    private List<SupMccBean> REC;

    public List<SupMccBean> getREC() {
        return REC;
    }

    public void setREC(List<SupMccBean> REC) {
        this.REC = REC;
    }


}
