/*
 * Binds each MemebrListGeSe to a row inflated from a layout the caller chooses, filling eight text
 * views. Firm, name and mobile are shown as given; balance, commission, member ID, member code and
 * DMR balance each follow a fixed label. The ViewHolder finds all eight views once.
 */
package com.ixrinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allmodulelib.BeansLib.MemebrListGeSe;
import com.ixrinix.R;

import java.util.ArrayList;

/**
 * Member rows: firm, name, mobile, balance and the other columns fetched.
 */
public class AdapterMemberList extends RecyclerView.Adapter<AdapterMemberList.ViewHolder> {
    private final Context context;
    private final ArrayList<MemebrListGeSe> list;
    /**
     * The row layout resource the caller passes in. Every layout used must contain all eight txt_m
     * ids, because a missing one leaves its holder field null and binding calls setText on it.
     */
    private final int layout;

    public AdapterMemberList(Context context, ArrayList<MemebrListGeSe> list, int layout, String mode) {
        this.context = context;
        this.list = list;
        this.layout = layout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MemebrListGeSe member = list.get(position);
        holder.firm.setText(member.getFirmName());
        holder.name.setText(member.getMemberName());
        holder.mobile.setText(member.getMobileNo());
        // Fixed English labels are joined to each getter's value, so a balance of 500 shows as
        // "Balance: 500". A null value shows as "null".
        holder.balance.setText("Balance: " + member.getBalance());
        holder.commission.setText("Commission: " + member.getCommission());
        holder.memberId.setText("Member ID: " + member.getMemberId());
        holder.memberCode.setText("Member Code: " + member.getMemberCode());
        holder.dmrBal.setText("DMR Balance: " + member.getDmrBal());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView firm, name, mobile, balance, commission, memberId, memberCode, dmrBal;

        ViewHolder(View itemView) {
            super(itemView);
            firm = itemView.findViewById(R.id.txt_mfirm);
            name = itemView.findViewById(R.id.txt_mname);
            mobile = itemView.findViewById(R.id.txt_mmobile);
            balance = itemView.findViewById(R.id.txt_mbalance);
            commission = itemView.findViewById(R.id.txt_mcommission);
            memberId = itemView.findViewById(R.id.txt_mmemberid);
            memberCode = itemView.findViewById(R.id.txt_mmembercode);
            dmrBal = itemView.findViewById(R.id.txt_mdmrbal);
        }
    }
}
