package com.newland.satrpos.starposmanager.config;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.FiltraceKindBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter screen's tags per filter type, in the order FiltrateKindActivity adds its pages
 * (a tag's index is its page's index).
 */
public class FiltraceKindParam {
    /** Type 100 (transaction query): date, merchant, terminal number, serial number, transaction kind, payment kind, device. */
    public static List<FiltraceKindBean> getTransQueryFilter() {
        List<FiltraceKindBean> list = new ArrayList<>();
        list.add(bean("日期", R.mipmap.n_filtrate_date, R.mipmap.n_filtrate_date_selected));
        list.add(bean("商户", R.mipmap.n_filtrate_merc, R.mipmap.n_filtrate_merc_selected));
        list.add(bean("终端号", R.mipmap.n_filtrate_device, R.mipmap.n_filtrate_device_selected));
        list.add(bean("机身号", R.mipmap.n_filtrate_device, R.mipmap.n_filtrate_device_selected));
        list.add(bean("交易类型", R.mipmap.n_filtrate_transaction, R.mipmap.n_filtrate_transaction_selected));
        list.add(bean("支付方式", R.mipmap.n_filtrate_payment, R.mipmap.n_filtrate_payment_selected));
        list.add(bean("设备", R.mipmap.n_filtrate_device, R.mipmap.n_filtrate_device_selected));
        return list;
    }

    /** Types 101 and 102 (bills): date, merchant. */
    public static List<FiltraceKindBean> getDateMercFiltraceList() {
        List<FiltraceKindBean> list = new ArrayList<>();
        list.add(bean("日期", R.mipmap.n_filtrate_date, R.mipmap.n_filtrate_date_selected));
        list.add(bean("商户", R.mipmap.n_filtrate_merc, R.mipmap.n_filtrate_merc_selected));
        return list;
    }

    /** Type 103: merchant only. */
    public static List<FiltraceKindBean> getMercFiltraceList() {
        List<FiltraceKindBean> list = new ArrayList<>();
        list.add(bean("商户", R.mipmap.n_filtrate_merc, R.mipmap.n_filtrate_merc_selected));
        return list;
    }

    private static FiltraceKindBean bean(String text, int resourceId, int resourceIdSelect) {
        FiltraceKindBean bean = new FiltraceKindBean();
        bean.setText(text);
        bean.setResourceId(resourceId);
        bean.setResourceIdSelect(resourceIdSelect);
        return bean;
    }
}
