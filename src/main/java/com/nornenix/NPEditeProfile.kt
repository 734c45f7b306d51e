/*
 * Lets an agent view and edit their profile and attach four proof images (pan card, Aadhaar front,
 * Aadhaar back and shop), then sends everything to the server in one XML request. onCreate fills
 * the state spinner from two index-paired resource arrays, asks for storage permission and
 * requests the current agent info, which setEditprofileResponse copies into the form; a KYC status
 * of "1" locks the form. The KYC dialog sets imageSlot and then calls callMethod, which picks an
 * image by camera or gallery and fills that slot's bitmap, Base64 string and extension fields. The
 * Base64 string is cleared again when its size estimate reaches 200. Those fields live as long as
 * the activity, so the update button sends whatever images are held at the moment it is pressed,
 * and setkycResponse handles the reply.
 */
package com.nornenix

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Criteria
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.core.app.ActivityCompat
import com.nornenix.BeansLib.NPStateData
import com.nornenix.BeansLib.ResponseString
import com.nornenix.adpter.NPSpinnerAdapter
import com.nornenix.interface_.WebCallback
import com.somesh.nppermissionmadeeasy.helper.NPPermissionHelper
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.util.Arrays
import org.json.JSONObject

/**
 * The class keeps all of its state in mutable fields, because the click listeners, the picker
 * callbacks and the web callbacks all run outside onCreate and need to share values. An image
 * chosen in the dialog is only sent when the main update button is pressed later.
 */
class NPEditeProfile : MainActivity() {

    /**
     * Bound in onCreate; later the server's state id selects its position, and the spinner is
     * disabled once KYC status is "1".
     */
    var spinnerstate : Spinner? = null
    var stateArray: ArrayList<NPStateData>?=null
    /**
     * Maps each state display name to its id. The update request looks up the spinner's selected
     * text here, so keys must match the adapter's item text exactly.
     */
    var npstatestatus : HashMap<String,String>?=null
    /**
     * Form values. The server response fills most of them, and the update button overwrites the
     * editable ones from the EditTexts at click time.
     */
    var edit_firm : String = ""
    var edit_aname : String = ""
    var edit_lname : String = ""
    var edit_agentstatus : String = ""
    var edit_firmadres : String = ""
    /**
     * "1" is the only value that setEditprofileResponse treats as locked; any other value,
     * including empty, keeps the form editable.
     */
    var edit_kycstatus : String = ""
    var edit_kycmsg : String = ""
    var edit_aadharno : String = ""
    var edit_panno : String = ""
    var edit_pincode : String = ""
    var edit_agentcde : String = ""
    var edit_mobno : String = ""
    var edit_address : String =""
    var edit_State : String = ""
    /**
     * Only ever set from the server response, never from a view, so the request echoes back the
     * city it was given.
     */
    var edit_city : String = ""
    /**
     * Holds "pancard", "aadhar", "aadharback" or "shop" and tells callMethod which set of fields
     * to fill; any other value, including the initial empty string, makes callMethod do nothing.
     */
    var imageSlot : String = ""

    /**
     * Base64 image payloads with their extensions. Each pair is empty until an image is accepted,
     * and it is reset to empty when the size estimate is too large, so an empty payload goes into
     * the request as an empty element.
     */
    var panBase64Str:String=""
    var panExt:String=""
    var aadharBase64Str:String=""
    var aadharExt:String=""
    var aadharbackBase64Str:String=""
    var aadharbackExt:String=""
    var shopBase64Str:String=""
    var shopExt:String=""

    /**
     * Views from the KYC dialog, reassigned each time the dialog is built; they stay null until
     * the dialog opens for the first time, so picker callbacks must only run after that.
     */
    var img_nppancard: ImageView? = null
    var img_npadharfront: ImageView? = null
    var img_npadharback: ImageView? = null
    var img_npshop: ImageView? = null

    /**
     * Scaled preview bitmaps. They outlive the dialog, so reopening it shows the earlier choices
     * again.
     */
    var aadharbackbitmap: Bitmap? = null
    var aadharbitmap: Bitmap? = null
    var panbitmap: Bitmap? = null
    var shopbitmap: Bitmap? = null

