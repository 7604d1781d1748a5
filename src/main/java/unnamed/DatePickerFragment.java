/*
 * A fragment that keeps a theme resource id and CalendarConstraints across recreation by writing
 * them to the saved-state Bundle and reading them back in onCreate.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.datepicker.CalendarConstraints;

public final class DatePickerFragment<S> extends BaseFragment {
    public int themeResId;
    public CalendarConstraints calendarConstraints;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On first creation there is no saved state, so the fragment arguments supply the same
        // keys.
        if (bundle == null) {
            bundle = getArguments();
        }
        themeResId = bundle.getInt("THEME_RES_ID_KEY");
        // Constraints are read only when no date selector is stored. onSaveInstanceState always
        // stores null under that key.
        if (bundle.getParcelable("DATE_SELECTOR_KEY") == null) {
            calendarConstraints = (CalendarConstraints)bundle.getParcelable("CALENDAR_CONSTRAINTS_KEY");
            return;
        }
        Checks2.fail();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("THEME_RES_ID_KEY", themeResId);
        bundle.putParcelable("DATE_SELECTOR_KEY", null);
        bundle.putParcelable("CALENDAR_CONSTRAINTS_KEY", calendarConstraints);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        layoutInflater.cloneInContext(new ContextThemeWrapper(getContext(), themeResId));
        throw null;
    }
}
