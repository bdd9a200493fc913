/*
 * Captures one photo with the device camera app and returns its content Uri to the caller. On
 * first creation it makes an empty temporary JPEG in the cache's camera folder and wraps it in a
 * FileProvider Uri. It then launches the camera, or asks for the camera permission first. After
 * recreation it only restores the saved Uri. The permission result either launches the camera or
 * backs out. The capture result returns RESULT_OK with the Uri, or deletes the file on any other
 * outcome, and finishes in both cases.
 */
package lv.chi.photopicker.utils

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import e.d
import picker.EdgeToEdgeHelper
import java.io.File

internal class CameraActivity : d() {

    private var cameraPermissionGranted = false
    /**
     * Set in onCreate, either freshly built or restored from saved state, and it must be set
     * before any result callback or state save reads it.
     */
    private lateinit var outputUri: Uri

    companion object {
        /**
         * Request codes are offsets from this value: plus 1 (1) marks the capture result, and plus
         * 2 (2) marks the permission request.
         */
        const val DEFAULT_CODE = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            DEFAULT_CODE + 1 -> {
                if (resultCode == RESULT_OK) {
                    val resultIntent = Intent()
                    resultIntent.data = outputUri
                    setResult(RESULT_OK, resultIntent)
                } else {
                    contentResolver.delete(outputUri, null, null)
                }
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        cameraPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

        if (savedInstanceState == null) {
            // We create directory in app's cache where the photo would be stored temporarily
            val imagePath = File(cacheDir, "camera")
            imagePath.mkdirs()
            val photoFile = File.createTempFile("tmp", ".jpg", imagePath)
            photoFile.deleteOnExit()
            // Throws when no authority was set, because FileProvider needs the authority to build
            // the Uri.
            val authority = EdgeToEdgeHelper.authority
                    ?: throw IllegalStateException("Authority is null. You probably forget to pass it to ChiliPhotoPicker.init()")
            // We create Uri, where the camera app would store photo
            outputUri = FileProvider.getUriForFile(this, authority, photoFile)

            if (cameraPermissionGranted) {
                launchCamera()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), DEFAULT_CODE + 2)
            }
        } else {
            savedInstanceState.getParcelable<Uri>("output")?.let { outputUri = it }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == DEFAULT_CODE + 2 &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraPermissionGranted = true
            launchCamera()
        } else {
            onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("output", outputUri)
    }

    private fun launchCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        // The resolved camera package is granted write access to the Uri so that it can store the
        // photo in this app's cache file.
        val cameraPackage = intent.resolveActivity(packageManager)!!.packageName
        grantUriPermission(cameraPackage, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, DEFAULT_CODE + 1)
    }

}