    /**
     * Written by callMethod for the camera case and by getlocation; it holds whichever permission
     * set was requested last.
     */
    var requiredPermissions: Array<String>? = null
    var permissionHelper: NPPermissionHelper? = null
    /**
     * Sets up the screen, starts loading the agent info and wires the two buttons; the fields are
     * only filled when the info callback runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npediteprofile)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // would abort onCreate before any view is set up.
        val colorCode = ResponseString.getNpcolour()
        val d = ColorDrawable(Color.parseColor(colorCode))
        supportActionBar!!.setBackgroundDrawable(d)

        npstatestatus = HashMap<String, String>()
        spinnerstate = findViewById<Spinner>(R.id.sp_npState)

        // The two arrays are paired by index, so stateId must be at least as long as stateName, or
        // the loop throws ArrayIndexOutOfBoundsException.
        val stateName = resources.getStringArray(R.array.npstateOption)
        val stateId = resources.getStringArray(R.array.npstateID)

        // The adapter list uses the same order as stateName, so spinner position i shows
        // stateName[i]; setEditprofileResponse relies on this when it selects by position.
        val items = ArrayList(Arrays.asList(*stateName))
        for (i in stateName.indices)
            npstatestatus!![stateName[i]] = stateId[i]

        // Request code 1 is shared by every permission request in this class;
        // onRequestPermissionsResult does not look at the code.
        val permissions = arrayOf( Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE )
        if (!NPhasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1)
        }

        // The adapter is given the row layout and the id of the text view inside it that shows
        // each state name.
        var adapter =NPSpinnerAdapter(this, R.layout.np_listview_raw,R.id.desc, items)
        spinnerstate!!.adapter = adapter

        try{
            // The reply JSON given to the callback is handed to setEditprofileResponse, which
            // fills the form; the catch only covers exceptions thrown by the call itself.
            CommonWebservice("<WAREQ><REQTYPE>NPWAGAI</REQTYPE></WAREQ>", "NPWA_GetAgentInfo", "AppService.asmx", this, object : WebCallback {
                override fun WebCallback(jsonObject: JSONObject) {
                    super.WebCallback(jsonObject)
                    this@NPEditeProfile.setEditprofileResponse(jsonObject)
                }
            }
            )

        }
        catch (e:Exception){
            e.printStackTrace()
        }

        // Opens the image dialog; the images chosen there are sent only by the update button
        // below, never by the dialog.
        val btnkyc = findViewById<Button>(R.id.npbtn_kyc)
        btnkyc.setOnClickListener {
            npkycupdate_dialog()
        }

        // Reads the form again at click time, so edits made after the server reply are what gets
        // sent.
        val btneditpro = findViewById<Button>(R.id.btn_npeditpro)
        btneditpro.setOnClickListener {
            // edit_firm, edit_lname and the three numbers are read here; the request below sends
            // the agent name, address, pincode, pan number and Aadhaar number, not the firm or
            // last name.
            edit_firm = findViewById<EditText>(R.id.npeditpro_fname).text.toString()
            edit_aname = findViewById<EditText>(R.id.npeditpro_agentname).text.toString()
            edit_lname = findViewById<EditText>(R.id.npeditpro_lname).text.toString()
            edit_firmadres = findViewById<EditText>(R.id.npeditpro_address1).text.toString()
            edit_aadharno = findViewById<EditText>(R.id.edt_npaadharno).text.toString()
            edit_panno = findViewById<EditText>(R.id.edt_nppancard).text.toString()
            edit_pincode = findViewById<EditText>(R.id.edt_nppincode).text.toString()

            // Only the firm name and the address are required; an empty field gets a toast and
            // focus, and the return ends the click without a request.
            if(edit_firm.length == 0){
                val message = resources.getString(R.string.plsenterfname)
                val icon = R.drawable.nperror
                toastValidationMessagenew(this, message, icon)
                val edt_firmname = findViewById<EditText>(R.id.npeditpro_fname)
                edt_firmname.requestFocus()
                return@setOnClickListener
            }
            else if(edit_firmadres.length == 0){
                val message = resources.getString(R.string.plsenteradres)
                val icon = R.drawable.nperror
                toastValidationMessagenew(this, message, icon)
                val address = findViewById<EditText>(R.id.npeditpro_address1)
                address.requestFocus()
                return@setOnClickListener
            }

            // The selected text is mapped to its id; a name that is missing from the map gives
            // null, and null.toString() yields the text "null" in the request.
            val spnstate = findViewById<Spinner>(R.id.sp_npState)
            val stateNam = spnstate.selectedItem.toString()
            val stateid = npstatestatus!![stateNam]
            try {

                // Text values go through escapeXml so user input cannot break the XML. The Base64
                // payloads go in raw, which works because the Base64 alphabet and its line breaks
                // contain no XML special characters.
                CommonWebservice("<WAREQ><REQTYPE>NPWAUAI</REQTYPE><AGTNM>" + escapeXml(edit_aname) + "</AGTNM><ADD>" + escapeXml(edit_firmadres) + "</ADD><STTID>" + escapeXml(stateid.toString()) + "</STTID>"+
                        "<CITY>" + escapeXml(edit_city) + "</CITY><PINCD>" + escapeXml(edit_pincode) + "</PINCD><PANNO>" + escapeXml(edit_panno) + "</PANNO>"+
                        "<ADRNO>" + escapeXml(edit_aadharno) + "</ADRNO><PANIF>" + panBase64Str + "</PANIF><ADRFRTIF>" + aadharBase64Str + "</ADRFRTIF>"+
                        "<ADRBCKIF>" + aadharbackBase64Str + "</ADRBCKIF><SHPIF>" + shopBase64Str + "</SHPIF></WAREQ>", "NPWA_UpdateAgentInfo", "AppService.asmx", this, object : WebCallback {
                            // The server's reply goes to setkycResponse, which on success leaves
                            // this screen for the home page.
                            override fun WebCallback(jsonObject: JSONObject) {
                                super.WebCallback(jsonObject)
                                this@NPEditeProfile.setkycResponse(jsonObject)
                            }
                        })
            }
            catch (e:Exception){
                e.printStackTrace()
            }
        }
    }


    /**
     * Builds a fresh dialog on each call, rebinds the four image fields to its views and restores
     * any bitmaps already chosen. Each image view starts the camera-or-gallery choice for its
     * slot.
     */
    private fun npkycupdate_dialog()
    {
        val dialog = Dialog(this, R.style.NPDialogAnimation)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.np_kycupadte)
        img_nppancard = dialog.findViewById<ImageView>(R.id.proof_nppancard_image)
        img_npadharback = dialog.findViewById<ImageView>(R.id.proof_npaadhaarcardback_image)
        img_npadharfront = dialog.findViewById<ImageView>(R.id.proof_npaadhaarcard_image)
        img_npshop = dialog.findViewById<ImageView>(R.id.proof_npshop2_image)
        val btnsubmit = dialog.findViewById<Button>(R.id.btn_sumbit)

