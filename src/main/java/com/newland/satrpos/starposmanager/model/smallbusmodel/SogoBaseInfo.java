/*
 * Carries one merchant's settlement, licence, contact, MCC and fee, terminal, image and request
 * data as a flat set of String fields on top of ResponseBean. Callers fill it through plain
 * setters and read it back through plain getters, in any order. There is no validation, conversion
 * or cross-field logic, so two fields that describe the same thing stay independent. The one
 * exception is getME50_sdk, which returns an empty string in place of null. toString writes every
 * field, in declaration order, as name='value' pairs.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

import java.io.Serializable;

/**
 * 商户基本信息
 */

public class SogoBaseInfo extends ResponseBean implements Serializable {

    /* 结算信息 */
    private String stl_sign;// 结算标志 01- 对私 00-对公
    /**
     * The account number is kept as text, so leading zeros and long digit runs survive unchanged.
     * Nothing here checks its length, characters or checksum, so whatever the setter received is
     * what the getter returns.
     */
    private String stl_oac;// 结算账号
    /**
     * Stored independently of crp_nm and stoe_cnt_nm. No code here compares the account holder
     * with the legal representative, so any such match must be enforced by the caller.
     */
    private String bnk_acnm;// 开户人名称
    /**
     * This and crp_id_no are separate slots with no link between them. Filling one leaves the
     * other null until its own setter is called.
     */
    private String icrp_id_no;// 对私身份证号
    private String crp_exp_dt_tmp;// 对私证件有效期
    private String opn_bnk_desc;// 开户支行名称
    private String opn_bnk_prov;// 开户行所在省
    private String opn_bnk_city;// 开户行所在市
    /**
     * The interbank number is a free-form String. Callers needing a fixed-length code must check
     * the length themselves, because the setter accepts anything, including an empty string.
     */
    private String wc_lbnk_no;// 大额联行号
    private String lbnk_nm;// 开户行名称
    /**
     * Only the flag text is held here; this class never runs or records a check itself. A caller
     * testing success should write "1".equals(getThreeelementflg()), which also copes with an
     * unset field: null gives false rather than a NullPointerException.
     */
    private String threeelementflg;// 三要素是否验证1成功 0失败
    /**
     * Distinct from contacts_emal further down. The two can differ or one can be null, because no
     * code copies one into the other.
     */
    private String mailbox;//邮箱信息

    /*商户基本信息*/
    private String bus_lic_no;// 营业执照
    /**
     * Kept apart from merc_nm. If a caller writes only one of the two names, the other stays null
     * in getters and prints as 'null' in toString.
     */
    private String bse_lice_nm;// 营业执照名称
    private String crp_nm;// 法人和负责人姓名
    private String merc_adds;// 商户地址
    /**
     * Validity periods here and in the two ID fields below are plain Strings. Their date format is
     * whatever the caller supplied, so any comparison with today's date needs parsing outside this
     * class.
     */
    private String bse_lice_limited;// 营业执照有效期
    private String corporate_idcord;// 法人身份证有效期
    private String crp_id_no;// 法人和负责人身份证号
    private String corporate_idlimited;// 负责人身份证有效期
    /**
     * Works like threeelementflg: the class stores the flag but does not derive it. A value other
     * than "1" or "0", such as "Y", is kept as given, so callers should treat unknown values
     * explicitly.
     */
    private String belementflg;// 详细地址是否审核1通过 0 未通过
    private String merc_nm;//商户名称
    private String audit_remarks;//审核备注

    /* 联系人信息 */
    private String stoe_nm;// 终端名称
    private String stoe_cnt_nm;// 终端联系人名称
    private String stoe_cnt_tel;// 终端联系人电话
    /**
     * This value sits in the same object as the rest of the record, so it is serialized with the
     * object and also written out by toString.
     */
    private String veri_code;// 验证码
    private String contacts_emal;// 联系人邮箱

