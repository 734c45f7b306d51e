/*
 * Feeds a RecyclerView with one tile per listview_data, showing its icon and label. A tap first
 * closes the More sheet when the tile sits in that sheet's window. It then dispatches on the label
 * text: two labels open report screens, two call into the hosting BasePage or BaseActivity, and
 * the refresh label fetches the balance and broadcasts home_bal_update.
 */
package com.ixrinix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allmodulelib.BasePage;
import com.allmodulelib.BeansLib.ResponseString;
import com.allmodulelib.InterfaceLib.callback;
import com.allmodulelib.InterfaceLib.dialogdiss;
import com.ixrinix.BaseActivity;
import com.ixrinix.R;
import com.ixrinix.beans.listview_data;
import com.ixrinix.reports.MemberLedger;
import com.ixrinix.reports.MemberList;

import java.util.ArrayList;

/**
 * The icon grids of the home screen and its More sheet. A tile acts by its label; tiles whose
 * screens are not in this app do nothing, and any tap in the sheet closes the sheet.
 */
public class AdapterHomeIcon extends RecyclerView.Adapter<AdapterHomeIcon.ViewHolder> {
    /**
     * Used both to inflate rows and as the screen that taps act on. The casts in the tap code
     * require it to be an Activity, and the service and logout labels also need it to be a
     * BasePage and a BaseActivity.
     */
    private final Context context;
    private final ArrayList<listview_data> list;

    public AdapterHomeIcon(Context context, ArrayList<listview_data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_home_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final listview_data item = list.get(position);
        holder.icon.setImageResource(item.getIcon());
        holder.label.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tile outside the screen's own window is in the More sheet.
                if (view.getRootView() != ((Activity) context).getWindow().getDecorView() && context instanceof dialogdiss) {
                    ((dialogdiss) context).dismiss_dialog();
                }
                onTileClick(item.getName());
            }
        });
    }

    private void onTileClick(String label) {
        // Labels are matched as exact displayed text against this context's strings, so a tile's
        // name must come from the same resources. A label that equals none of the five does
        // nothing.
        if (label.equals(context.getString(R.string.lbl_memberlst))) {
            openScreen(MemberList.class);
        } else if (label.equals(context.getString(R.string.lbl_memberledger))) {
            openScreen(MemberLedger.class);
        } else if (label.equals(context.getString(R.string.lbl_service))) {
            ((BasePage) context).selectCall(0);
        } else if (label.equals(context.getString(R.string.btn_logout))) {
            ((BaseActivity) context).logout(context);
        } else if (label.equals(context.getString(R.string.refresh))) {
            refreshBalance();
        }
    }

    /**
     * Starts the screen from this context and slides it in from the right.
     */
    private void openScreen(Class<?> screen) {
        context.startActivity(new Intent(context, screen));
        ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Fetches the balance into ResponseString and tells the home screen to show it.
     */
    private void refreshBalance() {
        // The request name is GetBalance with an empty parameter string. On status "0", result is
        // stored as the balance before the broadcast, so the receiver reads the new value.
        BasePage.callWebService("GetBalance", "", new callback() {
            @Override
            public void run(String result) {
                if (ResponseString.getStcode().equals("0")) {
                    ResponseString.setBal(result);
                    // Limited to this app's package and flagged with isBal=true. HomePageTest
                    // shows that a home_bal_update without isBal leaves the wallet unchanged.
                    context.sendBroadcast(new Intent("home_bal_update").setPackage(context.getPackageName()).putExtra("isBal", true));
                } else {
                    BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_home_icon);
            label = itemView.findViewById(R.id.txt_home_label);
        }
    }
}
