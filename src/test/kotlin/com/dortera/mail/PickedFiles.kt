package com.dortera.mail

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import org.robolectric.Robolectric
import java.io.File

/** The documents that a file picker hands back: content://picked/<name>, from the test resources. */
class PickedFiles : ContentProvider() {
    companion object {
        fun register() = Robolectric.setupContentProvider(PickedFiles::class.java, "picked")
        fun uri(name: String): Uri = Uri.parse("content://picked/$name")
        /**
         * Throws when no resource of that name exists under com/dortera/mail.
         */
        fun bytes(name: String): ByteArray = PickedFiles::class.java.getResource("/com/dortera/mail/$name")!!.readBytes()
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }

    /**
     * Any name not ending in .png is reported as text/plain.
     */
    override fun getType(uri: Uri) = if (uri.lastPathSegment!!.endsWith(".png")) "image/png" else "text/plain"

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = File.createTempFile("picked", null).apply { writeBytes(bytes(uri.lastPathSegment!!)) }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
