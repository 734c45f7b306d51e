/*
 * Binds each HomepageGeSe to an np_report_row. Its id field is the drawable resource for the icon
 * and its name is the text. The list is read at bind time, so changes appear only after a notify
 * call.
 */
package com.nornenix.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.BeansLib.HomepageGeSe
import com.nornenix.R

/**
 * Rows of icon and name.
 */
class NPAdapterReport(private val context: Context, private val list: ArrayList<HomepageGeSe>) :
    RecyclerView.Adapter<NPAdapterReport.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.np_report_row, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.icon.setImageResource(list[position].id)
        holder.name.text = list[position].name
    }

    override fun getItemCount(): Int = list.size

    /**
     * Both views are found once per holder and reused across binds.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.np_report_icon)
        val name = itemView.findViewById<TextView>(R.id.np_report_name)
    }
}
