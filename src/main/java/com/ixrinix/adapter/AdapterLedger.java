/*
 * Binds each LedgerGeSe to a row_ledger row. Date and particulars are shown as given; credit,
 * debit and balance each get a Cr:, Dr: or Bal: prefix. Each holder looks up its five text views
 * once, so binding only sets text.
 */
package com.ixrinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allmodulelib.BeansLib.LedgerGeSe;
import com.ixrinix.R;

import java.util.ArrayList;

/**
 * Ledger rows: date, particulars, credit, debit and balance.
 */
public class AdapterLedger extends RecyclerView.Adapter<AdapterLedger.ViewHolder> {
    /**
     * Held by reference; the adapter reads it at bind time, so a caller's later changes appear
     * only after a notify call.
     */
    private final ArrayList<LedgerGeSe> list;
    private final Context context;

    public AdapterLedger(ArrayList<LedgerGeSe> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_ledger, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Values are joined as returned, with no formatting or sign: a credit of 150.00 shows as
        // "Cr: 150.00". By Java string concatenation, a null amount shows as "Cr: null".
        LedgerGeSe entry = list.get(position);
        holder.date.setText(entry.getTrnDate());
        holder.particulars.setText(entry.getParticulars());
        holder.credit.setText("Cr: " + entry.getCrAmt());
        holder.debit.setText("Dr: " + entry.getDrAmt());
        holder.balance.setText("Bal: " + entry.getBalance());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date, particulars, credit, debit, balance;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.txt_ledger_date);
            particulars = itemView.findViewById(R.id.txt_ledger_particulars);
            credit = itemView.findViewById(R.id.txt_ledger_credit);
            debit = itemView.findViewById(R.id.txt_ledger_debit);
            balance = itemView.findViewById(R.id.txt_ledger_balance);
        }
    }
}
