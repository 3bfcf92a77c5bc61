package com.newland.satrpos.starposmanager.utils;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.MerchantBean;

import java.text.ParseException;
import java.util.List;

/**
 * Messages, paging, password rules, merchant lists and avatars shared by the older screens.
 */
public class CommonUtils {
    /** The avatars a user can pick (ChangeHeadPicActivity); the server keeps their number, from 1. */
    public static final int[] HEAD_IMAGES = {R.mipmap.mypic1, R.mipmap.mypic2, R.mipmap.mypic3, R.mipmap.mypic4};

    /** A server message as a toast. */
    public static void showError(String msg) {
        ToastUtils.show(msg);
    }

    /** A server message in the screen's error line. */
    public static void showError(String msg, TextView errorView) {
        errorView.setText(msg == null ? "" : msg);
    }

    public static void showToast(String msg) {
        showError(msg);
    }

    public static void showMsg(String msg) {
        showError(msg);
    }

    public static void showMessage(String msg) {
        showError(msg);
    }

    public static void showErrorMsg(String msg) {
        showError(msg);
    }

    public static void handleErrorMsg(String msg) {
        showError(msg);
    }

    public static void showMessage(String msg, TextView errorView) {
        showError(msg, errorView);
    }

    public static void showErrorMsg(String msg, TextView errorView) {
        showError(msg, errorView);
    }

    public static void showErrorMessage(String msg, TextView errorView) {
        showError(msg, errorView);
    }

    /** Number of pages of size items that hold total items. */
    public static int getPageCount(int total, int size) {
        return size <= 0 ? 0 : (total + size - 1) / size;
    }

    public static int pageCount(int total, int size) {
        return getPageCount(total, size);
    }

    /** 6 to 20 characters, letters and digits only, with at least one of each. */
    public static boolean isPasswordValid(String pwd) {
        return pwd != null && pwd.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}");
    }

    public static boolean isValidPwd(String pwd) {
        return isPasswordValid(pwd);
    }

    public static boolean isValidPassword(String pwd) {
        return isPasswordValid(pwd);
    }

    public static boolean isLetterDigitMix(String text) {
        return isPasswordValid(text);
    }

    /** Letters and digits only (an account name). */
    public static boolean isLetterAndDigit(String text) {
        return text != null && text.matches("[A-Za-z\\d]+");
    }

    public static boolean isAllDigits(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /** The problem with a typed value that should be a date ("yyyyMMdd"), or null when it is one. */
    public static String checkFormat(String text) throws ParseException {
        if (DateUtils.parseDate(text, "yyyyMMdd") == null) {
            throw new ParseException(text, 0);
        }
        return text.length() == 8 ? null : "格式有误";
    }

    /** Copies the merchants of a reply (none when it has no list) into the screen's list. */
    public static void copyList(List<MerchantBean> from, List<MerchantBean> to) {
        if (from == null) {
            return;
        }
        for (MerchantBean bean : from) {
            if (bean != null) {
                to.add(bean);
            }
        }
    }

    public static void convertList(List<MerchantBean> from, List<MerchantBean> to) {
        copyList(from, to);
    }

    public static void convertMerchants(List<MerchantBean> from, List<MerchantBean> to) {
        copyList(from, to);
    }

    public static void fillMerchants(List<MerchantBean> from, List<MerchantBean> to) {
        copyList(from, to);
    }

    public static void copyMerchantList(List<MerchantBean> from, List<MerchantBean> to) {
        copyList(from, to);
    }

    public static void filterBoundMerchants(List<MerchantBean> from, List<MerchantBean> to) {
        copyList(from, to);
    }

    /** Shows avatar number index (0 to 3). */
    public static void setHeadImage(ImageView view, int index) {
        if (index >= 0 && index < HEAD_IMAGES.length) {
            view.setImageResource(HEAD_IMAGES[index]);
        }
    }

    /** Shows the avatar the server names (its number, from 1); returns its index. */
    public static int loadHeadImage(ImageView view, String iconId, int current) {
        int index = current;
        try {
            index = Integer.parseInt(iconId) - 1;
        } catch (NumberFormatException ignored) {
            // keep the current one
        }
        setHeadImage(view, index);
        return index;
    }
}
