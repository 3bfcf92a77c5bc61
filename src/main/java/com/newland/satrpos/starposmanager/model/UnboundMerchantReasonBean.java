/*
 * Response wrapper that adds a list of nested entries to BaseRspBean, each entry holding one
 * unbound_reason string. The list getter returns the stored reference, which may be null, while
 * each entry's getter maps a null reason to an empty string.
 */
package com.newland.satrpos.starposmanager.model;

import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

import java.util.List;

public class UnboundMerchantReasonBean extends BaseRspBean {


    private List<UnboundlistBean> unboundlist;

    public List<UnboundlistBean> getUnboundlist() {
        return unboundlist;
    }

    public void setUnboundlist(List<UnboundlistBean> unboundlist) {
        this.unboundlist = unboundlist;
    }

    public static class UnboundlistBean {
        private String unbound_reason;

        public String getUnbound_reason() {
            return unbound_reason == null ? "" : unbound_reason;
        }

        public void setUnbound_reason(String unbound_reason) {
            this.unbound_reason = unbound_reason;
        }
    }
}
