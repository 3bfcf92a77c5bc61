/*
 * Static lookups that turn code strings from transaction records into Chinese display labels,
 * keeping no state. getTransType gives the full label for a transaction-type code and
 * getTransType2 a shortened label for the same codes; getCrd_flgByType labels the card kind and
 * getPaychannel the payment channel. Each is a switch on exact, case-sensitive strings. Unknown
 * codes give "" from the two type lookups and "其他" from the other two.
 */
package com.newland.satrpos.starposmanager.module.home.transactiondetail;

import android.text.TextUtils;

public class TransationHelper {

    /**
     * 转换交易类型
     * 2101 消费,2103 退款
     */
    public static String getTransType(String type) {
        String value;
        // A switch on a String calls hashCode on it, so a null type throws NullPointerException
        // here; an unknown or empty code takes the default and returns "". Example: "2010080"
        // returns "POS银行卡退款".
        switch (type) {
            case "4433001":
                value = "扫码支付扫手机";
                break;
            case "4433002":
                value = "扫码支付扫POS";
                break;
            case "4433005":
                value = "扫码支付退款";
                break;
            case "2010020":
                value = "POS消费";
                break;
            case "2010030":
                value = "POS消费撤销";
                break;
            case "2010040":
                value = "POS预授权";
                break;
            case "2010050":
                value = "POS预授权撤销";
                break;
            case "2010060":
                value = "POS预授权完成";
                break;
            case "2010070":
                value = "POS预授权完成撤销";
                break;
            case "2010080":
                value = "POS银行卡退款";
                break;
            case "4433040":
                value = "一码付微信支付";
                break;
            case "4433050":
                value = "一码付支付宝支付";
                break;
            case "5533001":
                value = "服务化商户主扫";
                break;
            case "5533002":
                value = "服务化用户主扫";
                break;
            case "5533004":
                value = "服务化退款";
                break;
            case "2010021":
                value = "委托收款银行卡收款";
                break;
            case "4433011":
                value = "委托收款扫码收款";
                break;

            case "5533006":
                value = "服务化公众号支付";
                break;
            case "4433100":
                value = "现金记账";
                break;
            case "5533007":
                value = "服务化撤销订单";
                break;
            case "2101":
                value = "消费";
                break;
            case "2103":
                value = "退款";
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    /**
     * 交易类型显示的名字
     * 2101 消费,2103 退款
     */
    public static String getTransType2(String type) {
        String value;
        // Several codes share one shortened label: "4433001", "4433002" and "4433005" all return
        // "扫码支付...", so the exact code cannot be recovered from the text. Labels that are already
        // short, such as "POS消费" or "现金记账", are returned whole without "...". As in getTransType,
        // null throws and unknown codes give "".
        switch (type) {
            case "4433001":
            case "4433002":
            case "4433005":
                value = "扫码支付...";
                break;
            case "2010020":
                value = "POS消费";
                break;
            case "2010030":
                value = "POS消费...";
                break;
            case "2010040":
                value = "POS预授权";
                break;
            case "2010050":
            case "2010060":
            case "2010070":
                value = "POS预授权...";
                break;
            case "4433040":
                value = "一码付微...";
                break;
            case "4433050":
                value = "一码付支...";
                break;
            case "5533001":
                value = "服务化商...";
                break;
            case "5533002":
                value = "服务化用...";
                break;
            case "5533004":
                value = "服务化退...";
                break;
            case "2010021":
            case "4433011":
                value = "委托收款...";
                break;
            case "5533006":
                value = "服务化公...";
                break;
            case "4433100":
                value = "现金记账";
                break;
            case "5533007":
                value = "服务化撤...";
                break;
            case "2101":
                value = "消费";
                break;
            case "2103":
                value = "退款";
                break;
            // Case order has no effect here, since each string matches exactly one case; "2010080"
            // is listed last but still gets its own label.
            case "2010080":
                value = "POS银行卡...";
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    /**
     * 借贷记类型判断
     */
    public static String getCrd_flgByType(String type) {
        // TextUtils.isEmpty is true for both null and "", so this lookup returns "" for them
        // before the switch, unlike the other three, which throw on null.
        if (TextUtils.isEmpty(type)) return "";
        String value;
        switch (type) {
            case "00":
                value = "借记卡";
                break;
            case "01":
                value = "贷记卡";
                break;
            // Any other non-empty code, for example "02", is shown as "其他" rather than left blank.
            default:
                value = "其他";
                break;
        }
        return value;
    }


    /**
     * 付款类型
     * 9 银联二维码
     * 1 支付宝扫码
     * 2 微信扫码
     * ALIPAY 支付宝二维码
     * WXPAY 微信二维码
     * WXGZH 微信公众号
     * WXSCAN 微信扫码
     * ALISCAN 支付宝扫码
     * GTXYPOS 银行卡
     * 4433100 现金
     */
    public static String getPaychannel(String type) {
        String value;
        // Numeric and named codes can share a label: "1" and "ALISCAN" both give "支付宝扫码", "2" and
        // "WXSCAN" both give "微信扫码". Matching is case-sensitive, so "wxpay" falls to the default,
        // and a null type throws.
        switch (type) {
            case "1":
            case "ALISCAN":
                value = "支付宝扫码";
                break;
            case "2":
            case "WXSCAN":
                value = "微信扫码";
                break;
            // "4433100" is also handled by the transaction-type lookups; here, as a channel code,
            // it is labelled "现金".
            case "4433100":
                value = "现金";
                break;
            case "9":
                value = "银联二维码";
                break;
            case "ALIPAY":
                value = "支付宝二维码";
                break;
            case "WXPAY":
                value = "微信二维码";
                break;
            case "WXGZH":
                value = "微信公众号";
                break;
            case "YLPAY":
                value = "云闪付二维码";
                break;
            case "YLSCAN":
                value = "云闪付扫码";
                break;
            case "ALIGZH":
                value = "支付宝服务窗";
                break;
            case "YLGZH":
                value = "银联行业码";
                break;
            case "GTXYPOS":
                value = "银行卡";
                break;
            // Unmatched channels are shown as "其他", never as an empty string, so the channel row
            // always has text for any non-null code.
            default:
                value = "其他";
                break;

        }
        return value;
    }
}
