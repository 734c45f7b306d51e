/*
 * Starts the SDK. onCreate stores the session extras into ResponseString when they are present,
 * then colours the action bar from the stored colour. It lists three SDK screens by their label
 * strings and asks the server for the agent's service logos, keeping each returned service code as
 * a right.
 */
package com.nornenix

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import com.nornenix.BeansLib.ResponseString
import com.nornenix.interface_.WebCallback

import org.json.JSONObject

/**
 * The SDK's start. HomePage starts it with the session extras, which it keeps as the SDK session;
 * an SDK screen's Back starts it without them and the kept session stays. It fetches the agent's
 * services as the rights and lists the SDK's screens.
 */
class NPHomePage : MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.npactivity_homepage)
        // Only a start that carries sesionkey overwrites the session. Any other missing extra is
        // stored as an empty string rather than null.
        if (intent.hasExtra("sesionkey")) {
            ResponseString.npsesionkey = intent.getStringExtra("sesionkey") ?: ""
            ResponseString.npacceskey = intent.getStringExtra("accesskey") ?: ""
            ResponseString.nplatitude = intent.getStringExtra("Latitude") ?: ""
            ResponseString.nplongitue = intent.getStringExtra("Longitude") ?: ""
            ResponseString.npurl = intent.getStringExtra("URL") ?: ""
            ResponseString.npcolour = intent.getStringExtra("Colour") ?: ""
            ResponseString.npappname = intent.getStringExtra("app_name") ?: ""
        }
        // The stored colour must be a form Color.parseColor accepts, such as #RRGGBB, or the call
        // throws. The theme must provide an action bar, or !! throws.
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.parseColor(ResponseString.getNpcolour())))

        miniatm = resources.getString(R.string.np_miniatm)
        npkyc = resources.getString(R.string.np_editprofile)
        report = resources.getString(R.string.np_report)
        // The order matches the label array below, so row 0 opens FinoMATM, row 1 NPEditeProfile
        // and row 2 NPReportList.
        val screens = arrayOf(FinoMATM::class.java, NPEditeProfile::class.java, NPReportList::class.java)
        val list = findViewById<ListView>(R.id.np_home_list)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, arrayOf(miniatm, npkyc, report))
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, screens[position]))
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }

        CommonWebservice("<WAREQ><REQTYPE>NPWAGSL</REQTYPE></WAREQ>", "NPWA_GetServiceLogo", "AppService.asmx", this, object : WebCallback {
            override fun WebCallback(jsonObject: JSONObject) {
                super.WebCallback(jsonObject)
                // An answer without an STMSG array returns early and keeps the previous rights.
                // Otherwise the rights become each entry's SERVICECODE in order, so two entries
                // give a two-element array.
                val services = jsonObject.optJSONArray("STMSG") ?: return
                ResponseString.npRights = Array(services.length()) { services.getJSONObject(it).getString("SERVICECODE") }
            }
        })
    }
}
