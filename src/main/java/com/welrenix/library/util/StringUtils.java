/*
 * Static checks and conversions for text typed by users or sent by the server; no method keeps any
 * state. The regex patterns are compiled once into static fields and shared by the methods. Every
 * validator returns false on null input. encodeFile falls back to "", getShortName and tryParseInt
 * to the caller's default, rather than throwing.
 */
package com.welrenix.library.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class StringUtils {
    private static final String TAG = StringUtils.class.getSimpleName();

    /** A mainland mobile number: 11 digits starting with 13-19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern URL = Pattern.compile("^(http|https)://\\S+$", Pattern.CASE_INSENSITIVE);
    /**
     * find() with this one-character class answers whether any character lies in the common
     * ideograph range.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
    /**
     * The 15-digit form is checked for length and digits only; it has no check character.
     */
    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    /**
     * Shape only: 17 digits, then a digit or X in either case. isValidIDNo then checks that last
     * character.
     */
    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[0-9Xx]$");
    /**
     * One weight for each of the 17 leading ID digits, by position; isValidIDNo multiplies each
     * digit by its weight and adds the products.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11, so there is one entry for each remainder from 0 to 10,
     * e.g. a remainder of 2 requires 'X'.
     */
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * The file's bytes as Base64 text (the form the server takes for a voice file), or "" when
     * the path is empty or the file cannot be read.
     */
    public static String encodeFile(String path) {
        // isFile rejects both a missing path and a directory before any stream is opened.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is gathered in memory, 8 KB at a time, before encoding, so the file's
            // size bounds the memory used.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // NO_WRAP keeps the Base64 text on one line, with no line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e(TAG, "encodeFile: " + e.getMessage());
            return "";
        } finally {
            // The finally block closes the stream on every path, including the return from inside
            // the try.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    /**
     * name cut to maxLength characters followed by "...", e.g. ("欧阳大宝宝贝", 5) gives "欧阳大宝宝...";
     * defaultName when name is empty.
     */
    public static String getShortName(String name, int maxLength, String defaultName) {
        if (TextUtils.isEmpty(name)) {
            return defaultName;
        }
        // Length is counted in Java chars; a longer name keeps its first maxLength chars, so the
        // result is maxLength + 3 chars long.
        if (name.length() > maxLength) {
            return name.substring(0, maxLength) + "...";
        }
        return name;
    }

    /**
     * 16 to 19 digits whose last digit is the Luhn check digit of the others.
     */
    public static boolean isBankCard(String cardNo) {
        // The regex also rejects spaces and dashes, so a card number must be passed as bare
        // digits.
        if (cardNo == null || !cardNo.matches("^\\d{16,19}$")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        // Luhn: walking from the last digit, every second digit is doubled, and 9 is taken off
        // when the result passes 9. E.g. "0000000000000018": 8 stays 8, 1 doubled is 2, the zeros
        // add nothing; the sum is 10, so the card is accepted.
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int digit = cardNo.charAt(i) - '0';
            if (doubleIt) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    /**
     * Whether the text holds at least one common Chinese character (U+4E00 to U+9FA5).
     */
    public static boolean isHaveChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /**
     * Like isHaveChinese, but also counts the rarer CJK ideographs and Chinese punctuation, so
     * input such as "，" is matched against names too.
     */
    public static boolean isHaveChinese1(String str) {
        if (str == null) {
            return false;
        }
        // Goes char by char and stops at the first char in one of these blocks. The last two
        // blocks also hold full-width Latin letters and punctuation such as the em dash.
        for (int i = 0; i < str.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    || block == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when Integer.valueOf(str) would succeed, e.g. "12" or "-3"; false for "", "1.5" or a
     * number too large for an int.
     */
    public static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            // parseInt does not trim, so " 12" gives false here, while tryParseInt accepts it.
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isMobileNo(String mobile) {
        // matches() needs the whole string to fit, so surrounding spaces or a +86 prefix make the
        // result false.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * An http or https address; a local file path is not.
     */
    public static boolean isUrl(String str) {
        // Only the value tested is trimmed; the caller's string is unchanged.
        return str != null && URL.matcher(str.trim()).matches();
    }

    /**
     * A resident ID number: 15 digits (old form), or 17 digits plus the check character (a digit
     * or X) computed from them.
     */
    public static boolean isValidIDNo(String idNo) {
        if (idNo == null) {
            return false;
        }
        // A 15-digit number is accepted on its shape alone.
        if (ID_15.matcher(idNo).matches()) {
            return true;
        }
        if (!ID_18.matcher(idNo).matches()) {
            return false;
        }
        int sum = 0;
        // Adds each of the first 17 digits times its weight; charAt(i) - '0' is a value from 0 to
        // 9, because ID_18 has already matched digits in these places.
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // toUpperCase lets a lower-case x match the 'X' entry.
        return Character.toUpperCase(idNo.charAt(17)) == ID_CHECK[sum % 11];
    }

    /**
     * The int value of str, or defValue when str is empty or not an int.
     */
    public static int tryParseInt(String str, int defValue) {
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }
        try {
            // Unlike isInteger, surrounding spaces are trimmed first; a value past the int range
            // also gives defValue.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
