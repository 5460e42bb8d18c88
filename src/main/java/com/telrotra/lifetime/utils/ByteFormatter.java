package com.telrotra.lifetime.utils;

import java.util.Locale;

public class ByteFormatter {
    /**
     * A readable size, in steps of 1000 (kB, MB, ...) when si is set, else of 1024 (KiB, MiB, ...).
     * For example 3000 bytes gives "2.9 KiB", and "3.0 kB" with si.
     */
    public static String formatBytes(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Below one unit the size is shown as whole bytes, so 1000 gives "1000 B" in binary mode.
        // Negative sizes also end here.
        if (bytes < unit) {
            return bytes + " B";
        }
        int exponent = 0;
        double value = bytes;
        // The cap of 6 keeps the prefix index within the six letters. A long never gets past E
        // anyway.
        while (value >= unit && exponent < 6) {
            value /= unit;
            exponent++;
        }
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exponent - 1) + (si ? "" : "i");
        // Locale.US keeps the decimal point a dot in every device language.
        return String.format(Locale.US, "%.1f %sB", value, prefix);
    }
}
