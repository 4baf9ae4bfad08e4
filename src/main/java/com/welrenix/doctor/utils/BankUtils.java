/*
 * Matches a card number against a fixed table of six-digit prefixes, checked in table order. The
 * first prefix the number starts with wins, so the order of rows matters only if two prefixes ever
 * overlap.
 */
package com.welrenix.doctor.utils;

import android.text.TextUtils;

/**
 * Tells the issuing bank from the first digits of a card number (its BIN).
 */
public class BankUtils {
    /** BIN prefix, then "bank.card type"; the bank as named in R.array.bank_name (the bank picker). */
    private static final String[][] BINS = {
            {"622202", "中国工商银行.借记卡"},
            {"622208", "中国工商银行.借记卡"},
            {"621226", "中国工商银行.借记卡"},
            {"622848", "中国农业银行.借记卡"},
            {"622845", "中国农业银行.借记卡"},
            {"621700", "中国建设银行.借记卡"},
            {"436742", "中国建设银行.借记卡"},
            {"622700", "中国建设银行.借记卡"},
            {"621661", "中国银行.借记卡"},
            {"456351", "中国银行.借记卡"},
            {"622262", "交通银行.借记卡"},
            {"622260", "交通银行.借记卡"},
            {"622588", "招商银行.借记卡"},
            {"410062", "招商银行.借记卡"},
            {"621799", "中国邮政储蓄银行.借记卡"},
            {"622188", "中国邮政储蓄银行.借记卡"},
            {"622909", "兴业银行.借记卡"},
    };

    /**
     * "bank.card type" for a card number, e.g. "6222021234567890123" gives "中国工商银行.借记卡";
     * "" when the bank is not known. Spaces in the number are ignored.
     */
    public static String getNameOfBank(String cardNo) {
        // Null and empty input both give "", the same result as an unknown bank, so callers cannot
        // tell the two apart.
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        // Only plain spaces are removed; dashes or other separators stay in the number and make
        // every prefix fail, e.g. "6222-0212..." gives "".
        String number = cardNo.replace(" ", "");
        for (String[] bin : BINS) {
            if (number.startsWith(bin[0])) {
                return bin[1];
            }
        }
        return "";
    }
}
