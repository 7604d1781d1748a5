/*
 * Turns bytes into an escaped ASCII string for text output.
 */
package unnamed;

public abstract class TextEscaper {
    /** C-style escapes for text format: printable ASCII as is, others as three-digit octal. */
    public static String escape(ByteData bytes) {
        StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte b = bytes.byteAt(i);
            // The two strings line up by index: a byte found in the first is written as a
            // backslash plus the letter at the same position in the second. For example byte 10
            // becomes backslash-n, and a negative byte is never found.
            int named = "\007\b\f\n\r\t\013\\'\"".indexOf(b);
            if (named >= 0) {
                sb.append('\\').append("abfnrtv\\'\"".charAt(named));
            } else if (b >= 0x20 && b <= 0x7e) {
                sb.append((char) b);
            } else {
                // The remaining bytes become three octal digits of their unsigned value. For
                // example -1 gives 377, because the shifts and masks keep only the low eight bits
                // of the sign-extended int.
                sb.append('\\').append((char) ('0' + ((b >>> 6) & 3))).append((char) ('0' + ((b >>> 3) & 7))).append((char) ('0' + (b & 7)));
            }
        }
        return sb.toString();
    }
}
