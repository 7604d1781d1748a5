package unnamed;

import android.view.View;

public interface InsetsListener {
    sm1 onApplyWindowInsets(View view, sm1 insets, InsetsState initialState);
}
