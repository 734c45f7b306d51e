package com.nornenix.adpter

import android.content.Context
import android.widget.ArrayAdapter

/**
 * The state spinner's adapter: each name in the given row layout's text view.
 */
class NPSpinnerAdapter(context: Context, layout: Int, textViewId: Int, names: List<String>) :
    ArrayAdapter<String>(context, layout, textViewId, names)
