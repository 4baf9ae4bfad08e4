package com.welrenix.doctor.utils;

/**
 * The same sharing as com.welrenix.library.util.ShareUtils (this package's DialogUtils calls it
 * by its short name).
 */
public class ShareUtils extends com.welrenix.library.util.ShareUtils {
}