        // The dialog only asks for storage permission here; callMethod asks for the camera
        // permission later, when the camera is chosen.
        val permissions = arrayOf( Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE )
        // Previously chosen previews are restored at 350 by 200 pixels, the same size callMethod
        // applies after an accepted pick.
        if(panbitmap!=null){
            img_nppancard!!.setImageBitmap(panbitmap)
            setimagesize(350, 200,  img_nppancard!!)
        }
        if(aadharbackbitmap!=null) {
            img_npadharback!!.setImageBitmap(aadharbackbitmap)
            setimagesize(350, 200, img_npadharback!!)
        }
        if(aadharbitmap!=null) {
            img_npadharfront!!.setImageBitmap(aadharbitmap)
            setimagesize(350, 200, img_npadharfront!!)
        }
        if(shopbitmap!=null) {
            img_npshop!!.setImageBitmap(shopbitmap)
            setimagesize(350, 200, img_npshop!!)
        }

        // Submit only closes the dialog; the chosen images stay in the fields until the main
        // update button sends them.
        btnsubmit.setOnClickListener {
         dialog.dismiss()
        }

        // Without the storage permissions the tap only asks for them and opens no chooser, so the
        // user has to tap again after granting.
        img_nppancard!!.setOnClickListener {
            if (!NPhasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1)
            } else {
                val items = arrayOf<CharSequence>("Camera", "Image")
                val alertBuilder = AlertDialog.Builder(this)
                // Item 0 is "Camera" and item 1 is "Image"; callMethod treats 0 as camera and
                // anything else as gallery. imageSlot is set here because callMethod reads it to
                // pick the slot.
                alertBuilder.setSingleChoiceItems(items, -1) { dialog, item ->
                    dialog.dismiss()
                    imageSlot = "pancard"
                    callMethod(item)
                }
                alertBuilder.create().show()
            }
        }

        // Same flow for the Aadhaar front view; the "aadhar" slot makes callMethod fill
        // aadharbitmap and aadharBase64Str.
        img_npadharfront!!.setOnClickListener {
            if (!NPhasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1)
            } else {
                val items = arrayOf<CharSequence>("Camera", "Image")
                val alertBuilder = AlertDialog.Builder(this)
                alertBuilder.setSingleChoiceItems(items, -1) { dialog, item ->
                    dialog.dismiss()
                    imageSlot = "aadhar"
                    callMethod(item)
                }
                alertBuilder.create().show()
            }
        }

        // Same flow for the Aadhaar back view; the "aadharback" slot makes callMethod fill the
        // aadharback fields.
        img_npadharback!!.setOnClickListener {
            if (!NPhasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1)
            } else {
                val items = arrayOf<CharSequence>("Camera", "Image")
                val alertBuilder = AlertDialog.Builder(this)
                alertBuilder.setSingleChoiceItems(items, -1) { dialog, item ->
                    dialog.dismiss()
                    imageSlot = "aadharback"
                    callMethod(item)
                }
                alertBuilder.create().show()
            }
        }

        // Same flow for the shop view; the "shop" slot makes callMethod fill shopbitmap and
        // shopBase64Str.
        img_npshop!!.setOnClickListener {
            if (!NPhasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1)
            } else {
                val items = arrayOf<CharSequence>("Camera", "Image")
                val alertBuilder = AlertDialog.Builder(this)
                alertBuilder.setSingleChoiceItems(items, -1) { dialog, item ->
                    dialog.dismiss()
                    imageSlot = "shop"
                    callMethod(item)
                }
                alertBuilder.create().show()
            }
        }

        dialog.show()
    }

    /**
     * Starts an image pick for the slot in imageSlot: item 0 uses the camera after a permission
     * check, and any other item uses the gallery. The eight branches differ only in their target
     * fields, the messages and the builder's mode argument, so a change to one should be made in
     * all of them.
     */
    private fun callMethod(item: Int) {
        try{
        // Only the camera branch checks CAMERA together with the storage permissions; the gallery
        // branch relies on the storage check the dialog already made.
        if (item == 0) // create the callback for camera option
        {
            // If any of the three is missing, the permissions are requested and no picker starts;
            // nothing retries after they are granted.
            requiredPermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE )
            if (!NPhasPermissions(this, requiredPermissions!!)) {
                ActivityCompat.requestPermissions(this, requiredPermissions!!, 1)
            } else {

                // The slot strings must match the ones set by the dialog listeners exactly; equals
                // is case sensitive.
                if (imageSlot.equals("pancard")) {
                    try {
                        // The camera branches build the picker with 1, and the gallery branches
                        // further down use 0.
                        val npPickerBuilder = NPPickerBuilder(this, 1)
                        npPickerBuilder.setOnImageReceivedListener(object : NPPickerBuilder.onImageReceivedListener {
                            override fun onImageReceived(imageUri: Uri?) {
                                // The check is a substring test on the whole URI text, so
                                // "photo.JPG" fails and "x.jpgfile" passes; a null URI becomes the
                                // text "null" and gets the format toast.
                                if((imageUri.toString().contains(".jpg")) or (imageUri.toString().contains(".jpeg")) or (imageUri.toString().contains(".png"))) {
                                        try {
                                            // Only FileNotFoundException is caught here. The
                                            // stream is closed right after decoding, because the
                                            // bitmap is then held in memory.
                                            val profileImage = contentResolver.openInputStream(imageUri!!)
                                            val selectedImage = BitmapFactory.decodeStream(profileImage)
                                            profileImage?.close()
                                            // The preview is a copy scaled so that its longer side
                                            // is 200, while the payload below is encoded from the
                                            // full-size decoded image.
                                            panbitmap = getResizedBitmap(selectedImage, 200)
                                            img_nppancard!!.setImageBitmap(panbitmap)

                                            // Any URI without ".png" is encoded as JPEG, so
                                            // ".jpeg" sources are stored with extension "jpg".
                                            if(imageUri.toString().contains(".png"))
                                            {
                                                panExt = "png"
                                                // PNG is lossless, so Android's compressor ignores
                                                // the quality value 40 here; only JPEG uses it.
                                                panBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                                            } else {
                                                panExt = "jpg"
                                                panBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                                            }
                                            // Estimate traced: a payload of 300000 characters
                                            // gives ceil(100000), times 4 is 400000, times the
                                            // factor is about 224996, divided by 1000 is about
                                            // 225, which is not below 200, so it is rejected.
                                            val str_length = Math.ceil(panBase64Str.length.toDouble() / 3)
                                            val imageLength = 4 * str_length * 0.5624896334383812 / 1000
                                            // On rejection only the payload and extension are
                                            // cleared; panbitmap and the shown preview keep the
                                            // rejected image, so the dialog still shows it when
                                            // reopened.
                                            if (imageLength < 200)
                                                setimagesize(350, 200, img_nppancard!!)
                                            else {
                                                toastValidationMessagenew(this@NPEditeProfile, "Pan image size should not more than 200 kb ", R.drawable.nperror)
                                                panBase64Str = ""
                                                panExt = ""
                                            }
                                        } catch (e: FileNotFoundException) {
                                            e.printStackTrace()
                                        }
                                    }
                                else
                                    toastValidationMessagenew(this@NPEditeProfile, "Support Only Image Formats(JPG,PNG)", R.drawable.nperror)
                            }
                        })
                            .setImageName("PancardCard")
                            .setImageFolderName(resources.getString(R.string.app_name))
                            .setCropScreenColor(Color.CYAN)
                            .setOnPermissionRefusedListener(object : NPPickerBuilder.onPermissionRefusedListener {
                                // A refused permission is ignored and the user gets no message.
                                override fun onPermissionRefused() {
                                }
                            })
                            .start()
                    } catch (e: Exception) {
                        // e.message!! throws when the exception has no message; the outer catch of
                        // callMethod then only prints the stack trace and no toast is shown.
                        e.printStackTrace()
                        toastValidationMessagenew(this, e.message!!, R.drawable.nperror)
                    }
                }

                else if (imageSlot.equals("aadhar")) {
                    try {
                        // Camera pick for the Aadhaar front slot; it follows the same steps as the
                        // pan card branch, writing aadharbitmap, aadharExt and aadharBase64Str.
                        val npPickerBuilder = NPPickerBuilder(this, 1)
                        npPickerBuilder.setOnImageReceivedListener(object : NPPickerBuilder.onImageReceivedListener {
                            override fun onImageReceived(imageUri: Uri?) {
                                // The same substring test on the URI text decides whether the pick
                                // is accepted as JPG or PNG.
                                if((imageUri.toString().contains(".jpg")) or (imageUri.toString().contains(".jpeg")) or (imageUri.toString().contains(".png"))) {
                                        try {
                                            val profileImage = contentResolver.openInputStream(imageUri!!)
                                            val selectedImage = BitmapFactory.decodeStream(profileImage)
                                            profileImage?.close()
                                            // The 200-pixel preview is what the dialog restores on
                                            // reopening; the payload is encoded from the unscaled
                                            // image.
                                            aadharbitmap = getResizedBitmap(selectedImage, 200)
                                            img_npadharfront!!.setImageBitmap(aadharbitmap)

                                            if(imageUri.toString().contains(".png"))
                                            {
                                                aadharExt = "png"
                                                aadharBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                                            } else {
                                                aadharExt = "jpg"
                                                aadharBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                                            }
                                            // The same size estimate as the pan branch; an
                                            // estimate of exactly 200 also counts as too large.
                                            val str_length = Math.ceil(aadharBase64Str.length.toDouble() / 3)
                                            val imageLength = 4 * str_length * 0.5624896334383812 / 1000
                                            //set image size allow less than 200kb
                                            if (imageLength < 200)
                                                setimagesize(350, 200, img_npadharfront!!)
                                            else {
                                                toastValidationMessagenew(this@NPEditeProfile, "Aadhaar front image size should not more than 200 kb ", R.drawable.nperror)
                                                aadharBase64Str = ""
                                                aadharExt = ""
                                            }
                                        } catch (e: FileNotFoundException) {
                                            e.printStackTrace()
                                        }
                                    }
                                else
                                    toastValidationMessagenew(this@NPEditeProfile, "Support Only Image Formats(JPG,PNG)", R.drawable.nperror)
                            }
                        })
                            .setImageName("AadharCard")
                            .setImageFolderName(resources.getString(R.string.app_name))
                            .setCropScreenColor(Color.CYAN)
                            .setOnPermissionRefusedListener(object : NPPickerBuilder.onPermissionRefusedListener {
                                override fun onPermissionRefused() {
                                }
                            })
                            .start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Unlike the pan branches, this catch shows a fixed resource message, so
                        // an exception without a message still produces a toast.
                        toastValidationMessagenew(this, resources.getString(R.string.nperror_occured), R.drawable.nperror)
                    }
                }

                else if (imageSlot.equals("shop")) {
                    try {
                        // Camera pick for the shop slot, writing the shop fields.
                        val npPickerBuilder = NPPickerBuilder(this, 1)
                        npPickerBuilder.setOnImageReceivedListener(object : NPPickerBuilder.onImageReceivedListener {
                            override fun onImageReceived(imageUri: Uri?) {
                                if((imageUri.toString().contains(".jpg")) or (imageUri.toString().contains(".jpeg")) or (imageUri.toString().contains(".png"))) {
                                        try {
                                            val profileImage = contentResolver.openInputStream(imageUri!!)
                                            val selectedImage = BitmapFactory.decodeStream(profileImage)
                                            profileImage?.close()
                                            // shopbitmap keeps the scaled preview even if the
                                            // payload is later rejected for size.
                                            shopbitmap = getResizedBitmap(selectedImage, 200)
                                            img_npshop!!.setImageBitmap(shopbitmap)

                                            if(imageUri.toString().contains(".png"))
                                            {
                                                shopExt = "png"
                                                shopBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                                            } else {
                                                shopExt = "jpg"
                                                shopBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                                            }
                                            // A worked case: 150000 characters give 50000, then
                                            // 200000, then about 112 after the factor and the
                                            // division, which is below 200, so the image is kept.
                                            val str_length = Math.ceil(shopBase64Str.length.toDouble() / 3)
                                            val imageLength = 4 * str_length * 0.5624896334383812 / 1000
                                            //set image size allow less than 200kb
                                            if (imageLength < 200)
                                                setimagesize(350, 200, img_npshop!!)
                                            else {
                                                toastValidationMessagenew(this@NPEditeProfile, "Shop image size should not more than 200 kb ", R.drawable.nperror)
                                                shopBase64Str = ""
                                                shopExt = ""
                                            }
                                        } catch (e: FileNotFoundException) {
                                            e.printStackTrace()
                                        }
                                    }
                                else
                                    toastValidationMessagenew(this@NPEditeProfile, "Support Only Image Formats(JPG,PNG)", R.drawable.nperror)
                            }
                        })
                            .setImageName("ShopImage")
                            .setImageFolderName(resources.getString(R.string.app_name))
                            .setCropScreenColor(Color.CYAN)
                            .setOnPermissionRefusedListener(object : NPPickerBuilder.onPermissionRefusedListener {
                                override fun onPermissionRefused() {
                                }
                            })
                            .start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        toastValidationMessagenew(this, resources.getString(R.string.nperror_occured), R.drawable.nperror)
                    }
                }

                else if (imageSlot.equals("aadharback")) {
                    try {
                        // Camera pick for the Aadhaar back slot, writing the aadharback fields.
                        val npPickerBuilder = NPPickerBuilder(this, 1)
                        npPickerBuilder.setOnImageReceivedListener(object : NPPickerBuilder.onImageReceivedListener {
                            override fun onImageReceived(imageUri: Uri?) {
                                if((imageUri.toString().contains(".jpg")) or (imageUri.toString().contains(".jpeg")) or (imageUri.toString().contains(".png"))) {
                                        try {
                                            val profileImage = contentResolver.openInputStream(imageUri!!)
                                            val selectedImage = BitmapFactory.decodeStream(profileImage)
                                            profileImage?.close()
                                            // The preview is set before the size check, so a
                                            // rejected image stays visible in the dialog.
                                            aadharbackbitmap = getResizedBitmap(selectedImage, 200)
                                            img_npadharback!!.setImageBitmap(aadharbackbitmap)

                                            if(imageUri.toString().contains(".png"))
                                            {
                                                aadharbackExt = "png"
                                                aadharbackBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                                            } else {
                                                aadharbackExt = "jpg"
                                                aadharbackBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                                            }
                                            // The length counted includes the line breaks that
                                            // Base64.DEFAULT inserts, so the estimate is slightly
                                            // above the pure encoded data.
                                            val str_length = Math.ceil(aadharbackBase64Str.length.toDouble() / 3)
                                            val imageLength = 4 * str_length * 0.5624896334383812 / 1000
                                            //set image size allow less than 200kb
                                            if (imageLength < 200)
                                                setimagesize(350, 200,  img_npadharback!!)
                                            else {
                                                toastValidationMessagenew(this@NPEditeProfile, "Aadhaar back image size should not more than 200 kb ", R.drawable.nperror)
                                                aadharbackBase64Str = ""
                                                aadharbackExt = ""
                                            }
                                        } catch (e: FileNotFoundException) {
                                            e.printStackTrace()
                                        }
                                    }
                                else
                                    toastValidationMessagenew(this@NPEditeProfile, "Support Only Image Formats(JPG,PNG)", R.drawable.nperror)
                            }
                        })
                            .setImageName("AadharBackCard")
                            .setImageFolderName(resources.getString(R.string.app_name))
                            .setCropScreenColor(Color.CYAN)
                            .setOnPermissionRefusedListener(object : NPPickerBuilder.onPermissionRefusedListener {
                                override fun onPermissionRefused() {
                                }
                            })
                            .start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        toastValidationMessagenew(this, resources.getString(R.string.nperror_occured), R.drawable.nperror)
                    }
                }
            }
        } else // create the callback for gallery option
        {
            // Gallery branch. The builder gets 0 instead of 1, and there is no camera permission
            // check here; otherwise the handling matches the camera branch for the same slot.
            if (imageSlot.equals("pancard")) {
                try {
                    // Gallery pick for the pan card slot; the accepted result fills panbitmap,
                    // panExt and panBase64Str.
                    val npPickerBuilder = NPPickerBuilder(this, 0)
                    npPickerBuilder.setOnImageReceivedListener(object : NPPickerBuilder.onImageReceivedListener {
                        override fun onImageReceived(imageUri: Uri?) {
                            if((imageUri.toString().contains(".jpg")) or (imageUri.toString().contains(".jpeg")) or (imageUri.toString().contains(".png"))) {
                                try {
                                        val profileImage = contentResolver.openInputStream(imageUri!!)
                                        val selectedImage = BitmapFactory.decodeStream(profileImage)
                                        profileImage?.close()
                                        // The preview uses the same 200-pixel bound as the camera
                                        // branch, and the dialog restores it on reopening.
                                        panbitmap = getResizedBitmap(selectedImage, 200)
                                        img_nppancard!!.setImageBitmap(panbitmap)

                                        if(imageUri.toString().contains(".png"))
                                        {
                                            panExt = "png"
                                            panBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                                        } else {
                                            panExt = "jpg"
                                            panBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                                        }
                                        // The estimate and the 200 threshold are the same as in
                                        // the camera branch, so the same picture is accepted or
                                        // rejected from either source.
                                        val str_length = Math.ceil(panBase64Str.length.toDouble() / 3)
                                        val imageLength = 4 * str_length * 0.5624896334383812 / 1000
                                        //set image size allow less than 200kb
                                        if (imageLength < 200)
                                            setimagesize(350, 200, img_nppancard!!)
                                        else {
                                            toastValidationMessagenew(this@NPEditeProfile, "Pan image size should not more than 200 kb ", R.drawable.nperror)
                                            panBase64Str = ""
                                            panExt = ""
                                        }
                                    } catch (e: FileNotFoundException) {
                                        e.printStackTrace()
                                    }
                                }
                            else
                                toastValidationMessagenew(this@NPEditeProfile, "Support Only Image Formats(JPG,PNG)", R.drawable.nperror)
                        }
                    })
                        .setImageName("PancardCard")
                        .setImageFolderName(resources.getString(R.string.app_name))
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(object : NPPickerBuilder.onPermissionRefusedListener {
                            override fun onPermissionRefused() {
                            }
                        })
                        .start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // As in the camera pan branch, a null exception message makes the !! throw,
                    // and the outer catch swallows it.
                    toastValidationMessagenew(this, e.message!!, R.drawable.nperror)
                }
            }

            else if (imageSlot.equals("aadhar")) {
                try {
                    // Gallery pick for the Aadhaar front slot.
                    val npPickerBuilder = NPPickerBuilder(this, 0)
                    npPickerBuilder.setOnImageReceivedListener(object : NPPickerBuilder.onImageReceivedListener {
                        override fun onImageReceived(imageUri: Uri?) {
                            if((imageUri.toString().contains(".jpg")) or (imageUri.toString().contains(".jpeg")) or (imageUri.toString().contains(".png"))) {
                                    try {
                                        val profileImage = contentResolver.openInputStream(imageUri!!)
                                        val selectedImage = BitmapFactory.decodeStream(profileImage)
                                        profileImage?.close()
                                        aadharbitmap = getResizedBitmap(selectedImage, 200)
                                        img_npadharfront!!.setImageBitmap(aadharbitmap)

                                        if(imageUri.toString().contains(".png"))
                                        {
                                            aadharExt = "png"
                                            aadharBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                                        } else {
                                            aadharExt = "jpg"
                                            aadharBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                                        }
                                        // Same estimate; rejection clears aadharBase64Str and
                                        // aadharExt but keeps aadharbitmap.
                                        val str_length = Math.ceil(aadharBase64Str.length.toDouble() / 3)
                                        val imageLength = 4 * str_length * 0.5624896334383812 / 1000
                                        //set image size allow less than 200kb
                                        if (imageLength < 200)
                                            setimagesize(350, 200, img_npadharfront!!)
                                        else {
                                            toastValidationMessagenew(this@NPEditeProfile, "Aadhaar front image size should not more than 200 kb ", R.drawable.nperror)
                                            aadharBase64Str = ""
                                            aadharExt = ""
                                        }
                                    } catch (e: FileNotFoundException) {
                                        e.printStackTrace()
                                    }
                                }
                            else
                                toastValidationMessagenew(this@NPEditeProfile, "Support Only Image Formats(JPG,PNG)", R.drawable.nperror)
                        }
                    })
                        .setImageName("AadharCard")
                        .setImageFolderName(resources.getString(R.string.app_name))
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(object : NPPickerBuilder.onPermissionRefusedListener {
                            override fun onPermissionRefused() {
                            }
                        })
                        .start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    toastValidationMessagenew(this, resources.getString(R.string.nperror_occured), R.drawable.nperror)
                }
            }

            else if (imageSlot.equals("shop")) {
                try {
                    // Gallery pick for the shop slot.
                    val npPickerBuilder = NPPickerBuilder(this, 0)
                    npPickerBuilder.setOnImageReceivedListener(object : NPPickerBuilder.onImageReceivedListener {
                        override fun onImageReceived(imageUri: Uri?) {
                            if((imageUri.toString().contains(".jpg")) or (imageUri.toString().contains(".jpeg")) or (imageUri.toString().contains(".png"))) {
                                    try {
                                        val profileImage = contentResolver.openInputStream(imageUri!!)
                                        val selectedImage = BitmapFactory.decodeStream(profileImage)
                                        profileImage?.close()
                                        shopbitmap = getResizedBitmap(selectedImage, 200)
                                        img_npshop!!.setImageBitmap(shopbitmap)

                                        if(imageUri.toString().contains(".png"))
                                        {
                                            shopExt = "png"
                                            shopBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                                        } else {
                                            shopExt = "jpg"
                                            shopBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                                        }
                                        // Same estimate and threshold as the other slots.
                                        val str_length = Math.ceil(shopBase64Str.length.toDouble() / 3)
                                        val imageLength = 4 * str_length * 0.5624896334383812 / 1000
                                        //set image size allow less than 200kb
                                        if (imageLength < 200)
                                            setimagesize(350, 200,  img_npshop!!)
                                        else {
                                            toastValidationMessagenew(this@NPEditeProfile, "Shop image size should not more than 200 kb ", R.drawable.nperror)
                                            shopBase64Str = ""
                                            shopExt = ""
                                        }
                                    } catch (e: FileNotFoundException) {
                                        e.printStackTrace()
                                    }
                                }
                            else
                                toastValidationMessagenew(this@NPEditeProfile, "Support Only Image Formats(JPG,PNG)", R.drawable.nperror)
                        }
                    })
                        .setImageName("ShopImage")
                        .setImageFolderName(resources.getString(R.string.app_name))
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(object : NPPickerBuilder.onPermissionRefusedListener {
                            override fun onPermissionRefused() {
                            }
                        })
                        .start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    toastValidationMessagenew(this, resources.getString(R.string.nperror_occured), R.drawable.nperror)
                }
            }

            else if (imageSlot.equals("aadharback")) {
                try {
                    // Gallery pick for the Aadhaar back slot.
                    val npPickerBuilder = NPPickerBuilder(this, 0)
                    npPickerBuilder.setOnImageReceivedListener(object : NPPickerBuilder.onImageReceivedListener {
                        override fun onImageReceived(imageUri: Uri?) {
                            if((imageUri.toString().contains(".jpg")) or (imageUri.toString().contains(".jpeg")) or (imageUri.toString().contains(".png"))) {
                                    try {
                                        val profileImage = contentResolver.openInputStream(imageUri!!)
                                        val selectedImage = BitmapFactory.decodeStream(profileImage)
                                        profileImage?.close()
                                        aadharbackbitmap = getResizedBitmap(selectedImage, 200)
                                        img_npadharback!!.setImageBitmap(aadharbackbitmap)

                                        if(imageUri.toString().contains(".png"))
                                        {
                                            aadharbackExt = "png"
                                            aadharbackBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                                        } else {
                                            aadharbackExt = "jpg"
                                            aadharbackBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                                        }
                                        // Same estimate; only the payload and extension are
                                        // cleared on rejection.
                                        val str_length = Math.ceil(aadharbackBase64Str.length.toDouble() / 3)
                                        val imageLength = 4 * str_length * 0.5624896334383812 / 1000
                                        //set image size allow less than 200kb
                                        if (imageLength < 200)
                                            setimagesize(350, 200,  img_npadharback!!)
                                        else {
                                            toastValidationMessagenew(this@NPEditeProfile, "Aadhaar back image size should not more than 200 kb ", R.drawable.nperror)
                                            aadharbackBase64Str = ""
                                            aadharbackExt = ""
                                        }
                                    } catch (e: FileNotFoundException) {
                                        e.printStackTrace()
                                    }
                                }
                            else
                                toastValidationMessagenew(this@NPEditeProfile, "Support Only Image Formats(JPG,PNG)", R.drawable.nperror)
                        }
                    })
                        .setImageName("AadharBackCard")
                        .setImageFolderName(resources.getString(R.string.app_name))
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(object : NPPickerBuilder.onPermissionRefusedListener {
                            override fun onPermissionRefused() {
                            }
                        })
                        .start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    toastValidationMessagenew(this, resources.getString(R.string.nperror_occured), R.drawable.nperror)
                }
            }
        }
        }catch (e:Exception){
        // Catches anything thrown while the picker is set up, including a failing toast in an
        // inner catch; it only prints the stack trace, and the user sees nothing.
        e.printStackTrace()
    }
    }

    /**
     * Runs for every permission result, whatever the request code or the grant results, and only
     * tries to read a location; it never resumes a pick, so the user must tap the image again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions:Array<String>, grantResults:IntArray) {
        getlocation()
    }

    /**
     * Scales so that the longer side equals maxSize and keeps the aspect ratio; for example
     * 4000x3000 gives a ratio of about 1.33, so the result is 200x150, while 3000x4000 gives
     * 150x200. A square image takes the else branch and becomes 200x200, and smaller images are
     * scaled up, so 100x50 becomes 200x100.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    /**
     * Handles the update reply: STCODE "0" shows STMSG in a dialog that cannot be cancelled, and
     * any other code shows STMSG as an error toast.
     */
    fun setkycResponse(jsonObject: JSONObject)
    {
        try {
            if (jsonObject.getString("STCODE") == "0") {
                val builder = androidx.appcompat.app.AlertDialog.Builder(this)
                builder.setTitle(R.string.app_name)
                builder.setMessage(jsonObject.getString("STMSG"))
                // OK finishes this screen before starting the home page with backpage set to
                // "home", so back from home does not return here.
                builder.setPositiveButton("OK"){dialog, which ->
                finish()
                val intent = Intent(this, NPHomePage::class.java)
                intent.putExtra("backpage","home")
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left)
                }
                builder.setCancelable(false)
                builder.show()
            } else {
                toastValidationMessagenew(this, jsonObject.getString("STMSG"), R.drawable.nperror)
            }

        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Compresses into memory and encodes the bytes; Base64.DEFAULT breaks the output into lines,
     * which the size estimate in callMethod counts as characters. encodeToString returns a String,
     * so the !! at the callers does not fail.
     */
    fun bitmapToBase64(image: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int): String? {
        val byteArrayOS = ByteArrayOutputStream()
        image.compress(compressFormat, quality, byteArrayOS)
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT)
    }


    /**
     * On success STMSG is read as a JSON object of agent fields, and on failure it is read as a
     * plain message string. If a key is missing, getString throws; the fields set before it keep
     * their new values, and no view is filled.
     */
    private fun setEditprofileResponse(jsonObject: JSONObject){
        try{
            if(jsonObject.getString("STCODE") == "0"){
                val jObj = jsonObject.getJSONObject("STMSG")
        edit_firm = jObj.getString("FRNM")
                edit_agentcde = jObj.getString("AGTCD")
                edit_aname= jObj.getString("AGTNM")
                edit_mobno = jObj.getString("MOBNO")
                edit_address = jObj.getString("ADD")
                edit_State = jObj.getString("STTID")
                edit_city = jObj.getString("CITY")
                edit_pincode = jObj.getString("PINCD")
                edit_panno = jObj.getString("PANNO")
                edit_aadharno =jObj.getString("ADRNO")
                edit_agentstatus = jObj.getString("STATUS")
                edit_kycstatus = jObj.getString("KYCST")
                edit_kycmsg = jObj.getString("KYCSTMSG")
                // Agent code and mobile number are shown but never read back by the update button,
                // so edits to them are not sent.
                findViewById<EditText>(R.id.npeditpro_fname).setText(edit_firm)
                findViewById<EditText>(R.id.npeditpro_agentname).setText(edit_aname)
                findViewById<EditText>(R.id.npeditpro_agentcode).setText(edit_agentcde)
                findViewById<EditText>(R.id.npeditpro_address1).setText(edit_address)
                findViewById<EditText>(R.id.npet_walletmobile).setText(edit_mobno)
                findViewById<EditText>(R.id.edt_nppancard).setText(edit_panno)
                findViewById<EditText>(R.id.edt_npaadharno).setText(edit_aadharno)
                findViewById<EditText>(R.id.edt_nppincode).setText(edit_pincode)

                // Status "1" hides both buttons and disables every input, so nothing on this
                // screen can send another update.
                if (edit_kycstatus == "1") {
                    if (edit_kycstatus!="") {
                        toastValidationMessagenew(this,edit_kycmsg, R.drawable.npsuccess)
                    }
                    findViewById<Button>(R.id.npbtn_kyc).visibility = View.GONE
                    findViewById<Button>(R.id.btn_npeditpro).visibility = View.GONE

                    findViewById<EditText>(R.id.npeditpro_fname).isEnabled = false
                    findViewById<EditText>(R.id.npeditpro_agentname).isEnabled = false
                    findViewById<EditText>(R.id.npeditpro_agentcode).isEnabled = false
                    findViewById<EditText>(R.id.npeditpro_address1).isEnabled = false
                    findViewById<EditText>(R.id.npet_walletmobile).isEnabled = false
                    findViewById<EditText>(R.id.edt_nppancard).isEnabled = false
                    findViewById<EditText>(R.id.edt_npaadharno).isEnabled = false
                    findViewById<EditText>(R.id.edt_nppincode).isEnabled = false
                    spinnerstate!!.isEnabled = false
                }
                else {
                    if (edit_kycstatus!="") {
                        toastValidationMessagenew(this,edit_kycmsg, R.drawable.nperror)
                    }
                    findViewById<Button>(R.id.npbtn_kyc).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_npeditpro).visibility = View.VISIBLE
                }

                // The server's state id is used directly as the spinner position, so it must equal
                // the index of that state in the resource arrays; a non-numeric id makes toInt
                // throw NumberFormatException, which the catch below swallows after the text
                // fields are already filled.
                spinnerstate!!.setSelection(edit_State.toInt())

        }
        else{
                // On failure STMSG is a string, so it is shown directly as the error toast.
                toastValidationMessagenew(this, jsonObject.getString("STMSG"), R.drawable.nperror)
            }

        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Returns false at the first permission that is not granted and true for an empty array.
     * Before Lollipop it returns true without checking, and the first parameter is not used, since
     * checks go through this.
     */
    private fun NPhasPermissions(npEditeProfile: NPEditeProfile, permissions: Array<String>): Boolean
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            for(permission in permissions)
                if(ActivityCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED)
                {
                    return false
                }
        }
        return true
    }

    /**
     * "&" must be replaced first. Otherwise the "&" of each entity added afterwards would be
     * escaped again, so "<" would end up as "&amp;lt;". For example, A&B <x> becomes A&amp;B
     * &lt;x&gt;.
     */
    private fun escapeXml(value: String): String {
        return value.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
    }

    /**
     * The values are in pixels, not dp, and FIT_XY stretches the bitmap to fill them, so a 200x150
     * preview is drawn at 350x200 without keeping its aspect ratio.
     */
    private fun setimagesize(newWidth: Int, newHeight: Int , imageview: ImageView ) {
        imageview.layoutParams.height = newHeight
        imageview.layoutParams.width = newWidth
        imageview.scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * Reads a last known location only if both location permissions are granted; neither this
     * method nor onCreate requests them. It asks for the best provider with coarse accuracy and no
     * cost, and with enabledOnly false a disabled provider may be returned.
     */
    private fun getlocation()
    {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false

            val provider = locationManager.getBestProvider(criteria, false)
            // provider!! throws if no provider matches the criteria; nothing in this method
            // catches it.
            val location = locationManager.getLastKnownLocation(provider!!)
            if (location != null) {
                // The values are kept as strings, converted by concatenation with an empty string.
                latitude = "" + location.latitude
                longitude = "" + location.longitude
                geoaccuracy = "" + location.accuracy
            }
            else
            {
                // With no cached location nothing is requested; only the stored permission list is
                // replaced.
                requiredPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    /**
     * super.onBackPressed finishes this activity first, then the home page starts without the
     * backpage extra that setkycResponse adds, and the slide runs the opposite way.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, NPHomePage::class.java)
        startActivity(intent)
        overridePendingTransition (R.anim.pull_in_left, R.anim.push_out_right)

    }

    /**
     * Returns the bitmap's pixel memory in whole kilobytes by integer division, ignoring key; for
     * example a 200x150 ARGB_8888 bitmap is 120000 bytes, giving 117.
     */
    protected fun sizeOf(key: Int?, bitmap: Bitmap): Int {
        return bitmap.byteCount / 1024
    }


}
