/*
 * Offers a file to other apps through a send intent, passing it as a content URI from the app's
 * FileProvider with read permission granted. Nothing happens for a null context. If no app can
 * take the intent, or starting one throws, a toast tells the user.
 */
package com.telnonia.app.event.analytics

import android.content.Context
import android.content.Intent
import android.support.v4.content.FileProvider
import android.util.Log
import android.widget.Toast

import com.telnonia.app.event.R

import java.io.File

object FileSharer {

    fun shareFile(context: Context?, mimeType: String, file: File) {
        context?.let {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = mimeType
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(it,
                    "com.telnonia.app.event.fileprovider", file))
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // Checking this first gives the user a message instead of an exception when no app
            // handles the MIME type.
            if (shareIntent.resolveActivity(it.packageManager) != null) {
                try {
                    it.startActivity(shareIntent)
                } catch (exception: Exception) {
                    Toast.makeText(it, R.string.error_send_file_app, Toast.LENGTH_LONG).show()
                    Log.e("CS", "Failed send file: " + file.absolutePath, exception)
                }
            } else {
                Toast.makeText(it, R.string.error_no_send_app, Toast.LENGTH_LONG).show()
            }
        }
    }
}
