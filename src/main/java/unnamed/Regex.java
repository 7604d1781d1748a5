/*
 * Wraps a java.util.regex Pattern held in K, with J recording which constructor ran: 2 for the two
 * string-compiling constructors, 1 for the boolean one, or a value the caller gives. The match
 * methods need K to hold a Pattern and test the whole input, while a looks for the first match
 * anywhere.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Regex implements Serializable {
    public boolean b(CharSequence input) {
        return ((Pattern) this.K).matcher(input).matches();
    }

    public boolean matches(CharSequence input) {
        return b(input);
    }

    public boolean matchesEntire(CharSequence input) {
        return b(input);
    }

    public Regex(boolean flag) {
        this.J = 1;
    }

    public Regex(String pattern, int options) {
        this.J = 2;
        // Compiles with the fixed flags 66, Pattern.CASE_INSENSITIVE plus Pattern.UNICODE_CASE,
        // whatever options holds.
        Pattern compiled = Pattern.compile(pattern, 66);
        this.K = compiled;
    }

    public Regex(int kind) {
        this.J = kind;
    }

    public Regex(String str) {
        this.J = 2;
        Pattern compiled = Pattern.compile(str);
        this.K = compiled;
    }

    public static RegexMatch a(Regex self, String input) {
        Matcher matcher = ((Pattern) self.K).matcher(input);
        // Searching starts at index 0; null means no match anywhere in the input.
        if (!matcher.find(0)) {
            return null;
        }
        return new RegexMatch(matcher, input);
    }

    @Override
    public String toString() {
        switch (this.J) {
            case 1:
                return String.valueOf(this.K);
            case 2:
                String pattern = ((Pattern) this.K).toString();
                return pattern;
            default:
                return super.toString();
        }
    }

    public final int J;
    public Object K;
}
