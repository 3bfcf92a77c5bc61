package com.newland.satrpos.starposmanager.widget.smartrefreshlayout;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 * The load-more footer of the older lists, with Chinese texts.
 */
public class NormalClassicsFooter extends ClassicsFooter {

    public NormalClassicsFooter(Context context) {
        super(context);
        mTextPulling = "上拉加载更多";
        mTextRelease = "释放立即加载";
        mTextLoading = "正在加载...";
        mTextFinish = "加载完成";
        mTextFailed = "加载失败";
        mTextNothing = "没有更多数据了";
    }

    /** The text once every page is loaded. */
    public NormalClassicsFooter setAllLoadedText(String text) {
        mTextNothing = text;
        return this;
    }

    /** The text after a page has loaded. */
    public NormalClassicsFooter setFinishText(String text) {
        mTextFinish = text;
        return this;
    }
}
