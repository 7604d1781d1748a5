package unnamed;

import android.text.InputFilter;

/** An input filter that runs text processing over what is typed. */
public interface ProcessingInputFilter extends InputFilter {
}
