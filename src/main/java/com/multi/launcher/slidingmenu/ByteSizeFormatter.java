package com.multi.launcher.slidingmenu;

import java.text.DecimalFormat;

/**
 * Below 1024 the result is the bare count plus "byte". KB and MB use integer shifts, so 1536 gives
 * "1.00KB". Only values above 1073741824 use GB, so exactly 1073741824 gives "1024MB".
 */
public final class ByteSizeFormatter {

    public static String formatSize(long paramLong) {
        if (paramLong < 1024L) {
            String str1 = String.valueOf(paramLong);
            return str1 + "byte";
        } else if (paramLong < 1048576L) {
            String str1 = String.valueOf(new DecimalFormat("####.00").format((float) (paramLong >> 10)));
            return str1 + "KB";
        } else if (paramLong > 1073741824L) {
            double d = paramLong / 1024.0 / 1024.0 / 1024.0;
            String str2 = String.valueOf(new DecimalFormat("####.00").format(d));
            return str2 + "GB";
        } else {
            String str1 = String.valueOf(new DecimalFormat("####").format((float) (paramLong >> 20)));
            return str1 + "MB";
        }
    }
}
