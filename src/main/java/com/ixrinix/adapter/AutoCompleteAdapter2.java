/*
 * Drives a member AutoCompleteTextView. The ArrayAdapter's own items are the matches on show,
 * while members keeps the full list. The Filter scans members, publishResults swaps the shown
 * items for the matches, and getView draws each match's firm and mobile. Choosing a suggestion
 * puts its firm name in the box.
 */
package com.ixrinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.allmodulelib.BeansLib.AutocompletetextviewGeSe;
import com.ixrinix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Member suggestions: those whose firm name or mobile number contains the typed text.
 */
public class AutoCompleteAdapter2 extends ArrayAdapter<AutocompletetextviewGeSe> {
    private final int layout;
    private final ArrayList<AutocompletetextviewGeSe> members;

    public AutoCompleteAdapter2(Context context, int layout, ArrayList<AutocompletetextviewGeSe> members) {
        // The adapter shows a filtered copy; the full list stays for the next filtering.
        super(context, layout, new ArrayList<>(members));
        this.layout = layout;
        this.members = members;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, and inflates a new one only otherwise.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        AutocompletetextviewGeSe member = getItem(position);
        ((TextView) view.findViewById(R.id.txt_auto_firm)).setText(member.getAfirm());
        ((TextView) view.findViewById(R.id.txt_auto_mobile)).setText(member.getAmob());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Filter runs this off the main thread, so it only reads members and builds a new list
            // without touching the adapter. publishResults applies that list on the main thread.
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                List<AutocompletetextviewGeSe> matches = new ArrayList<>();
                // Both sides of the firm comparison are upper-cased in Locale.ROOT, so the firm
                // match ignores case. The mobile number is compared with the upper-cased text as
                // is. A null text becomes empty, which every string contains, so every member
                // matches. For example, "star" matches firm "Star Traders", and "987" matches
                // mobile 9876543210.
                String typed = text == null ? "" : text.toString().toUpperCase(Locale.ROOT);
                for (AutocompletetextviewGeSe member : members) {
                    if (member.getAfirm().toUpperCase(Locale.ROOT).contains(typed) || member.getAmob().contains(typed)) {
                        matches.add(member);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Clears, adds the matches and notifies in one pass; with no matches the dropdown
                // is left empty.
                clear();
                addAll((List<AutocompletetextviewGeSe>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object result) {
                return ((AutocompletetextviewGeSe) result).getAfirm();
            }
        };
    }
}
