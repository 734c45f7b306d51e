/*
 * Runs a card-terminal cash withdrawal or balance enquiry as a chain of server and SDK steps.
 * onClick validates the input, asks for confirmation and sends an FNMT request through
 * CommonWebservice. Its reply goes to getparameters, which stores client, merchant and key values
 * and then starts the SDK's MainTransactionActivity with an AES-encrypted header and request.
 * onActivityResult turns the SDK's result into an FNMTU update, and setTransactionDetails shows
 * the server's reply to that update. The fields amt, strTransType, serviceID, requestPara,
 * clientRefId and the keys are shared across these steps, so they are filled in this order:
 * onClick, then getparameters, then the SDK result.
 */
package com.nornenix

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.ActionBar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.finopaytech.finosdk.activity.MainTransactionActivity
import com.finopaytech.finosdk.encryption.AES_BC
import com.finopaytech.finosdk.helpers.Utils
import com.nornenix.BeansLib.ResponseString
import com.nornenix.interface_.WebCallback

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener, for the Proceed button only. The builder field is one dialog
 * builder, reused by both the confirmation dialog and the result dialog.
 */
class FinoMATM : MainActivity(), View.OnClickListener {
    var rgTransactionType: RadioGroup? = null
    var rbCashWithdrawal: RadioButton? = null
    var rbBalanceEnquiry: RadioButton? = null
    var etAmount: EditText? = null
    var btnProceed: Button? = null
    var builder: AlertDialog.Builder? = null

