// Stand-in for SlyCalendarView: a dialog to pick one date or a range, reported through Callback.
package ru.slybeaver.slycalendarview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class SlyCalendarDialog extends DialogFragment {

    // Tags of the views, for finding them in getDialog()'s view tree.
    public static final String TAG_FIRST = "sly_first", TAG_RANGE = "sly_range", TAG_SECOND = "sly_second",
            TAG_OK = "sly_ok";

    public interface Callback {
        void onCancelled();

        void onDataSelected(Calendar firstDate, Calendar secondDate, int hours, int minutes);
    }

    private boolean single;
    private boolean firstMonday;
    private Callback callback;

    public SlyCalendarDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public SlyCalendarDialog setFirstMonday(boolean firstMonday) {
        this.firstMonday = firstMonday;
        return this;
    }

    public SlyCalendarDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context c = requireContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        // Plain DatePicker widgets stand in for the library's own month calendar, where a range is
        // picked by tapping two days instead of ticking a box.
        DatePicker first = picker(c, TAG_FIRST);
        root.addView(first);
        DatePicker second = single ? null : picker(c, TAG_SECOND);
        CheckBox range = single ? null : new CheckBox(c);
        if (!single) {
            range.setText("Aralık");
            range.setTag(TAG_RANGE);
            second.setVisibility(View.GONE);
            range.setOnCheckedChangeListener((b, checked) -> second.setVisibility(checked ? View.VISIBLE : View.GONE));
            root.addView(range);
            root.addView(second);
        }
        LinearLayout buttons = new LinearLayout(c);
        Button cancel = button(c, "İptal", null, buttons);
        Button ok = button(c, "Tamam", TAG_OK, buttons);
        root.addView(buttons);
        cancel.setOnClickListener(v -> {
            if (callback != null) callback.onCancelled();
            dismiss();
        });
        ok.setOnClickListener(v -> {
            if (callback != null)
                callback.onDataSelected(date(first), range != null && range.isChecked() ? date(second) : null, 0, 0);
            dismiss();
        });
        ScrollView scroll = new ScrollView(c);
        scroll.addView(root);
        Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(scroll);
        return dialog;
    }

    private DatePicker picker(Context c, String tag) {
        DatePicker p = new DatePicker(c);
        p.setTag(tag);
        p.setFirstDayOfWeek(firstMonday ? Calendar.MONDAY : Calendar.SUNDAY);
        return p;
    }

    private static Button button(Context c, String text, String tag, LinearLayout parent) {
        Button b = new Button(c);
        b.setText(text);
        b.setTag(tag);
        parent.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return b;
    }

    private static Calendar date(DatePicker p) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(p.getYear(), p.getMonth(), p.getDayOfMonth());
        return cal;
    }
}
