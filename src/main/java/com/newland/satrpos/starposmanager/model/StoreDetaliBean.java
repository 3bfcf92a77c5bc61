/*
 * Holds the detail response for one store: bank and settlement fields, several fee rates as
 * strings, a terminal list, a record count and a device-type summary list. It extends the shared
 * response base and nests two static classes for the list elements: TrmlistBean for terminals and
 * DevTypeInfo for device types. Getters are not uniform. The rate and account fields map null to
 * "", while the scan fee fields, both lists and rec_num return the raw value, which can be null.
 * toString prints raw fields, so unset values show as null there.
 */
package com.newland.satrpos.starposmanager.model;

import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

import java.util.List;

/**
 * 门店详情
 */

public class StoreDetaliBean extends BaseRspBean {

    /**
     * From here to stoe_adds, each field has a getter that returns "" for null.
     */
    private String wc_lbnk_no;
    private String debit_fee_rate;
    private String prd_typ;
    private String bnk_acnm;
    private String stl_oac;
    private String stoe_nm;
    private String scan_fee_rate;
    private String stl_clc;
    private String credit_fee_rate;
    private String stoe_id;
    private String stoe_adds;
    /**
     * Terminal list; its getter returns the list itself, or null if it was never set, so callers
     * iterating it must check for null first.
     */
    private List<TrmlistBean> trmlist;
    /**
     * Boxed Integer, so it can be null; assigning getRec_num() to an int unboxes it and throws
     * NullPointerException when unset.
     */
    private Integer rec_num;
    /**
     * The fee_* fields from here to fee_wx_scan have plain getters with no null-to-empty mapping,
     * unlike the rate fields above.
     */
    private String fee_ali_scan;
    private String fee_union_scan_loan_normal;
    private String fee_union_scan_borrow_normal;
    private String fee_union_scan_loan_favour;
    private String fee_union_scan_borrow_normal_max;
    private String fee_union_scan_borrow_favour;
    private String fee_wx_scan;
    /**
     * Device-type summary list; like trmlist, it is returned as is, with no empty-list default.
     */
    private List<DevTypeInfo> deviceInfos;


    /**
     * Null-safe pattern: a null field yields "", and any other value, whitespace included, is
     * returned unchanged.
     */
    public String getBnk_acnm() {
        return bnk_acnm == null ? "" : bnk_acnm;
    }

    public String getCredit_fee_rate() {
        return credit_fee_rate == null ? "" : credit_fee_rate;
    }

    public String getDebit_fee_rate() {
        return debit_fee_rate == null ? "" : debit_fee_rate;
    }

    public List<DevTypeInfo> getDeviceInfos() {
        return deviceInfos;
    }

    /**
     * Returns the raw string; an unset fee reads as null, not "", so check it before display or
     * parsing.
     */
    public String getFee_ali_scan() {
        return fee_ali_scan;
    }

    public String getFee_union_scan_borrow_favour() {
        return fee_union_scan_borrow_favour;
    }

    public String getFee_union_scan_borrow_normal() {
        return fee_union_scan_borrow_normal;
    }

    public String getFee_union_scan_borrow_normal_max() {
        return fee_union_scan_borrow_normal_max;
    }

    public String getFee_union_scan_loan_favour() {
        return fee_union_scan_loan_favour;
    }

    public String getFee_union_scan_loan_normal() {
        return fee_union_scan_loan_normal;
    }

    public String getFee_wx_scan() {
        return fee_wx_scan;
    }

    public String getPrd_typ() {
        return prd_typ == null ? "" : prd_typ;
    }

    public Integer getRec_num() {
        return rec_num;
    }

    public String getScan_fee_rate() {
        return scan_fee_rate == null ? "" : scan_fee_rate;
    }

    public String getStl_clc() {
        return stl_clc == null ? "" : stl_clc;
    }

    public String getStl_oac() {
        return stl_oac == null ? "" : stl_oac;
    }

    public String getStoe_adds() {
        return stoe_adds == null ? "" : stoe_adds;
    }

    public String getStoe_id() {
        return stoe_id == null ? "" : stoe_id;
    }

    public String getStoe_nm() {
        return stoe_nm == null ? "" : stoe_nm;
    }

    /**
     * Returns the stored list reference, not a copy, so changes a caller makes to it show up in
     * this bean.
     */
    public List<TrmlistBean> getTrmlist() {
        return trmlist;
    }

    public String getWc_lbnk_no() {
        return wc_lbnk_no == null ? "" : wc_lbnk_no;
    }

    public void setBnk_acnm(String bnk_acnm) {
        this.bnk_acnm = bnk_acnm;
    }

    public void setCredit_fee_rate(String credit_fee_rate) {
        this.credit_fee_rate = credit_fee_rate;
    }

    public void setDebit_fee_rate(String debit_fee_rate) {
        this.debit_fee_rate = debit_fee_rate;
    }