    /**
     * Starts as "Cash Withdrawal", the same value the radio listener sets for that choice. It
     * appears in the confirmation text and is sent as TRNTYPE in both the FNMT and the FNMTU
     * requests.
     */
    var strTransType: String = "Cash Withdrawal"
    /**
     * Sent as the CM element in every FNMT and FNMTU request.
     */
    var cumobno: String? = null
    var amt: String? = null
    /**
     * Stays "" until the radio listener or onClick sets "171" for cash withdrawal or "172" for
     * balance enquiry. It is sent as SERVICEID in the SDK request.
     */
    var serviceID: String? = ""
    /**
     * Holds the most recent encrypted SDK request. If encryption throws, it keeps its earlier
     * value.
     */
    var strRequestData: String = ""
    var clientRefId: String? = null
    /**
     * The plain JSON of the SDK request, saved by getEncryptedRequest before it is encrypted.
     * Every FNMTU update sends it as REQPARA, so it is still "" if the SDK was never launched.
     */
    var requestPara: String? = ""
    /**
     * headerKey encrypts the header. requestKey encrypts the request and also decrypts the SDK
     * response. getparameters fills all of the fields from here to cburl from a successful FNMT
     * reply.
     */
    var headerKey: String? = null
    var requestKey: String? = null
    var authKey: String? = null
    var clientId: String? = null
    var merchantid: String? = null
    var cburl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fino_matm)
        // Color.parseColor throws IllegalArgumentException if ResponseString.npcolour is not a
        // valid colour string.
        val colors = Color.parseColor(ResponseString.npcolour)
        val colorDrawable = ColorDrawable(colors)
        val actionBar: ActionBar? = supportActionBar
        actionBar!!.setBackgroundDrawable(colorDrawable)
        // Created once and shared by the confirmation dialog and the result dialog. Each use sets
        // its own title, message and buttons before calling show.
        builder = android.app.AlertDialog.Builder(this@FinoMATM)

        // Must run before the listeners below, because they dereference the views it looks up.
        initView()

        // Keeps the amount field consistent with the chosen type. Cash withdrawal clears the field
        // and enables it. Balance enquiry fixes it to "0" and disables it, so onClick's
        // zero-amount check, which only applies to cash withdrawal, is never reached for an
        // enquiry.
        rgTransactionType!!.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_cw) {
                etAmount!!.setClickable(true)
                etAmount!!.setHint("Amount")
                strTransType = "Cash Withdrawal"
                etAmount!!.setText("")
                etAmount!!.setEnabled(true)
                serviceID = "171"

            } else if (checkedId == R.id.rb_be) {
                strTransType = "Balance Enquiry"
                // For a balance enquiry this "0" later becomes amt, so it is sent as Amount to the
                // SDK and as AMT to the server.
                etAmount!!.setText("0")
                etAmount!!.setClickable(false)
                etAmount!!.setEnabled(false)
                serviceID = "172"

            }
        })

        btnProceed!!.setOnClickListener(this)

    }

    private fun initView() {
        rgTransactionType = findViewById<RadioGroup>(R.id.rg_trans_type)
        rbCashWithdrawal = findViewById<RadioButton>(R.id.rb_cw)
        rbBalanceEnquiry = findViewById<RadioButton>(R.id.rb_be)
        btnProceed = findViewById<Button>(R.id.npbtn_proceed)
        etAmount = findViewById<EditText>(R.id.npet_amount)

    }

    /**
     * Validates in order: first that some type is selected, then, for cash withdrawal only, that
     * the amount is neither "" nor exactly "0". Only then does it show the confirmation dialog.
     * Nothing is sent to the server until CONFIRM is pressed.
     */
    override fun onClick(v: View?) {
        // amt is captured at click time. Later edits to the field do not reach the requests until
        // Proceed is clicked again.
        amt = etAmount!!.getText().toString()

        if (!rbCashWithdrawal!!.isChecked() && !rbBalanceEnquiry!!.isChecked()) {
            toastValidationMessagenew(this@FinoMATM, "Please select Transaction Type!", R.drawable.nperror)
        } else if (rbCashWithdrawal!!.isChecked() && etAmount!!.getText().toString().equals("")) {
            toastValidationMessagenew(this@FinoMATM, this.getResources().getString(R.string.nppls_amt), R.drawable.nperror)
        } else if (rbCashWithdrawal!!.isChecked() && etAmount!!.getText().toString().equals("0")) {
            toastValidationMessagenew(this@FinoMATM, this.getResources().getString(R.string.nppls_amt), R.drawable.nperror)
        } else {
            // Derives serviceID again from the checked button, so it is set even if the change
            // listener never fired.
            if (rbCashWithdrawal!!.isChecked())
                serviceID = "171"
            else if (rbBalanceEnquiry!!.isChecked())
                serviceID = "172"

            // Example: a withdrawal of 500 gives "Are you sure you want to Cash Withdrawal ?
            // \nAmount : 500". A balance enquiry gets no amount line.
            var msg = "Are you sure you want to " + strTransType + " ? " + "\n"
            if (rbCashWithdrawal!!.isChecked())
                msg = msg + "Amount : " + amt
            builder!!.setTitle(R.string.app_name)
            builder!!.setIcon(R.drawable.ic_dialog_info)
            builder!!.setMessage(msg)
            // The builder is shared with setTransactionDetails, which installs dismiss-only buttons.
            // Setting the buttons again here before each show keeps CONFIRM starting the FNMT
            // request.
            builder!!.setPositiveButton("CONFIRM") { dialog, which ->
                CommonWebservice("<WAREQ><REQTYPE>FNMT</REQTYPE><AMT>${xmlText(amt)}</AMT><TRNTYPE>${xmlText(strTransType)}</TRNTYPE><CM>${xmlText(cumobno)}</CM></WAREQ>",
                    "FNMATM_Transaction",
                    "Otherservice.asmx",
                    this@FinoMATM,
                    object : WebCallback {
                        // A successful FNMT reply leads, through getparameters, to the SDK launch.
                        override fun WebCallback(jsonObject: JSONObject) {
                            super.WebCallback(jsonObject)
                            getparameters(jsonObject)
                        }

                    })
            }

            builder!!.setNegativeButton("CANCEL") { dialog, which -> // User cancelled the dialog
                dialog.dismiss()
            }
            builder!!.setCancelable(false)
            builder!!.show()
        }

    }



    /**
     * Requires getparameters to have filled the keys, IDs and callback URL first. Request code 1
     * is the only code onActivityResult handles. ReturnTime 5 is passed to the SDK unchanged.
     */
    private fun callSDKActivity() {
        val intent = Intent(this@FinoMATM, MainTransactionActivity::class.java)

        // getEncryptedRequest also stores requestPara as a side effect, and the later FNMTU
        // updates depend on that value.
        intent.putExtra("RequestData", getEncryptedRequest())
        intent.putExtra("HeaderData", getEncryptedHeader())
        intent.putExtra("ReturnTime", 5)
        startActivityForResult(intent, 1)
    }


    /**
     * Builds {"AuthKey":…, "ClientId":…}, encrypts it with headerKey through AES_BC.encryptEncode,
     * and passes the result through Utils.replaceNewLine. It returns "" if a JSONException is
     * thrown. Because org.json's put with a null value drops the key, a null authKey or clientId
     * leaves that key out.
     */
    private fun getEncryptedHeader(): String {
        val header = JSONObject()
        var encryptedHeader = ""
        try {
            header.put("AuthKey", authKey)
            header.put("ClientId", clientId)
            encryptedHeader = Utils.replaceNewLine(
                AES_BC.getInstance().encryptEncode(header.toString(), headerKey)
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return encryptedHeader
    }

    /**
     * Builds the request JSON from the merchant ID, the callback URL, serviceID, amt, clientRefId
     * and the fixed Version "1000". It then encrypts the JSON with requestKey. Any exception is
     * caught, and the method returns whatever strRequestData held before.
     */
    fun getEncryptedRequest(): String {
        val requestData = JSONObject()

        try {
            requestData.put("MerchantId", merchantid)
            requestData.put("RETURNURL", cburl)
            requestData.put("SERVICEID", serviceID)
            requestData.put("Version", "1000")
            requestData.put("Amount", amt)
            requestData.put("ClientRefID", clientRefId)

            // Writes the unencrypted request JSON to the log.
            Log.i("RequestData:", requestData.toString() + "")
            requestPara = requestData.toString()
            strRequestData = Utils.replaceNewLine(
                AES_BC.getInstance().encryptEncode(requestData.toString(), requestKey)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strRequestData
    }


    /**
     * Only RESULT_OK with request code 1 is handled; every other result sends no update. Extras
     * are tried in this order: ClientResponse, then a non-empty ErrorDtls, then
     * DeviceConnectionDtls, and otherwise an "Empty Data" update. A null data Intent also sends
     * the "Empty Data" update.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            if (requestCode == 1)
            {
                if (data != null) {
                    if (data.hasExtra("ClientResponse"))                        // Success or Failed Response from Server
                    {
                        val strResponse = data.getStringExtra("ClientResponse")
                        // The response is decrypted with the same requestKey that encrypted the
                        // request.
                        val str = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(strResponse), requestKey
                        )

                        try {
                            // The decrypted text must be a JSON object. If it is not, the
                            // JSONException is caught and no update is sent, so
                            // setTransactionDetails never runs for this result.
                            val jsonreq = JSONObject(str)


                            // Adds the raw decrypted text back in as a string. For example,
                            // {"a":1} becomes {"a":1,"ClientResponse":"{\"a\":1}"}.
                            jsonreq.put("ClientResponse", str)
                            var responsePara = jsonreq.toString()

                            // RC is always RESULT_OK (-1) here, because only that result code
                            // reaches this point. REFNO carries the clientRefId that getparameters
                            // received.
                            CommonWebservice("<WAREQ><REQTYPE>FNMTU</REQTYPE><AMT>${xmlText(amt)}</AMT><TRNTYPE>${xmlText(strTransType)}</TRNTYPE><CM>${xmlText(cumobno)}</CM><RESPARA>${xmlText(responsePara)}</RESPARA><REQPARA>${xmlText(requestPara)}</REQPARA><RC>$resultCode</RC><REFNO>${xmlText(clientRefId)}</REFNO></WAREQ>",
                                "FNMATM_TransactionUpdate",
                                "Otherservice.asmx",
                                this@FinoMATM,
                                object : WebCallback {
                                    override fun WebCallback(jsonObject: JSONObject) {
                                        super.WebCallback(jsonObject)
                                        // Passes -1 for a ClientResponse outcome. The error and
                                        // empty branches below pass -2.
                                        setTransactionDetails(-1,responsePara,jsonObject)
                                    }

                                })

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else if (!data.getStringExtra("ErrorDtls").isNullOrEmpty())           // Getting Error Response from Device
                    {
                        val strErrorDtls = data.getStringExtra("ErrorDtls")
                        // Reached only when ErrorDtls holds text. Otherwise the DeviceConnectionDtls
                        // branch and then the final "Empty Data" branch below are tried.
                        if (!strErrorDtls!!.equals("", ignoreCase = true)) {
                            try {
                                // Splits on a literal "|"; the pipe is escaped because split takes
                                // a regex. For example, "Device not found|E01" sends only "Device
                                // not found". split returns at least one element, so the size
                                // check passes for any non-empty text.
                                val strError = strErrorDtls.split("\\|".toRegex()).toTypedArray()
                                if (strError.size > 0) {
                                    val strErrorMessage = strError[0] //0 - Error Message


                                    val jsonreq = JSONObject()
                                    jsonreq.put("ErrorDtls", strErrorMessage)
                                    var responsePara = jsonreq.toString()

                                    CommonWebservice("<WAREQ><REQTYPE>FNMTU</REQTYPE><AMT>${xmlText(amt)}</AMT><TRNTYPE>${xmlText(strTransType)}</TRNTYPE><CM>${xmlText(cumobno)}</CM><RESPARA>${xmlText(responsePara)}</RESPARA><REQPARA>${xmlText(requestPara)}</REQPARA><RC>$resultCode</RC><REFNO>${xmlText(clientRefId)}</REFNO></WAREQ>",
                                        "FNMATM_TransactionUpdate",
                                        "Otherservice.asmx",
                                        this@FinoMATM,
                                        object : WebCallback {
                                            override fun WebCallback(jsonObject: JSONObject) {
                                                super.WebCallback(jsonObject)
                                                setTransactionDetails(-2,responsePara,jsonObject)
                                            }

                                        })

                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    } else if (data.hasExtra("DeviceConnectionDtls"))           // Getting Device Connection Details
                        {
                            // Only shows a dialog and sends no FNMTU update. At least two parts
                            // are needed: "Connected|USB" shows "Status : Connected" and "Details
                            // : USB", while text without a "|" shows nothing.
                            val strDeviceDtls = data.getStringExtra("DeviceConnectionDtls")
                            if (!strDeviceDtls!!.equals("", ignoreCase = true)) {
                                try {
                                    val strDeviceParts = strDeviceDtls.split("\\|".toRegex()).toTypedArray()
                                    if (strDeviceParts.size > 1) {
                                        val strStatus = strDeviceParts[0]
                                        val strDetails =
                                            strDeviceParts[1]


                                        Utils.showOneBtnDialog(
                                            this,
                                            getString(R.string.STR_INFO),
                                            "Status : $strStatus" +
                                                    "\nDetails : $strDetails",
                                            false
                                        )
                                    }
                                } catch (e: ArrayIndexOutOfBoundsException) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            // Reached when no extra is usable. It reports {"ClientResponse":"Empty
                            // Data"} so the server still gets an update for this reference.
                            try {
                                val jsonreq = JSONObject()
                                jsonreq.put("ClientResponse", "Empty Data")
                                var responsePara = jsonreq.toString()

                                CommonWebservice("<WAREQ><REQTYPE>FNMTU</REQTYPE><AMT>${xmlText(amt)}</AMT><TRNTYPE>${xmlText(strTransType)}</TRNTYPE><CM>${xmlText(cumobno)}</CM><RESPARA>${xmlText(responsePara)}</RESPARA><REQPARA>${xmlText(requestPara)}</REQPARA><RC>$resultCode</RC><REFNO>${xmlText(clientRefId)}</REFNO></WAREQ>",
                                    "FNMATM_TransactionUpdate",
                                    "Otherservice.asmx",
                                    this@FinoMATM,
                                    object : WebCallback {
                                        override fun WebCallback(jsonObject: JSONObject) {
                                            super.WebCallback(jsonObject)
                                            setTransactionDetails(-2,responsePara,jsonObject)
                                        }

                                    })
                            } catch (e: ArrayIndexOutOfBoundsException) {
                                e.printStackTrace()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                }
                else
                {
                    // Same "Empty Data" payload and -2 code as the branch above, here for a null
                    // data Intent.
                    try {
                        val jsonreq = JSONObject()
                        jsonreq.put("ClientResponse", "Empty Data")
                        var responsePara = jsonreq.toString()

                        CommonWebservice("<WAREQ><REQTYPE>FNMTU</REQTYPE><AMT>${xmlText(amt)}</AMT><TRNTYPE>${xmlText(strTransType)}</TRNTYPE><CM>${xmlText(cumobno)}</CM><RESPARA>${xmlText(responsePara)}</RESPARA><REQPARA>${xmlText(requestPara)}</REQPARA><RC>$resultCode</RC><REFNO>${xmlText(clientRefId)}</REFNO></WAREQ>",
                            "FNMATM_TransactionUpdate",
                            "Otherservice.asmx",
                            this@FinoMATM,
                            object : WebCallback {
                                override fun WebCallback(jsonObject: JSONObject) {
                                    super.WebCallback(jsonObject)
                                    setTransactionDetails(-2,responsePara,jsonObject)
                                }

                            })
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Expects {"MRRESP":{"STCODE":int,"STMSG":…}}. If STMSG is an object and STCODE is 0, it shows
     * a dialog with TRID, TRDATE, RAB, RRN, RCN and MSG. If STMSG is a string, it shows a toast
     * with the success or error icon depending on STCODE. If STMSG is an object and STCODE is
     * non-zero, nothing is shown. Any parse failure, including a missing key, leads to the generic
     * error toast.
     */
    private fun setTransactionDetails(resultCode: Int,responsePara:String, jsonObject: JSONObject?) {
        try
        {
            // A null jsonObject throws at !! and is handled by the catch below.
            var MRRESP: JSONObject = jsonObject?.getJSONObject("MRRESP")!!
            val STCODE: Int = MRRESP.getInt("STCODE")
            var strMessage:String

            if((MRRESP.get("STMSG")) is JSONObject)
            {

                if(STCODE==0) {
                    var STMSG: JSONObject = MRRESP.getJSONObject("STMSG")
                    val RCN = STMSG.getString("RCN")
                    val RRN = STMSG.getString("RRN")
                    val RAB = STMSG.getString("RAB")
                    val TRDATE = STMSG.getString("TRDATE")
                    var msg: String =
                        "Transaction Id: " + STMSG.getString("TRID") + "\nTransaction Date : " + TRDATE + "\nAvailable Amount : " + RAB + "\nRRN No. : " + RRN + "\nCard No. : " + RCN + "\nTransaction Msg : " + STMSG.getString(
                            "MSG"
                        )


                    // Both buttons here only dismiss the dialog.
                    builder!!.setTitle(R.string.app_name)
                    builder!!.setIcon(R.drawable.success)
                    builder!!.setMessage(msg)
                    builder!!.setPositiveButton("CONFIRM") { dialog, which ->

                        dialog.dismiss()
                    }

                    builder!!.setNegativeButton("CANCEL") { dialog, which -> // User cancelled the dialog
                        dialog.dismiss()
                    }
                    builder!!.setCancelable(false)
                    builder!!.show()
                }
            }
            else
            {
                strMessage = MRRESP.getString("STMSG")
                if(STCODE==0) {
                    toastValidationMessagenew(this, strMessage, R.drawable.success)
                }
                else
                    toastValidationMessagenew(this, strMessage, R.drawable.nperror)

                closeProgressDialog()
            }

            // Closes the progress dialog on every path that does not throw. The catch closes it
            // for paths that do.
            closeProgressDialog()
        } catch (e: Exception) {
            closeProgressDialog()
            e.printStackTrace()
            toastValidationMessagenew(this, this.getResources().getString(R.string.nperror_occured), R.drawable.nperror)
        }

    }
    /**
     * With STCODE 0, STMSG must be an object holding CLID, AKEY, MID, CRID, HEKEY, REKEY and
     * CBURL. A missing key throws before callSDKActivity, so the SDK is not launched and the
     * generic error toast is shown. With any other STCODE, STMSG is read as a message string and
     * shown as an error.
     */
    internal fun getparameters(jsonObject: JSONObject?) {
        try
        {
            val MRRESP: JSONObject = jsonObject?.getJSONObject("MRRESP")!!
            val STCODE = MRRESP.getInt("STCODE")
            var strMessage = ""
            if(STCODE==0) {
                val STMSG: JSONObject = MRRESP.getJSONObject("STMSG")
                // These values feed getEncryptedHeader and getEncryptedRequest, and clientRefId is
                // later sent as REFNO in every FNMTU update.
                clientId = STMSG.getString("CLID")
                authKey = STMSG.getString("AKEY")
                merchantid = STMSG.getString("MID")
                clientRefId = STMSG.getString("CRID")
                headerKey = STMSG.getString("HEKEY")
                requestKey = STMSG.getString("REKEY")
                cburl = STMSG.getString("CBURL")
                callSDKActivity()
            }
            else
            {
                strMessage = MRRESP.getString("STMSG")
                toastValidationMessagenew(this, strMessage, R.drawable.nperror)
                closeProgressDialog()
            }

            closeProgressDialog()
        } catch (e: Exception) {
            closeProgressDialog()
            e.printStackTrace()
            toastValidationMessagenew(this, this.getResources().getString(R.string.nperror_occured), R.drawable.nperror)
        }

    }

    /**
     * Escapes values for use as XML element text. "&" is replaced first so the later "&lt;" and
     * "&gt;" are not escaped twice, e.g. "A&B<1>" becomes "A&amp;B&lt;1&gt;". A null value becomes
     * the text "null".
     */
    private fun xmlText(value: Any?): String {
        return value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
    }

    /**
     * Opens NPHomePage with backpage=home and a slide animation. super is not called, so the
     * default back handling does not run.
     */
    override fun onBackPressed() {
        val gotohome = Intent(this@FinoMATM, NPHomePage::class.java)
        gotohome.putExtra("backpage", "home")
        startActivity(gotohome)
        this@FinoMATM.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }

    /**
     * Only on API 23 and above. Since PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, the sum
     * equals GRANTED only when both location permissions are granted; for example, granted plus
     * denied gives -1. It requests both permissions with request code 1050, but only when no
     * rationale is due for either one.
     */
    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val finePermissionCheck: Int = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)+ ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION))
            if (!(finePermissionCheck == PackageManager.PERMISSION_GRANTED)) {
                // Request only when no rationale needs to be shown
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) && !ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                        1050
                    )
                }
            }
        }
    }


}
