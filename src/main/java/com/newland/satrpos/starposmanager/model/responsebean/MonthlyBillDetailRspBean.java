/*
 * Holds a monthly summary (tot_amt_mon, tot_fee_mon, tot_rec_num) and a list of Rec rows, each
 * carrying per-transaction and per-day string values. Every String getter, in the outer class and
 * in Rec, maps null to "", so an unset field reads as "". getData returns the list as stored,
 * which may be null. Amounts and counts are kept as text, and nothing here parses or checks them.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import java.util.List;

public class MonthlyBillDetailRspBean extends BaseRspBean
{

    private String tot_amt_mon;
    private String tot_fee_mon;
    private String tot_rec_num;
    /**
     * data stays null until setData is called, and getData does not swap null for an empty list,
     * so loops over it need a null check.
     */
    private List<Rec> data;

    public List<Rec> getData()
    {
        return data;
    }

    public String getTot_amt_mon()
    {
        return tot_amt_mon == null?"":tot_amt_mon;
    }

    public String getTot_fee_mon()
    {
        return tot_fee_mon == null?"":tot_fee_mon;
    }

    /**
     * The count is returned as text, and "" means it was never set, so parsing it as a number must
     * handle the empty case.
     */
    public String getTot_rec_num()
    {
        return tot_rec_num == null?"":tot_rec_num;
    }

    public void setData(List<Rec> data)
    {
        this.data = data;
    }

    public void setTot_amt_mon(String tot_amt_mon)
    {
        this.tot_amt_mon = tot_amt_mon;
    }

    public void setTot_fee_mon(String tot_fee_mon)
    {
        this.tot_fee_mon = tot_fee_mon;
    }

    public void setTot_rec_num(String tot_rec_num)
    {
        this.tot_rec_num = tot_rec_num;
    }

    /**
     * Rec is a non-static inner class, so each instance is tied to an enclosing
     * MonthlyBillDetailRspBean, and code outside must create one as outer.new Rec(). Its getters
     * follow the same null-to-"" rule: a Rec whose txn_amt was never set returns "" from
     * getTxn_amt.
     */
    public class Rec
    {

        private String txn_amt;
        private String crd_flg;
        private String tot_fee_day;
        private String tot_amt_day;
        private String paychannel;
        private String flag;
        private String txn_fee_amt;
        private String ac_dt;
        private String txn_typ;

        public String getAc_dt()
        {
            return ac_dt == null?"":ac_dt;
        }

        public String getCrd_flg()
        {
            return crd_flg == null?"":crd_flg;
        }

        public String getFlag()
        {
            return flag == null?"":flag;
        }

        public String getPaychannel()
        {
            return paychannel == null?"":paychannel;
        }

        public String getTot_amt_day()
        {
            return tot_amt_day == null?"":tot_amt_day;
        }

        public String getTot_fee_day()
        {
            return tot_fee_day == null?"":tot_fee_day;
        }

        public String getTxn_amt()
        {
            return txn_amt == null?"":txn_amt;
        }

        public String getTxn_fee_amt()
        {
            return txn_fee_amt == null?"":txn_fee_amt;
        }

        public String getTxn_typ()
        {
            return txn_typ == null?"":txn_typ;
        }

        public void setAc_dt(String ac_dt)
        {
            this.ac_dt = ac_dt;
        }

        public void setCrd_flg(String crd_flg)
        {
            this.crd_flg = crd_flg;
        }

        public void setFlag(String flag)
        {
            this.flag = flag;
        }

        public void setPaychannel(String paychannel)
        {
            this.paychannel = paychannel;
        }

        public void setTot_amt_day(String tot_amt_day)
        {
            this.tot_amt_day = tot_amt_day;
        }

        public void setTot_fee_day(String tot_fee_day)
        {
            this.tot_fee_day = tot_fee_day;
        }

        public void setTxn_amt(String txn_amt)
        {
            this.txn_amt = txn_amt;
        }

        public void setTxn_fee_amt(String txn_fee_amt)
        {
            this.txn_fee_amt = txn_fee_amt;
        }

        public void setTxn_typ(String txn_typ)
        {
            this.txn_typ = txn_typ;
        }
    }
}