    /* 商户费率信息 */
    private String sup_mcc_cd;// MCC码上级
    /**
     * Although grouped with MCC data, this holds a flag-like value, not a code. It is unrelated to
     * mcc_typ_nm further down, which carries a name and has its own setter.
     */
    private String mcc_typ;// 商户有无保证金
    private String mcc_cd;// MCC类别
    private String mcc_nm;// MCC码名称
    private String stoe_prov;// 商户省
    private String stoe_city;// 商户市
    /**
     * The area appears twice, as stoe_area_cod here and as stoe_area_cd below, and likewise for
     * city and province. Each pair is written and read separately, so a caller updating a location
     * must set every slot it depends on.
     */
    private String stoe_area_cod;// 商户区
    private String stoe_adds;// 具体地址
    /**
     * Both payment flags are Strings, not booleans. An unset flag is null, which differs from "0",
     * so callers should decide how null is treated before branching on these values.
     */
    private String yhkpay_flg;// 是否开通快捷支付0:不开通
    private String alipay_flg;// 是否开通支付宝支付
    /**
     * Rates and amounts are text, so arithmetic needs explicit parsing. For example,
     * Double.parseDouble on a null fee_rat throws NullPointerException, and on "abc" it throws
     * NumberFormatException; this class never parses them.
     */
    private String fee_rat;// 费率
    private String max_fee_amt;// 封顶提示金额的
    /**
     * fee_rat1 here and fee_rat1_scan below differ only by suffix yet are separate fields. Setting
     * one does not affect the other.
     */
    private String fee_rat1;//费率提示
    private String fee_rat_scan;//扫码费率界面提示


    /* 结算信息 */
    private String terminl_num;// 终端数量
    /**
     * stl_typ1 and stl_typ2 share the same code set, 01 or 02, but nothing ties them together.
     * Setting both to "01" or leaving one null is equally accepted.
     */
    private String stl_typ1;// 结算方式:01实时 02 T+1
    private String stl_typ2;// 结算方式:01实时 02 T+1
    private String fee_rat1_scan;//扫码费率
    private String fee_rat2_scan;//扫码费率
    /**
     * Same described meaning as terminl_num above, but a separate field. A caller that sets only
     * terminl_num("3") will still see getTrm_num() return null.
     */
    private String trm_num; //终端数量
    /* 凭证信息 */
    private String tp_flg; // 凭证id名称

    private String hold_img;// 手持身份证照片
    private String icrp_id_img;// 法人身份证正面照片
    /**
     * The name starts with an upper-case I, unlike the other fields. Its accessors are still
     * getIcrp_id_img2 and setIcrp_id_img2, and toString labels it Icrp_id_img2.
     */
    private String Icrp_id_img2;// 法人身份证反面照片
    private String met_img;// MET200照片
    private String met_img2;//MET50照片
    private String brown_bli;// 营业执照影印件
    private String door_img;// 门头照
    private String foy_img;// 营业场地内景照
    private String choc_img;// 收银台
    private String mer_res_img;// 商户协议
    private String merc_ogcc_img;//组织机构代码证
    private String crp_cs_img;//法人手持身份证照
    private String crp_os_img;//法人身份证反面照
    private String merc_bankcode_img;//绑定的对方账户信息
    private String merc_openbank_img;//对公银行卡卡号
    private String contractNo;//合同编号
    /**
     * The code set allows 0, 1 or 2, where 2 combines the other two. The class stores the digit as
     * a String and does not check it against other flags, for example alipay_flg.
     */
    private String in_typ;//进件类型 0：扫码; 1: 刷卡 ; 2: 刷卡+扫码
    private String sn_no;//终端sn号
    private String invite_no;//优惠券编号
    /**
     * This field and those through usr_no hold request-level settings rather than merchant data.
     * They share the same plain accessors, so they must be filled explicitly on each instance.
     */
    private String contentTyp;// 内容类型
    private String opSys;// 操作系统
    private String characterSet;//字符集
    private String sys_cnl;//系统渠道
    private String version;//版本号
    private String usr_no;//用户id
    private String mer_con1_img;//分期授权书
    private String mer_con2_img;//费率模板申请表
    private String mer_con3_img;//扫码费率模板申请表

