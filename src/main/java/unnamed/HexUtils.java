/*
 * Converts between byte arrays and lowercase hexadecimal strings, two characters per byte with the
 * high nibble first. Parsing accepts digits of either case through Character.digit. It reports an
 * odd length or a non-hex character through Checks2.fail, and returns null if that call returns.
 */
package unnamed;

public abstract class HexUtils {
    public static byte[] hexToBytes(String str) {
        if (!(str.length() % 2 == 0)) {
            Checks2.fail("Expected a string of even length");
            return null;
        }
        int length = str.length() / 2;
        byte[] bArr = new byte[length];
        for (int i = 0; i < length; i++) {
            int i2 = i * 2;
            int iDigit = Character.digit(str.charAt(i2), 16);
            int iDigit2 = Character.digit(str.charAt(i2 + 1), 16);
            if (iDigit == -1 || iDigit2 == -1) {
                Checks2.fail("input is not hexadecimal");
                return null;
            }
            bArr[i] = (byte) ((iDigit * 16) + iDigit2);
        }
        return bArr;
    }

    public static String bytesToHex(byte[] bArr) {
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (byte b : bArr) {
            // Masking with 255 maps a signed byte into 0–255 before it is split into two nibbles.
            // For example, -1 becomes 255, which prints as "ff".
            int i = b & 255;
            char cCharAt = "0123456789abcdef".charAt(i / 16);
            char cCharAt2 = "0123456789abcdef".charAt(i % 16);
            sb.append(cCharAt);
            sb.append(cCharAt2);
        }
        return sb.toString();
    }
}
