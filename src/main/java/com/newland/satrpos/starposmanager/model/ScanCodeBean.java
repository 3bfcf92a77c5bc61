/*
 * Wraps a scanned code and an int state so the pair can travel between Android components in a
 * Parcel.
 */
package com.newland.satrpos.starposmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanCodeBean implements Parcelable {
    private String code;
    /**
     * A new bean starts with state 1; a bean rebuilt from a Parcel takes whatever state was
     * written instead.
     */
    private int state = 1;

    public ScanCodeBean() {
    }

    /**
     * Must read in the order writeToParcel wrote, code then state; a new field goes at the same
     * position in both methods.
     */
    private ScanCodeBean(Parcel in) {
        code = in.readString();
        state = in.readInt();
    }

    public static final Creator<ScanCodeBean> CREATOR = new Creator<ScanCodeBean>() {
        @Override
        public ScanCodeBean createFromParcel(Parcel in) {
            return new ScanCodeBean(in);
        }

        @Override
        public ScanCodeBean[] newArray(int size) {
            return new ScanCodeBean[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeInt(state);
    }
}
