/*
 * Holds one bill row as strings for type, amount, time and state, plus a CashInfo kept as
 * originData. Implementing Parcelable lets Android pass it in an Intent or Bundle. writeToParcel
 * and the Parcel constructor form a pair that must stay in step, and CREATOR is how Android
 * rebuilds the object.
 */
package com.alberix.huilaidian.merchant.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.alberix.huilaidian.merchant.balance.trans.resp.CashInfo;

public class BillBean implements Parcelable {
    private String type;
    private String amount;
    private String time;
    private String state;
    private CashInfo originData;

    public String getAmount() {
        return amount;
    }

    public CashInfo getOriginData() {
        return originData;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    /**
     * The empty constructor lets callers fill each field through the setters.
     */
    public BillBean() {
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOriginData(CashInfo originData) {
        this.originData = originData;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every value into the wrong field.
     */
    protected BillBean(Parcel in) {
        this.type = in.readString();
        this.amount = in.readString();
        this.time = in.readString();
        this.state = in.readString();
        // CashInfo's class loader is needed to locate the nested Parcelable type; a null
        // originData that was written reads back as null.
        this.originData = in.readParcelable(CashInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(amount);
        dest.writeString(time);
        dest.writeString(state);
        // flags is passed on so that CashInfo is written under the same write context.
        dest.writeParcelable(originData, flags);
    }

    /**
     * The Parcelable contract requires this static field; Android reads it to rebuild single
     * instances and arrays.
     */
    public static final Creator<BillBean> CREATOR = new Creator<BillBean>() {
        @Override
        public BillBean createFromParcel(Parcel source) {
            return new BillBean(source);
        }

        @Override
        public BillBean[] newArray(int size) {
            return new BillBean[size];
        }
    };
}
