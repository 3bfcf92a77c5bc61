/*
 * Wraps a HomeDailyBillRspBean and exposes its txn_tm string as a Date through the BaseTimeBean
 * accessors, parsing it with the pattern yyyyMMddHHmmss.
 */
package com.newland.satrpos.starposmanager.model;

import com.newland.satrpos.starposmanager.model.responsebean.HomeDailyBillRspBean;
import com.newland.satrpos.starposmanager.utils.DateUtils;

import java.util.Date;

public class HomeDailyBillBean extends BaseTimeBean {
    private HomeDailyBillRspBean homeDailyBillRspBean;

    public HomeDailyBillRspBean getHomeDailyBillRspBean() {
        return homeDailyBillRspBean;
    }

    public void setHomeDailyBillRspBean(HomeDailyBillRspBean homeDailyBillRspBean) {
        // setTime is overridden below and reads the field, which at this point still holds the
        // previous bean, so the stored time reflects that one; getTime re-parses the current bean
        // on every call, so reads follow the new bean.
        this.setTime(DateUtils.parseDate(homeDailyBillRspBean == null ? null : homeDailyBillRspBean.getTxn_tm(), "yyyyMMddHHmmss"));
        this.homeDailyBillRspBean = homeDailyBillRspBean;
    }

    // 时间始终取自交易时间 txn_tm，忽略传入值
    @Override
    public void setTime(Date time) {
        super.setTime(DateUtils.parseDate(homeDailyBillRspBean == null ? null : homeDailyBillRspBean.getTxn_tm(), "yyyyMMddHHmmss"));
    }

    @Override
    public Date getTime() {
        return DateUtils.parseDate(homeDailyBillRspBean == null ? null : homeDailyBillRspBean.getTxn_tm(), "yyyyMMddHHmmss");
    }
}
