/*
 * Shows a list of report menus, one per row, limited to the ones the current user has rights for.
 * Names, drawable ids and menu codes come from three arrays that line up by index. onCreate
 * colours the action bar, then setHashMap maps each code to its name and icon. setFunctions then
 * moves the permitted entries to the front, builds HomepageGeSe rows and hands them to
 * NPAdapterReport. Pressing back opens NPHomePage.
 */
package com.nornenix

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.BeansLib.HomepageGeSe
import com.nornenix.BeansLib.MenuDetail
import com.nornenix.BeansLib.ResponseString
import com.nornenix.adpter.NPAdapterReport

import java.util.ArrayList
import java.util.HashMap

class NPReportList : MainActivity()
{
    /**
     * Icon ids for permitted menus, packed from index 0; slots that were never written stay 0 and
     * are skipped when rows are built.
     */
    lateinit var drawableFetch: IntArray
    lateinit var menuCode: Array<String>
    /**
     * Keyed by menu code; it must be filled before setFunctions, which reads it with !!.
     */
    var RTMenuDefault: HashMap<String, MenuDetail>? = null
    var rt_md: MenuDetail? = null
    var OtherlistArray: ArrayList<HomepageGeSe>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


       setContentView(R.layout.npactivity_reportlist)

        val ncl = Color.parseColor(ResponseString.getNpcolour())
        val colordrawable = ColorDrawable(ncl)
        supportActionBar!!.setBackgroundDrawable(colordrawable)
        // setHashMap has to run first, or the map lookups in setFunctions throw.
        setHashMap()
        setFunctions()
    }


    private fun checkArray(arr: Array<String>, targetValue: String): Boolean {
        return arr.toList().contains(targetValue)
    }



    /**
     * Index i of the name, drawable and code arrays describes one menu, so a new menu must go in
     * the same place in all three. A repeated code would replace the earlier entry.
     */
    private fun setHashMap() {
        RTMenuDefault = HashMap()

        val otherDefault:Array<String> = addedRTHomeList()

        for (i in otherDefault.indices) {
            rt_md = MenuDetail()
            rt_md!!.menuName = otherDefault[i]
            rt_md!!.imageId = RTDrwableListThemeDefault()[i]
            RTMenuDefault!!.put(RTMenuCode()[i], rt_md!!)
        }
    }


    private fun setFunctions() {
        var detail: MenuDetail? = null


        val addarray:Array<String> = addedRTHomeList()
        // A new IntArray starts zero-filled, which marks the slots no permitted menu reaches.
        drawableFetch = IntArray(RTDrwableListThemeDefault().size)
        // Move the menus the user has rights to to the front of the arrays
        var allowedCount = 0
        // y counts from 1, so y - 1 is the array index. For example, if the rights hold only "912"
        // and "918", wallet goes to slot 0 and settlement to slot 1, giving drawableFetch =
        // [wallet, settlement, 0, 0, 0, 0].
        for (y in 1..addarray.size) {

            val rights = ResponseString.getNPRights()
            if (checkArray(rights, RTMenuCode()[y - 1])) {
                // This never misses, because the map was built from these same codes.
                detail = RTMenuDefault?.get(RTMenuCode()[y - 1])!!
                addarray[allowedCount] = detail.menuName!!
                drawableFetch[allowedCount] = detail.imageId
                allowedCount++
            }
        }

        OtherlistArray = ArrayList()
        for (i in addarray.indices) {
            // Only the first allowedCount slots pass this check; later slots keep their old names
            // but hold a 0 icon.
            if (drawableFetch[i] != 0) {
                hgese = HomepageGeSe()
                hgese!!.name = addarray[i]
                hgese!!.id = drawableFetch[i]
                OtherlistArray!!.add(hgese!!)
            }
        }

        var adapterOther: NPAdapterReport? = null

        if (OtherlistArray != null)
            adapterOther = NPAdapterReport(this, OtherlistArray!!)

        // A grid with one span lays the reports out as a single column.
        findViewById<RecyclerView>(R.id.other_recycler_view).layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.other_recycler_view).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.other_recycler_view).adapter = adapterOther

    }

    fun addedRTHomeList(): Array<String> {

        utilityreport = this.resources.getString(R.string.utilityreport)
        otherutilityreport = this.resources.getString(R.string.otherutilityreport)
        walletreport = this.resources.getString(R.string.walletreport)
        aepsreport = this.resources.getString(R.string.aepsreport)
        settlementreport = this.resources.getString(R.string.np_settlemntrpt)
        aadharpayreport = this.resources.getString(R.string.np_aadharpayrpt)

        return arrayOf(utilityreport, otherutilityreport, walletreport, aepsreport, settlementreport, aadharpayreport)
    }

    /**
     * These codes are checked against ResponseString.getNPRights() and must follow the same order
     * as the names.
     */
    fun RTMenuCode(): Array<String>
    {
        return arrayOf(
            "911",
            "917",
            "912",
            "913",
            "918",
            "919"
        )
    }

    fun RTDrwableListThemeDefault(): IntArray {
        return intArrayOf(
            R.drawable.np_billreport,
            R.drawable.icnp_other,
            R.drawable.walletreport,
            R.drawable.np_aepsrpt,
            R.drawable.np_settlemnetrpt,
            R.drawable.np_adhar
            )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After super.onBackPressed(), the home page is started with a slide animation.
        startActivity(Intent(this@NPReportList, NPHomePage::class.java))
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
}
