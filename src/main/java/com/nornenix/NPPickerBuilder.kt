package com.nornenix

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.ContextCompat

import java.io.File
import java.io.FileOutputStream

/**
 * Takes a photo with the camera (mode 1) or picks an image from the gallery (mode 0), saves it as
 * <image name>.<type> in the image folder under the app's pictures, and hands its Uri to the
 * listener. A JPEG is saved as .jpg and a PNG as .png; other types keep their own extension.
 */
class NPPickerBuilder(private val activity: Activity, private val mode: Int) {
    interface onImageReceivedListener {
        fun onImageReceived(imageUri: Uri?)
    }

    interface onPermissionRefusedListener {
        fun onPermissionRefused()
    }

    private var imageReceivedListener: onImageReceivedListener? = null
    private var permissionRefusedListener: onPermissionRefusedListener? = null
    private var imageName = "image"
    private var imageFolderName = ""

    fun setOnImageReceivedListener(listener: onImageReceivedListener): NPPickerBuilder {
        imageReceivedListener = listener
        return this
    }

    fun setImageName(name: String): NPPickerBuilder {
        imageName = name
        return this
    }

    fun setImageFolderName(folderName: String): NPPickerBuilder {
        imageFolderName = folderName
        return this
    }

    /**
     * The picker has no crop screen, so there is nothing for the colour to colour.
     */
    fun setCropScreenColor(color: Int): NPPickerBuilder {
        return this
    }

    fun setOnPermissionRefusedListener(listener: onPermissionRefusedListener): NPPickerBuilder {
        permissionRefusedListener = listener
        return this
    }

    fun start() {
        if (mode == 1 && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionRefusedListener?.onPermissionRefused()
            return
        }
        current = this
        activity.startActivity(Intent(activity, NPPickerActivity::class.java))
    }

    internal fun pickIntent(): Intent {
        return if (mode == 1) Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        else Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    }

    /**
     * Saves the camera's photo or copies the gallery's image, then calls the listener.
     */
    internal fun onPicked(data: Intent) {
        val folder = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageFolderName)
        folder.mkdirs()
        val photo = data.extras?.get("data") as? Bitmap
        val image: File
        if (mode == 1 && photo != null) {
            image = File(folder, "$imageName.jpg")
            FileOutputStream(image).use { photo.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } else {
            val picked = data.data ?: return
            // A file has no content type: its extension tells it.
            val type = activity.contentResolver.getType(picked) ?: "image/" + picked.toString().substringAfterLast('.')
            val extension = if (type == "image/jpeg") "jpg" else type.substringAfter('/')
            image = File(folder, "$imageName.$extension")
            activity.contentResolver.openInputStream(picked)!!.use { input -> FileOutputStream(image).use { input.copyTo(it) } }
        }
        imageReceivedListener?.onImageReceived(Uri.fromFile(image))
    }

    companion object {
        internal var current: NPPickerBuilder? = null
    }
}

/**
 * Opens the camera or the gallery for the picker that started it and hands the answer back.
 */
class NPPickerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val picker = NPPickerBuilder.current
        if (picker == null) {
            finish()
        } else if (savedInstanceState == null) {
            startActivityForResult(picker.pickIntent(), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        finish()
        if (resultCode == RESULT_OK && data != null) {
            NPPickerBuilder.current?.onPicked(data)
        }
        NPPickerBuilder.current = null
    }
}
