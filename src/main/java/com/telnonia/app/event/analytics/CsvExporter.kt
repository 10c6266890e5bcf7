/*
 * Writes a header row and data rows as a CSV file in an exports folder under the app's private
 * files directory. Returns the file, or null after logging and showing a toast if an IOException
 * occurs.
 */
package com.telnonia.app.event.analytics

import android.content.Context
import android.util.Log
import android.widget.Toast

import com.telnonia.app.event.R

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

object CsvExporter {

    fun export(context: Context, fileName: String, headers: Array<String>, data: List<Array<String?>>): File? {
        try {
            val outputDir = File(context.filesDir, "exports")
            if (!outputDir.exists()) {
                // The mkdirs result is not checked. If the folder cannot be made, opening the file
                // below throws FileNotFoundException, which the catch handles.
                outputDir.mkdirs()
            }

            val file = File(outputDir, fileName)
            // A file with the same name is overwritten, and use closes the writer even when a
            // write throws.
            BufferedWriter(OutputStreamWriter(FileOutputStream(file))).use {writer ->
                // A quote mark inside a field is doubled, as CSV escapes it.
                writer.write(headers.joinToString(",") { "\"${it.replace("\"", "\"\"")}\"" })
                writer.newLine()

                data.forEach {
                    writer.write(it.joinToString(",") {
                        // A null cell is written as nothing between commas, while an empty string
                        // becomes two quotes, so the two stay distinct; for example [null, a"b]
                        // gives ,"a""b".
                        if (it == null) {
                            ""
                        } else {
                            "\"${it.replace("\"", "\"\"")}\""
                        }
                    })
                    writer.newLine()
                }
            }

            return file
        } catch (exception: IOException) {
            Log.e("CSV", "File write failed", exception)
            Toast.makeText(context, R.string.error_failed_to_write_file, Toast.LENGTH_LONG).show()
        }
        return null
    }
}