    /**
     * Kept separately from invite_no. Clearing the coupon number does not clear this remark.
     */
    private String merc_remark;//商户优惠券编号的备注
    private String mcc_typ_nm;//MCC名称
    private String sup_mcc_nm;//MCC上级类型名称
    /**
     * The code fields stoe_area_cd, stoe_city_cd and stoe_prov_cd pair with area_nm, city_nm and
     * prov_nm below. No lookup links a code to its name, so a caller changing one should update
     * the other.
     */
    private String stoe_area_cd;//商户区编号
    private String stoe_city_cd;//商户市编号
    private String stoe_prov_cd;//商户省编号
    private String area_nm;//区名称
    private String city_nm;//市名称
    private String prov_nm;//省名称
    /**
     * This is the only field whose getter replaces null, so reading it never yields null, while
     * the other fields may.
     */
    private String ME50_sdk;//点阵sdk标识
    private String ME50_num;//ME50点阵


    /**
     * Each getter from here on returns the stored reference unchanged, so a field never set reads
     * as null; the one exception is getME50_sdk.
     */
    public String getAlipay_flg() {
        return alipay_flg;
    }

    public String getArea_nm() {
        return area_nm;
    }

    public String getAudit_remarks() {
        return audit_remarks;
    }

    public String getBelementflg() {
        return belementflg;
    }

    public String getBnk_acnm() {
        return bnk_acnm;
    }

    public String getBrown_bli() {
        return brown_bli;
    }

    public String getBse_lice_limited() {
        return bse_lice_limited;
    }

    public String getBse_lice_nm() {
        return bse_lice_nm;
    }

    public String getBus_lic_no() {
        return bus_lic_no;
    }

    public String getCharacterSet() {
        return characterSet;
    }

    public String getChoc_img() {
        return choc_img;
    }

    public String getCity_nm() {
        return city_nm;
    }

    public String getContacts_emal() {
        return contacts_emal;
    }

