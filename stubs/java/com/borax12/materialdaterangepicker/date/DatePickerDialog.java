// Stand-in for the material date range picker: an AlertDialog with two plain DatePickers (from, to), both
// starting at the given date; OK reports both dates (months 0-based), Cancel closes. No highlighting or theming.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener listener;
    private int year, monthOfYear, dayOfMonth;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    /**
     * The body is empty in this stub, so the call changes nothing; in the library, passing true
     * turns on automatic highlighting of the chosen date range.
     */
    public void setAutoHighlight(boolean autoHighlight) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePicker from = new DatePicker(getActivity());
        DatePicker to = new DatePicker(getActivity());
        from.updateDate(year, monthOfYear, dayOfMonth);
        to.updateDate(year, monthOfYear, dayOfMonth);
        LinearLayout pickers = new LinearLayout(getActivity());
        pickers.setOrientation(LinearLayout.VERTICAL);
        pickers.addView(from);
        pickers.addView(to);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(pickers);
        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onDateSet(this,
                        from.getYear(), from.getMonth(), from.getDayOfMonth(),
                        to.getYear(), to.getMonth(), to.getDayOfMonth()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
