/*
 * An activity base that sends requests to a remote service as SOAP envelopes, pulls the JSON out
 * of each reply and hands it to a WebCallback, with helpers for alert dialogs, a progress dialog
 * and saving base64 images to storage. CommonWebservice builds the body through
 * soapRequestdatanew, shows the progress dialog, posts with AndroidNetworking and, on reply,
 * either finishes the activity with a message or calls the callback. Session key, access key,
 * location, service URL and app name are all read from ResponseString getters. The progress dialog
 * lives in one shared lateinit field, so showNPProgressDialog must run before closeProgressDialog
 * is ever called.
 */
package com.nornenix

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.util.Base64

import androidx.appcompat.app.AppCompatActivity

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.nornenix.BeansLib.HomepageGeSe
import com.nornenix.BeansLib.ResponseString
import com.nornenix.interface_.WebCallback

import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.json.JSONObject

/**
 * Open so other activities can subclass it and reuse the request, dialog and file helpers.
 */
open class MainActivity : AppCompatActivity() {
    val MAINURLnew = " https://api.service.example/NPWAPI/"
    val AppNM = "NovitySDK"
    var msgText: String = ""
    val Version = 1
    var sessionid = ""
    var required = true
    var accesskey: String = ""
    var appname: String = ""
    var billpayment: String = ""
    var otherbillpayment: String = ""
    var npkyc: String = ""
    var npselfbank: String = ""
    var npfundsettlement: String = ""
    var wallet: String = ""
    var aeps: String = ""
    var aadharpay: String = ""
    var miniatm: String = ""
    var cms: String = ""
    var report: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var geoaccuracy: String = ""
    var walletreport: String = ""
    var aepsreport: String = ""
    var settlementreport: String = ""
    var otherutilityreport: String = ""
    var utilityreport: String = ""
    var aadharpayreport: String = ""
    /**
     * Reading this before showNPProgressDialog has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pleaseWaitDialog: ProgressDialog
    var hgese: HomepageGeSe? = null
    var TIMEOUT_MS = 10000
    /**
     * Only NPWA_UBBillVerify assigns this and attaches it to its request; each such call builds a
     * fresh client with 120-second connect, read and write timeouts.
     */
    var okHttpClient: OkHttpClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Posts to ResponseString.getNpurl() + pageName, tagged with methodName. The callback runs
     * only for a non-empty reply whose WARESP object has an STCODE other than 2; failures end in
     * an error alert instead.
     */
    fun CommonWebservice(
        srequest: String,
        methodName: String,
        pageName: String,
        context: Context,
        webCallback: WebCallback) {

        try {

            if (!methodName.equals("NPWA_GetServiceLogo")) { // the logo request runs without a progress dialog
                showNPProgressDialog(context)
            }
            // The request is wrapped in WAREQ before encoding, so "a b" becomes "<WAREQ>a
            // b</WAREQ>" and then "%3CWAREQ%3Ea+b%3C%2FWAREQ%3E" inside sRequest.
            val encodedData = soapRequestdatanew("<WAREQ>$srequest</WAREQ>", methodName)


           if (methodName.equals("NPWA_UBBillVerify")){ // longer timeouts for bill verification
                okHttpClient = OkHttpClient().newBuilder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build()

            }
            AndroidNetworking.post(ResponseString.getNpurl() + pageName)
                .setContentType("application/soap+xml")
                .addByteBody(encodedData.toByteArray(charset("utf-8")))
                .setTag(methodName)
                .setPriority(Priority.HIGH)
                .apply {
                    if (methodName.equals("NPWA_UBBillVerify")){
                        setOkHttpClient(okHttpClient)}
                }
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        try {
                            if (!response.isNullOrEmpty()) {
                                // The reply carries JSON inside SOAP XML, so the text from the
                                // first "{" to the last "}" is taken; for
                                // "<r>{"WARESP":{"STCODE":1}}</r>" that gives
                                // {"WARESP":{"STCODE":1}}. With no "{" the substring throws and
                                // the catch below closes the dialog and shows an error.
                                val xmldata = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                // A reply without a WARESP object throws here, and the catch below
                                // closes the dialog and shows the error alert.
                                val jsonObject = JSONObject(xmldata).getJSONObject("WARESP")


                                if (!methodName.equals("NPWA_GetServiceLogo")) {
                                    closeProgressDialog()
                                }
                                // getInt throws if STCODE is missing, which also lands in the
                                // catch.
                                if (jsonObject.getInt("STCODE") == 2) {

                                    // STCODE 2 ends this activity with RESULT_OK and the service's
                                    // STMSG as the "msg" extra; the callback is not called in this
                                    // case.
                                    msgText = jsonObject.getString("STMSG")
                                    val returnIntent = Intent()
                                    returnIntent.putExtra("msg", msgText)
                                    setResult(Activity.RESULT_OK, returnIntent)
                                    finish()

                                } else {
                                    webCallback.WebCallback(jsonObject)
                                }




                            } else if (!methodName.equals("NPWA_GetServiceLogo")) {
                                // An empty reply closes the dialog and shows a generic error,
                                // except for the logo request, which fails silently.
                                closeProgressDialog()
                                toastValidationMessagenew(context, context.resources.getString(R.string.nperror_occured), R.drawable.nperror)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            if (!methodName.equals("NPWA_GetServiceLogo")) {
                                closeProgressDialog()
                                toastValidationMessagenew(context, context.resources.getString(R.string.nperror_occured), R.drawable.nperror)
                            }

                        }


                    }

                    // Unlike the other failure paths, this alert is shown for the logo request
                    // too; its text is the error detail followed by a space.
                    override fun onError(error: ANError?) {
                        if (!methodName.equals("NPWA_GetServiceLogo")) {
                            closeProgressDialog()
                        }
                        toastValidationMessagenew(
                            context,
                            error!!.errorDetail+" ",
                            R.drawable.nperror
                        )



                    }
                })
        } catch (e: Exception) {
            // An exception while building or queueing the request is only logged; no callback or
            // alert follows.
            e.printStackTrace()
        }
    }


    /**
     * Builds a SOAP 1.2 envelope whose header carries session ID, access key, latitude and
     * longitude, and whose body element is named after methodName in the tempuri.org namespace.
     * sReqData is URL-encoded so its markup sits inside sRequest as plain text.
     */
    fun soapRequestdatanew(sReqData: String, methodName: String): String {
        var sBodyData: String? = ""
        try {
            val request = URLEncoder.encode(sReqData, "utf-8")
            sBodyData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" " +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Header>" +
                    "<NTAWLASoapHeader xmlns=\"http://tempuri.org/\">" +
                    "<SessionID>" + ResponseString.getNpsesionkey() + "</SessionID>" +
                    "<AccessKey>" + ResponseString.getNpacceskey() + "</AccessKey>" +
                    "<Latitude>" + ResponseString.getNplatitude() + "</Latitude>" +
                    "<Longitude>" + ResponseString.getNplongitue() + "</Longitude>" +
                    "</NTAWLASoapHeader>" +
                    "</soap:Header>" +
                    "<soap:Body>" +
                    "<$methodName xmlns=\"http://tempuri.org/\">" +
                    "<sRequest>" + request + "</sRequest>" +
                    "</$methodName>" +
                    "</soap:Body>" +
                    "</soap:Envelope>"


        } catch (e: Exception) {

            e.printStackTrace()
            // If encoding or a header getter throws, the empty string is returned and posted as
            // the body.
            sBodyData = ""
        }
        return sBodyData!!
    }

    /**
     * Shows an alert dialog, not a toast: title from the app name, the given icon, one "Ok" button
     * and no way to cancel it by back press.
     */
    fun toastValidationMessagenew(c: Context?, msg: String?, icon: Int) {
        try {
            val builder: AlertDialog.Builder = AlertDialog.Builder(c)

            builder.setMessage(msg)
                .setTitle(ResponseString.getNpappname())
                .setIcon(icon)
                .setCancelable(false)
                .setPositiveButton(
                    "Ok",
                    DialogInterface.OnClickListener { dialog, id ->
                        dialog.dismiss()
                    })
            builder.setCancelable(false)
            builder.show()

        } catch (e: NullPointerException) {
            e.printStackTrace()
            // NullPointerException and IllegalStateException are rethrown as new exceptions
            // without the original as cause; any other exception is only logged.
            throw NullPointerException()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            throw IllegalStateException()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }





    fun checkExternalStorage(): Boolean {
        val state = Environment.getExternalStorageState()
        // True only for exactly MEDIA_MOUNTED, so storage mounted read-only counts as unavailable
        // and files go to internal storage.
        return Environment.MEDIA_MOUNTED == state
    }

    /**
     * Writes the decoded image to <pictures or filesDir>/<app name>/<fileName>, replacing any file
     * already there, and returns that File.
     */
    @Throws(Exception::class)
    fun saveToFileAndUri(baseString: String?, fileName: String, fileType: String): File {

        // Throws NullPointerException when the bytes are not a decodable image; Base64.decode
        // itself throws IllegalArgumentException on malformed input.
        val bitmap: Bitmap = decodeBase64(baseString)!!

        val storagePath: File

        if (checkExternalStorage()) {
            storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else {
            storagePath = filesDir
        }


        val dir = File(storagePath.absoluteFile.toString() + "/" + ResponseString.getNpappname())
        if (!dir.exists()) {
            // A failed mkdirs is retried once and not checked again; if the folder still doesn't
            // exist, FileOutputStream throws.
            if (!dir.mkdirs()) {
                dir.mkdirs()
            }
        }

        // Same path as the one written below, so the returned File points at the saved image.
        val myImageFile = File(storagePath.absoluteFile.toString() + "/" + ResponseString.getNpappname() + "/" + fileName)
        if (myImageFile.exists()) {
            myImageFile.delete()
        }

        val path = dir.absolutePath + "/" + fileName
        val fos = FileOutputStream(path)
        // The dot is part of the match and case is ignored, so ".JPG" gives JPEG at quality 90;
        // PNG ignores the quality value. Any other type writes nothing and leaves an empty file.
        if (fileType.equals(".jpeg", ignoreCase = true) || fileType.equals(".jpg", ignoreCase = true))

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
        else if (fileType.equals(".png", ignoreCase = true)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
        }
        fos.flush()
        fos.close()
        return myImageFile
    }

    /**
     * Returns null when the decoded bytes are not an image BitmapFactory can read.
     */
    fun decodeBase64(input: String?): Bitmap? {
        val decodedBytes = Base64.decode(input, Base64.DEFAULT)

        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    /**
     * Shows an indeterminate dialog with a transparent window and the npprogress_dialog layout,
     * which the user cannot cancel by back press or outside touch.
     */
    fun showNPProgressDialog(c: Context) {
        try {
            // Each call makes a new dialog and replaces the reference, so one still showing is
            // closed first: closeProgressDialog only reaches the latest one.
            if (::pleaseWaitDialog.isInitialized && pleaseWaitDialog.isShowing) {
                pleaseWaitDialog.dismiss()
            }
            pleaseWaitDialog = ProgressDialog(c)
            pleaseWaitDialog.show()
            if (pleaseWaitDialog.window != null) {
                pleaseWaitDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            pleaseWaitDialog.setContentView(R.layout.npprogress_dialog)
            pleaseWaitDialog.isIndeterminate = true
            pleaseWaitDialog.setCancelable(false)
            pleaseWaitDialog.setCanceledOnTouchOutside(false)
        } catch (e: ClassCastException) {
            e.printStackTrace()
            // A ClassCastException while setting up the dialog is reported with the generic error
            // alert.
            toastValidationMessagenew(
                c,
                c.resources.getString(R.string.nperror_occured),
                R.drawable.nperror
            )
        }
    }

    /**
     * Throws if no dialog was ever shown, because of the lateinit field; once one exists, calling
     * again after it has closed does nothing.
     */
    fun closeProgressDialog() {

        if (pleaseWaitDialog.isShowing) {
            pleaseWaitDialog.dismiss()
        }

    }





}
