/*
 * Turns a byte count into a short readable size with a byte, KB, MB or GB suffix.
 */
package com.multi.launcher.slidingmenu;

import java.text.DecimalFormat;

public final class ByteSizeFormatter {

    public static String formatSize(long size) {
        if (size < 1024L) {
            return size + "byte";
        } else if (size < 1048576L) {
            // The shift drops the remainder before formatting, so 1536 becomes 1.00KB.
            return new DecimalFormat("####.00").format((float) (size >> 10)) + "KB";
        } else if (size > 1073741824L) {
            double d = size / 1024.0 / 1024.0 / 1024.0;
            return new DecimalFormat("####.00").format(d) + "GB";
        } else {
            return new DecimalFormat("####").format((float) (size >> 20)) + "MB";
        }
    }
}
