/*
 * Response wrapper whose REC field holds the list of SmallMccBean entries; the field name matches
 * the REC key in the sample response above.
 */
package com.newland.satrpos.starposmanager.model;

import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

import java.util.List;

public class SmallMccBeanList extends BaseRspBean {
    /*
    * {"retCode":"00","msg":"请求成功",
        "REC":[{"mcc_typ":"0014","mcc_typ_nm":"文化艺术"},{"mcc_typ":"0013","mcc_typ_nm":"」"}]}
     */
    private List<SmallMccBean> REC;

    public List<SmallMccBean> getREC() {
        return REC;
    }

    public void setREC(List<SmallMccBean> REC) {
        this.REC = REC;
    }


}
