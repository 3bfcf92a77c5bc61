/*
 * In its constructor, replaces the classic refresh header's pulling, refreshing, release, finish
 * and failed texts with Chinese ones and hides the last-refresh time.
 */
package com.newland.satrpos.starposmanager.widget.smartrefreshlayout;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The pull-to-refresh header of the older lists, with Chinese texts.
 */
public class NormalClassicsHeader extends ClassicsHeader {

    public NormalClassicsHeader(Context context) {
        super(context);
        mTextPulling = "下拉可以刷新";
        mTextRefreshing = "正在刷新...";
        mTextRelease = "释放立即刷新";
        mTextFinish = "刷新完成";
        mTextFailed = "刷新失败";
        setEnableLastTime(false);
    }
}