    /**
     * Stores the given reference; passing null clears it, and getDeviceInfos then returns null.
     */
    public void setDeviceInfos(List<DevTypeInfo> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    public void setFee_ali_scan(String fee_ali_scan) {
        this.fee_ali_scan = fee_ali_scan;
    }

    public void setFee_union_scan_borrow_favour(String fee_union_scan_borrow_favour) {
        this.fee_union_scan_borrow_favour = fee_union_scan_borrow_favour;
    }

    public void setFee_union_scan_borrow_normal(String fee_union_scan_borrow_normal) {
        this.fee_union_scan_borrow_normal = fee_union_scan_borrow_normal;
    }

    public void setFee_union_scan_borrow_normal_max(String fee_union_scan_borrow_normal_max) {
        this.fee_union_scan_borrow_normal_max = fee_union_scan_borrow_normal_max;
    }

    public void setFee_union_scan_loan_favour(String fee_union_scan_loan_favour) {
        this.fee_union_scan_loan_favour = fee_union_scan_loan_favour;
    }

    public void setFee_union_scan_loan_normal(String fee_union_scan_loan_normal) {
        this.fee_union_scan_loan_normal = fee_union_scan_loan_normal;
    }

    public void setFee_wx_scan(String fee_wx_scan) {
        this.fee_wx_scan = fee_wx_scan;
    }

    public void setPrd_typ(String prd_typ) {
        this.prd_typ = prd_typ;
    }

    public void setRec_num(Integer rec_num) {
        this.rec_num = rec_num;
    }

    public void setScan_fee_rate(String scan_fee_rate) {
        this.scan_fee_rate = scan_fee_rate;
    }

    public void setStl_clc(String stl_clc) {
        this.stl_clc = stl_clc;
    }

    public void setStl_oac(String stl_oac) {
        this.stl_oac = stl_oac;
    }

    public void setStoe_adds(String stoe_adds) {
        this.stoe_adds = stoe_adds;
    }

    public void setStoe_id(String stoe_id) {
        this.stoe_id = stoe_id;
    }

    public void setStoe_nm(String stoe_nm) {
        this.stoe_nm = stoe_nm;
    }

    public void setTrmlist(List<TrmlistBean> trmlist) {
        this.trmlist = trmlist;
    }

    public void setWc_lbnk_no(String wc_lbnk_no) {
        this.wc_lbnk_no = wc_lbnk_no;
    }


    /**
     * Builds a debug string from the raw fields, so nulls print as null rather than the "" the
     * getters give. deviceInfos is left out. trmlist prints through the list's own toString, and
     * its TrmlistBean elements fall back to Object's class-name-and-hash form because that class
     * defines no toString.
     */
    @Override
    public String toString() {
        return "StoreDetaliBean{" +
                "wc_lbnk_no='" + wc_lbnk_no + '\'' +
                ", debit_fee_rate='" + debit_fee_rate + '\'' +
                ", prd_typ='" + prd_typ + '\'' +
                ", bnk_acnm='" + bnk_acnm + '\'' +
                ", stl_oac='" + stl_oac + '\'' +
                ", stoe_nm='" + stoe_nm + '\'' +
                ", scan_fee_rate='" + scan_fee_rate + '\'' +
                ", stl_clc='" + stl_clc + '\'' +
                ", credit_fee_rate='" + credit_fee_rate + '\'' +
                ", stoe_id='" + stoe_id + '\'' +
                ", stoe_adds='" + stoe_adds + '\'' +
                ", trmlist=" + trmlist +
                ", fee_ali_scan='" + fee_ali_scan + '\'' +
                ", fee_wx_scan='" + fee_wx_scan + '\'' +
                ", fee_union_scan_borrow_normal='" + fee_union_scan_borrow_normal + '\'' +
                ", fee_union_scan_borrow_favour='" + fee_union_scan_borrow_favour + '\'' +
                ", fee_union_scan_loan_normal='" + fee_union_scan_loan_normal + '\'' +
                ", fee_union_scan_loan_favour='" + fee_union_scan_loan_favour + '\'' +
                ", fee_union_scan_borrow_normal_max='" + fee_union_scan_borrow_normal_max + '\'' +
                ", rec_num=" + rec_num +
                '}';
    }

    /**
     * One terminal bound to the store. It is static, so it can be created without an outer
     * StoreDetaliBean. Only getTrm_no maps null to ""; the other getters return null when a field
     * was not set.
     */
    public static class TrmlistBean {
        private String active_sts;
        /**
         * Two status fields, active_sts and activeStatus, sit side by side; nothing here links
         * them, so each must be set on its own.
         */
        private String activeStatus;
        private String devName;
        private String devSn;
        private String eqm_type;
        private String trm_no;


        public String getActive_sts() {
            return active_sts;
        }

        public String getActiveStatus() {
            return activeStatus;
        }

        public String getDevName() {
            return devName;
        }

        public String getDevSn() {
            return devSn;
        }

        public String getEqm_type() {
            return eqm_type;
        }

        public String getTrm_no() {
            return trm_no == null ? "" : trm_no;
        }

        public void setActive_sts(String active_sts) {
            this.active_sts = active_sts;
        }

        public void setActiveStatus(String activeStatus) {
            this.activeStatus = activeStatus;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public void setDevSn(String devSn) {
            this.devSn = devSn;
        }

        public void setEqm_type(String eqm_type) {
            this.eqm_type = eqm_type;
        }

        public void setTrm_no(String trm_no) {
            this.trm_no = trm_no;
        }
    }

    /**
     * One device-type summary row. All four values, counts included, are strings in the shapes the
     * sample above shows. A caller doing arithmetic on bindCount or totalCount must parse them and
     * handle null, since no getter supplies a default.
     */
    public static class DevTypeInfo {
        /**
         * bindCount : 0
         * deviceTypeNm : 123
         * deviceType : 123
         * totalCount : 123
         */

        private String bindCount;
        private String deviceTypeNm;
        private String deviceType;
        private String totalCount;

        public String getBindCount() {
            return bindCount;
        }

        public String getDeviceTypeNm() {
            return deviceTypeNm;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setBindCount(String bindCount) {
            this.bindCount = bindCount;
        }

        public void setDeviceTypeNm(String deviceTypeNm) {
            this.deviceTypeNm = deviceTypeNm;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }


}