    public String getContentTyp() {
        return contentTyp;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getCorporate_idcord() {
        return corporate_idcord;
    }

    public String getCorporate_idlimited() {
        return corporate_idlimited;
    }

    public String getCrp_cs_img() {
        return crp_cs_img;
    }

    public String getCrp_exp_dt_tmp() {
        return crp_exp_dt_tmp;
    }

    public String getCrp_id_no() {
        return crp_id_no;
    }

    public String getCrp_nm() {
        return crp_nm;
    }

    public String getCrp_os_img() {
        return crp_os_img;
    }

    public String getDoor_img() {
        return door_img;
    }

    public String getFee_rat() {
        return fee_rat;
    }

    public String getFee_rat1() {
        return fee_rat1;
    }

    public String getFee_rat1_scan() {
        return fee_rat1_scan;
    }

    public String getFee_rat2_scan() {
        return fee_rat2_scan;
    }

    public String getFee_rat_scan() {
        return fee_rat_scan;
    }

    public String getFoy_img() {
        return foy_img;
    }

    public String getHold_img() {
        return hold_img;
    }

    public String getIcrp_id_img() {
        return icrp_id_img;
    }

    public String getIcrp_id_img2() {
        // Reads the upper-case Icrp_id_img2 field. The lower-case icrp_id_img field is returned by
        // the getter above, so the two photo slots must not be mixed up.
        return Icrp_id_img2;
    }

    public String getIcrp_id_no() {
        return icrp_id_no;
    }

    public String getIn_typ() {
        return in_typ;
    }

    public String getInvite_no() {
        return invite_no;
    }

    public String getLbnk_nm() {
        return lbnk_nm;
    }

    public String getME50_num() {
        return ME50_num;
    }

    public String getME50_sdk() {
        // Replaces null with an empty string so callers can compare or concatenate without a null
        // check. Example: after setME50_sdk(null), this returns "", while toString still prints
        // ME50_sdk='null' because it reads the field directly.
        return ME50_sdk==null?"":ME50_sdk;
    }

    public String getMailbox() {
        return mailbox;
    }

    public String getMax_fee_amt() {
        return max_fee_amt;
    }

    public String getMcc_cd() {
        return mcc_cd;
    }

    public String getMcc_nm() {
        return mcc_nm;
    }

    public String getMcc_typ() {
        return mcc_typ;
    }

    public String getMcc_typ_nm() {
        return mcc_typ_nm;
    }

    public String getMer_con1_img() {
        return mer_con1_img;
    }

    public String getMer_con2_img() {
        return mer_con2_img;
    }

    public String getMer_con3_img() {
        return mer_con3_img;
    }

    public String getMer_res_img() {
        return mer_res_img;
    }

    public String getMerc_adds() {
        return merc_adds;
    }

    public String getMerc_bankcode_img() {
        return merc_bankcode_img;
    }

    public String getMerc_nm() {
        return merc_nm;
    }

    public String getMerc_ogcc_img() {
        return merc_ogcc_img;
    }

    public String getMerc_openbank_img() {
        return merc_openbank_img;
    }

    public String getMerc_remark() {
        return merc_remark;
    }

    public String getMet_img() {
        return met_img;
    }

    public String getMet_img2() {
        return met_img2;
    }

    public String getOpSys() {
        return opSys;
    }

    public String getOpn_bnk_city() {
        return opn_bnk_city;
    }

    public String getOpn_bnk_desc() {
        return opn_bnk_desc;
    }

    public String getOpn_bnk_prov() {
        return opn_bnk_prov;
    }

    public String getProv_nm() {
        return prov_nm;
    }

    public String getSn_no() {
        return sn_no;
    }

    public String getStl_oac() {
        return stl_oac;
    }

    public String getStl_sign() {
        return stl_sign;
    }

    public String getStl_typ1() {
        return stl_typ1;
    }

    public String getStl_typ2() {
        return stl_typ2;
    }

    public String getStoe_adds() {
        return stoe_adds;
    }

    public String getStoe_area_cd() {
        return stoe_area_cd;
    }

    public String getStoe_area_cod() {
        return stoe_area_cod;
    }

    public String getStoe_city() {
        return stoe_city;
    }

    public String getStoe_city_cd() {
        return stoe_city_cd;
    }

    public String getStoe_cnt_nm() {
        return stoe_cnt_nm;
    }

    public String getStoe_cnt_tel() {
        return stoe_cnt_tel;
    }

    public String getStoe_nm() {
        return stoe_nm;
    }

    public String getStoe_prov() {
        return stoe_prov;
    }

    public String getStoe_prov_cd() {
        return stoe_prov_cd;
    }

    public String getSup_mcc_cd() {
        return sup_mcc_cd;
    }

    public String getSup_mcc_nm() {
        return sup_mcc_nm;
    }

    public String getSys_cnl() {
        return sys_cnl;
    }

    public String getTerminl_num() {
        return terminl_num;
    }

    public String getThreeelementflg() {
        return threeelementflg;
    }

    public String getTp_flg() {
        return tp_flg;
    }

    public String getTrm_num() {
        // trm_num and terminl_num are read independently, so code showing a terminal count must
        // pick one and make sure the writer filled that same one.
        return trm_num;
    }

    public String getUsr_no() {
        return usr_no;
    }

    public String getVeri_code() {
        return veri_code;
    }

    public String getVersion() {
        return version;
    }

    public String getWc_lbnk_no() {
        return wc_lbnk_no;
    }

    public String getYhkpay_flg() {
        return yhkpay_flg;
    }

    /**
     * Each setter from here on stores its argument as given. It accepts null or empty strings and
     * overwrites any earlier value, and no other field changes as a side effect.
     */
    public void setAlipay_flg(String alipay_flg) {
        this.alipay_flg = alipay_flg;
    }

    public void setArea_nm(String area_nm) {
        this.area_nm = area_nm;
    }

    public void setAudit_remarks(String audit_remarks) {
        this.audit_remarks = audit_remarks;
    }

    public void setBelementflg(String belementflg) {
        this.belementflg = belementflg;
    }

    public void setBnk_acnm(String bnk_acnm) {
        this.bnk_acnm = bnk_acnm;
    }

    public void setBrown_bli(String brown_bli) {
        this.brown_bli = brown_bli;
    }

    public void setBse_lice_limited(String bse_lice_limited) {
        this.bse_lice_limited = bse_lice_limited;
    }

    public void setBse_lice_nm(String bse_lice_nm) {
        this.bse_lice_nm = bse_lice_nm;
    }

    public void setBus_lic_no(String bus_lic_no) {
        this.bus_lic_no = bus_lic_no;
    }

    public void setCharacterSet(String characterSet) {
        this.characterSet = characterSet;
    }

    public void setChoc_img(String choc_img) {
        this.choc_img = choc_img;
    }

    public void setCity_nm(String city_nm) {
        this.city_nm = city_nm;
    }

    public void setContacts_emal(String contacts_emal) {
        this.contacts_emal = contacts_emal;
    }

    public void setContentTyp(String contentTyp) {
        this.contentTyp = contentTyp;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public void setCorporate_idcord(String corporate_idcord) {
        this.corporate_idcord = corporate_idcord;
    }

    public void setCorporate_idlimited(String corporate_idlimited) {
        this.corporate_idlimited = corporate_idlimited;
    }

    public void setCrp_cs_img(String crp_cs_img) {
        this.crp_cs_img = crp_cs_img;
    }

    public void setCrp_exp_dt_tmp(String crp_exp_dt_tmp) {
        this.crp_exp_dt_tmp = crp_exp_dt_tmp;
    }

    public void setCrp_id_no(String crp_id_no) {
        this.crp_id_no = crp_id_no;
    }

    public void setCrp_nm(String crp_nm) {
        this.crp_nm = crp_nm;
    }

    public void setCrp_os_img(String crp_os_img) {
        this.crp_os_img = crp_os_img;
    }

    public void setDoor_img(String door_img) {
        this.door_img = door_img;
    }

    public void setFee_rat(String fee_rat) {
        this.fee_rat = fee_rat;
    }

    public void setFee_rat1(String fee_rat1) {
        this.fee_rat1 = fee_rat1;
    }

    public void setFee_rat1_scan(String fee_rat1_scan) {
        this.fee_rat1_scan = fee_rat1_scan;
    }

    public void setFee_rat2_scan(String fee_rat2_scan) {
        this.fee_rat2_scan = fee_rat2_scan;
    }

    public void setFee_rat_scan(String fee_rat_scan) {
        this.fee_rat_scan = fee_rat_scan;
    }

    public void setFoy_img(String foy_img) {
        this.foy_img = foy_img;
    }

    public void setHold_img(String hold_img) {
        this.hold_img = hold_img;
    }

    public void setIcrp_id_img(String icrp_id_img) {
        this.icrp_id_img = icrp_id_img;
    }

    public void setIcrp_id_img2(String icrp_id_img2) {
        // The parameter differs from the field only in the case of its first letter, so this plain
        // assignment still targets the Icrp_id_img2 field.
        Icrp_id_img2 = icrp_id_img2;
    }

    public void setIcrp_id_no(String icrp_id_no) {
        this.icrp_id_no = icrp_id_no;
    }

    public void setIn_typ(String in_typ) {
        this.in_typ = in_typ;
    }

    public void setInvite_no(String invite_no) {
        this.invite_no = invite_no;
    }

    public void setLbnk_nm(String lbnk_nm) {
        this.lbnk_nm = lbnk_nm;
    }

    public void setME50_num(String ME50_num) {
        this.ME50_num = ME50_num;
    }

    public void setME50_sdk(String ME50_sdk) {
        // Stores null as given. The empty-string substitution happens only when the value is read
        // through getME50_sdk, not here.
        this.ME50_sdk = ME50_sdk;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public void setMax_fee_amt(String max_fee_amt) {
        this.max_fee_amt = max_fee_amt;
    }

    public void setMcc_cd(String mcc_cd) {
        this.mcc_cd = mcc_cd;
    }

    public void setMcc_nm(String mcc_nm) {
        this.mcc_nm = mcc_nm;
    }

    public void setMcc_typ(String mcc_typ) {
        this.mcc_typ = mcc_typ;
    }

    public void setMcc_typ_nm(String mcc_typ_nm) {
        this.mcc_typ_nm = mcc_typ_nm;
    }

    public void setMer_con1_img(String mer_con1_img) {
        this.mer_con1_img = mer_con1_img;
    }

    public void setMer_con2_img(String mer_con2_img) {
        this.mer_con2_img = mer_con2_img;
    }

    public void setMer_con3_img(String mer_con3_img) {
        this.mer_con3_img = mer_con3_img;
    }

    public void setMer_res_img(String mer_res_img) {
        this.mer_res_img = mer_res_img;
    }

    public void setMerc_adds(String merc_adds) {
        this.merc_adds = merc_adds;
    }

    public void setMerc_bankcode_img(String merc_bankcode_img) {
        this.merc_bankcode_img = merc_bankcode_img;
    }

    public void setMerc_nm(String merc_nm) {
        this.merc_nm = merc_nm;
    }

    public void setMerc_ogcc_img(String merc_ogcc_img) {
        this.merc_ogcc_img = merc_ogcc_img;
    }

    public void setMerc_openbank_img(String merc_openbank_img) {
        this.merc_openbank_img = merc_openbank_img;
    }

    public void setMerc_remark(String merc_remark) {
        this.merc_remark = merc_remark;
    }

    public void setMet_img(String met_img) {
        this.met_img = met_img;
    }

    public void setMet_img2(String met_img2) {
        this.met_img2 = met_img2;
    }

    public void setOpSys(String opSys) {
        this.opSys = opSys;
    }

    public void setOpn_bnk_city(String opn_bnk_city) {
        this.opn_bnk_city = opn_bnk_city;
    }

    public void setOpn_bnk_desc(String opn_bnk_desc) {
        this.opn_bnk_desc = opn_bnk_desc;
    }

    public void setOpn_bnk_prov(String opn_bnk_prov) {
        this.opn_bnk_prov = opn_bnk_prov;
    }

    public void setProv_nm(String prov_nm) {
        this.prov_nm = prov_nm;
    }

    public void setSn_no(String sn_no) {
        this.sn_no = sn_no;
    }

    public void setStl_oac(String stl_oac) {
        this.stl_oac = stl_oac;
    }

    public void setStl_sign(String stl_sign) {
        this.stl_sign = stl_sign;
    }

    public void setStl_typ1(String stl_typ1) {
        this.stl_typ1 = stl_typ1;
    }

    public void setStl_typ2(String stl_typ2) {
        this.stl_typ2 = stl_typ2;
    }

    public void setStoe_adds(String stoe_adds) {
        this.stoe_adds = stoe_adds;
    }

    public void setStoe_area_cd(String stoe_area_cd) {
        // Sets only the code slot. stoe_area_cod and area_nm keep their earlier values until their
        // own setters run.
        this.stoe_area_cd = stoe_area_cd;
    }

    public void setStoe_area_cod(String stoe_area_cod) {
        this.stoe_area_cod = stoe_area_cod;
    }

    public void setStoe_city(String stoe_city) {
        this.stoe_city = stoe_city;
    }

    public void setStoe_city_cd(String stoe_city_cd) {
        this.stoe_city_cd = stoe_city_cd;
    }

    public void setStoe_cnt_nm(String stoe_cnt_nm) {
        this.stoe_cnt_nm = stoe_cnt_nm;
    }

    public void setStoe_cnt_tel(String stoe_cnt_tel) {
        this.stoe_cnt_tel = stoe_cnt_tel;
    }

    public void setStoe_nm(String stoe_nm) {
        this.stoe_nm = stoe_nm;
    }

    public void setStoe_prov(String stoe_prov) {
        this.stoe_prov = stoe_prov;
    }

    public void setStoe_prov_cd(String stoe_prov_cd) {
        this.stoe_prov_cd = stoe_prov_cd;
    }

    public void setSup_mcc_cd(String sup_mcc_cd) {
        this.sup_mcc_cd = sup_mcc_cd;
    }

    public void setSup_mcc_nm(String sup_mcc_nm) {
        this.sup_mcc_nm = sup_mcc_nm;
    }

    public void setSys_cnl(String sys_cnl) {
        this.sys_cnl = sys_cnl;
    }

    public void setTerminl_num(String terminl_num) {
        // Updates terminl_num only. trm_num, with the same described meaning, is left untouched.
        this.terminl_num = terminl_num;
    }

    public void setThreeelementflg(String threeelementflg) {
        this.threeelementflg = threeelementflg;
    }

    public void setTp_flg(String tp_flg) {
        this.tp_flg = tp_flg;
    }

    public void setTrm_num(String trm_num) {
        // Updates trm_num only. terminl_num is not affected.
        this.trm_num = trm_num;
    }

    public void setUsr_no(String usr_no) {
        this.usr_no = usr_no;
    }

    public void setVeri_code(String veri_code) {
        this.veri_code = veri_code;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWc_lbnk_no(String wc_lbnk_no) {
        this.wc_lbnk_no = wc_lbnk_no;
    }

    public void setYhkpay_flg(String yhkpay_flg) {
        // Stores the flag string as given. Writing "0" and leaving the field null are different
        // states that callers must handle separately.
        this.yhkpay_flg = yhkpay_flg;
    }

    /**
     * Overrides Object.toString so that printing the bean shows field contents instead of the
     * default class name and hash code.
     */
    @Override
    public String toString() {
        // Builds one string from every field in declaration order, each as name='value'. A null
        // field is rendered as the text null inside quotes, for example stl_oac='null'. Fields
        // inherited from ResponseBean are not included, and the output contains every stored
        // value, including ID numbers and account numbers.
        return "SogoBaseInfo{" +
                "stl_sign='" + stl_sign + '\'' +
                ", stl_oac='" + stl_oac + '\'' +
                ", bnk_acnm='" + bnk_acnm + '\'' +
                ", icrp_id_no='" + icrp_id_no + '\'' +
                ", crp_exp_dt_tmp='" + crp_exp_dt_tmp + '\'' +
                ", opn_bnk_desc='" + opn_bnk_desc + '\'' +
                ", opn_bnk_prov='" + opn_bnk_prov + '\'' +
                ", opn_bnk_city='" + opn_bnk_city + '\'' +
                ", wc_lbnk_no='" + wc_lbnk_no + '\'' +
                ", lbnk_nm='" + lbnk_nm + '\'' +
                ", threeelementflg='" + threeelementflg + '\'' +
                ", mailbox='" + mailbox + '\'' +
                ", bus_lic_no='" + bus_lic_no + '\'' +
                ", bse_lice_nm='" + bse_lice_nm + '\'' +
                ", crp_nm='" + crp_nm + '\'' +
                ", merc_adds='" + merc_adds + '\'' +
                ", bse_lice_limited='" + bse_lice_limited + '\'' +
                ", corporate_idcord='" + corporate_idcord + '\'' +
                ", crp_id_no='" + crp_id_no + '\'' +
                ", corporate_idlimited='" + corporate_idlimited + '\'' +
                ", belementflg='" + belementflg + '\'' +
                ", merc_nm='" + merc_nm + '\'' +
                ", audit_remarks='" + audit_remarks + '\'' +
                ", stoe_nm='" + stoe_nm + '\'' +
                ", stoe_cnt_nm='" + stoe_cnt_nm + '\'' +
                ", stoe_cnt_tel='" + stoe_cnt_tel + '\'' +
                ", veri_code='" + veri_code + '\'' +
                ", contacts_emal='" + contacts_emal + '\'' +
                ", sup_mcc_cd='" + sup_mcc_cd + '\'' +
                ", mcc_typ='" + mcc_typ + '\'' +
                ", mcc_cd='" + mcc_cd + '\'' +
                ", mcc_nm='" + mcc_nm + '\'' +
                ", stoe_prov='" + stoe_prov + '\'' +
                ", stoe_city='" + stoe_city + '\'' +
                ", stoe_area_cod='" + stoe_area_cod + '\'' +
                ", stoe_adds='" + stoe_adds + '\'' +
                ", yhkpay_flg='" + yhkpay_flg + '\'' +
                ", alipay_flg='" + alipay_flg + '\'' +
                ", fee_rat='" + fee_rat + '\'' +
                ", max_fee_amt='" + max_fee_amt + '\'' +
                ", fee_rat1='" + fee_rat1 + '\'' +
                ", fee_rat_scan='" + fee_rat_scan + '\'' +
                ", terminl_num='" + terminl_num + '\'' +
                ", stl_typ1='" + stl_typ1 + '\'' +
                ", stl_typ2='" + stl_typ2 + '\'' +
                ", fee_rat1_scan='" + fee_rat1_scan + '\'' +
                ", fee_rat2_scan='" + fee_rat2_scan + '\'' +
                ", trm_num='" + trm_num + '\'' +
                ", tp_flg='" + tp_flg + '\'' +
                ", hold_img='" + hold_img + '\'' +
                ", icrp_id_img='" + icrp_id_img + '\'' +
                ", Icrp_id_img2='" + Icrp_id_img2 + '\'' +
                ", met_img='" + met_img + '\'' +
                ", met_img2='" + met_img2 + '\'' +
                ", brown_bli='" + brown_bli + '\'' +
                ", door_img='" + door_img + '\'' +
                ", foy_img='" + foy_img + '\'' +
                ", choc_img='" + choc_img + '\'' +
                ", mer_res_img='" + mer_res_img + '\'' +
                ", merc_ogcc_img='" + merc_ogcc_img + '\'' +
                ", crp_cs_img='" + crp_cs_img + '\'' +
                ", crp_os_img='" + crp_os_img + '\'' +
                ", merc_bankcode_img='" + merc_bankcode_img + '\'' +
                ", merc_openbank_img='" + merc_openbank_img + '\'' +
                ", contractNo='" + contractNo + '\'' +
                ", in_typ='" + in_typ + '\'' +
                ", sn_no='" + sn_no + '\'' +
                ", invite_no='" + invite_no + '\'' +
                ", contentTyp='" + contentTyp + '\'' +
                ", opSys='" + opSys + '\'' +
                ", characterSet='" + characterSet + '\'' +
                ", sys_cnl='" + sys_cnl + '\'' +
                ", version='" + version + '\'' +
                ", usr_no='" + usr_no + '\'' +
                ", mer_con1_img='" + mer_con1_img + '\'' +
                ", mer_con2_img='" + mer_con2_img + '\'' +
                ", mer_con3_img='" + mer_con3_img + '\'' +
                ", merc_remark='" + merc_remark + '\'' +
                ", mcc_typ_nm='" + mcc_typ_nm + '\'' +
                ", sup_mcc_nm='" + sup_mcc_nm + '\'' +
                ", stoe_area_cd='" + stoe_area_cd + '\'' +
                ", stoe_city_cd='" + stoe_city_cd + '\'' +
                ", stoe_prov_cd='" + stoe_prov_cd + '\'' +
                ", area_nm='" + area_nm + '\'' +
                ", city_nm='" + city_nm + '\'' +
                ", prov_nm='" + prov_nm + '\'' +
                ", ME50_sdk='" + ME50_sdk + '\'' +
                ", ME50_num='" + ME50_num + '\'' +
                '}';
    }
}
