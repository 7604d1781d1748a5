/*
 * Builds a message by replacing each %s in a template with the next argument, after converting
 * every argument to a string leniently. The argument array is overwritten in place with those
 * strings.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MessageFormatter {
    public static String formatTemplate(String str, Object... objArr) {
        int i = 0;
        int i2 = 0;
        while (true) {
            String str2 = "null";
            if (i2 >= objArr.length) {
                break;
            }
            Object obj = objArr[i2];
            if (obj == null) {
                // A null argument becomes the text null.
                objArr[i2] = str2;
            } else {
                try {
                    str2 = obj.toString();
                } catch (Exception e) {
                    Logger logger = Logger.getLogger("com.google.common.base.Strings");
                    String str3 = obj.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(obj));
                    logger.logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(str3), e);
                    StringBuilder sb = new StringBuilder("<");
                    sb.append(str3);
                    sb.append(" threw ");
                    sb.append(e.getClass().getName());
                    sb.append(">");
                    str2 = sb.toString();
                }
                objArr[i2] = str2;
            }
            i2++;
        }
        StringBuilder sb2 = new StringBuilder((objArr.length * 16) + str.length());
        int i4 = 0;
        int length;
        while (true) {
            length = objArr.length;
            if (i >= length) {
                break;
            }
            // Placeholders are filled left to right until either the arguments or the %s
            // occurrences run out; surplus %s stay literal.
            int indexOf = str.indexOf("%s", i4);
            if (indexOf == -1) {
                break;
            }
            sb2.append(str, i4, indexOf);
            sb2.append(objArr[i]);
            i4 = indexOf + 2;
            i++;
        }
        sb2.append(str, i4, str.length());
        // Leftover arguments are appended in brackets: "a %s" with (1, 2, 3) gives "a 1 [2, 3]".
        if (i < length) {
            sb2.append(" [");
            sb2.append(objArr[i]);
            for (int i5 = i + 1; i5 < objArr.length; i5++) {
                sb2.append(", ");
                sb2.append(objArr[i5]);
            }
            sb2.append(']');
        }
        return sb2.toString();
    }
}
