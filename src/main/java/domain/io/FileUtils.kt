/*
 * Saves audio bytes from a Ktor ByteReadChannel to device storage and registers the result as the
 * default ringtone, alarm or notification sound, or as the pending choice for a contact's
 * ringtone. Both public writers branch on Android Q. From Q onward, writeFileToApData stages the
 * bytes in app-private files and copies them into MediaStore, while writeFileToExternalStorage
 * writes them straight into a pending MediaStore row. Below Q, both writers save a file on
 * external storage and have MediaScannerConnection index it. The contact case spans several calls:
 * setActivity must come first so the picker can launch, the saved Uri is held in
 * currentFileUriForContacts, and setAsContactRingtone applies it once the host activity receives
 * the CHOOSE_RINGTONE_CONTACT result.
 */
package domain.io

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.ContactsContract
import android.provider.MediaStore

import domain.setas.SetAsType

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.endOfInput
import io.ktor.utils.io.core.readBytes
import io.ktor.utils.io.readRemaining

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileUtils(val context: Context) {
    companion object {
        /**
         * Request code given to startActivityForResult for the contact pick; the host activity
         * must match it in its result handling before calling setAsContactRingtone.
         */
        const val CHOOSE_RINGTONE_CONTACT = 3000
    }

    /**
     * Activity that launches the contact picker; while it is null, the safe call in
     * startActivityForResultForContacts launches nothing.
     */
    private var activityInstance: Activity? = null
    /**
     * Uri of the latest file saved for a contact, set by the CONTACT branches and read later by
     * setAsContactRingtone; a second save before the pick returns replaces it.
     */
    private var currentFileUriForContacts: Uri? = null
    /**
     * Stores the latest activity; the comparison only skips reassigning the same instance.
     */
    fun setActivity(_activity: Activity) {
        if (activityInstance != _activity) {
            activityInstance = _activity
        }
    }

    /**
     * From Q onward, drains the channel into a file named exactly fileName under context.filesDir,
     * then publishes it through setAsFromAppData and reports file.absolutePath along with the
     * outcome; below Q the bytes go to saveToLegacyExternalStorage instead.
     */
    suspend fun writeFileToApData(
        setAsType: SetAsType,
        channel: ByteReadChannel,
        fileName: String,
        isSuccess: (Boolean, String) -> Unit
    ) {
        if (SDK_INT >= Build.VERSION_CODES.Q) {
            val extension = getExtension(fileName)
            val file = File(context.filesDir, "$fileName")

            // readRemaining with no limit suspends until the channel closes and returns everything
            // left, so the outer loop normally runs once; readBytes with no count empties the
            // packet, which ends the inner loop.
            while (!channel.isClosedForRead)
                channel.readRemaining().let { buffer ->
                    while (!buffer.endOfInput)
                        // The blocking file write is moved to Dispatchers.IO so it does not run on
                        // the caller's dispatcher.
                        withContext(Dispatchers.IO) {
                            FileOutputStream(file).use {
                                it.write(buffer.readBytes())
                            }
                        }
                }

            // The same absolute path is reported for success and failure; only the flag differs.
            setAsFromAppData(file, setAsType) { success ->
                (if (success) {
                    isSuccess(true, file.absolutePath)
                } else {
                    isSuccess(false, file.absolutePath)
                })
            }
        } else {
            while (!channel.isClosedForRead)
                channel.readRemaining().let { buffer ->
                    while (!buffer.endOfInput)
                        // Below Q the legacy writer appends ".mp3" to fileName, so "tone" is
                        // stored as "tone.mp3".
                        saveToLegacyExternalStorage(setAsType, buffer.readBytes(), fileName, isSuccess)
                }
        }
    }

    /**
     * Inserts an audio row on the primary external volume with IS_PENDING set, writes the bytes
     * through a file descriptor, clears the pending flag, and then hands the content Uri to setAs.
     * On success it reports the Uri's last path segment, which is the row id for a MediaStore item
     * Uri; a failed insert or a failed setAs reports false with an empty string.
     */
    private fun saveToScopedStorage(
        setAsType: SetAsType,
        context: Context,
        byteArray: ByteArray,
        fileName: String,
        isSuccess: (Boolean, String) -> Unit
    ) {
        // The extension feeds the MIME type: "song.mp3" gives "mp3" and then "audio/mp3", while a
        // name with no dot gives "" and then "audio/".
        val extension = getExtension(fileName)
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        try {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/$extension")
        } catch (e: Exception) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
        }

        // CONTACT rows get the same IS_RINGTONE flag as RINGTONE rows; any other type adds no
        // usage flag.
        when (setAsType) {
            SetAsType.RINGTONE -> values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
            SetAsType.ALARM -> values.put(MediaStore.Audio.Media.IS_ALARM, true)
            SetAsType.CONTACT -> values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
            SetAsType.NOTIFICATION -> values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
            else -> {}
        }

        // While IS_PENDING is 1 the row stays hidden from other apps; it is reset to 0 only after
        // the bytes are written.
        values.put(MediaStore.Audio.Media.IS_PENDING, 1)

        val resolver = context.contentResolver
        // getContentUri(String) and VOLUME_EXTERNAL_PRIMARY need API 29; the only caller invokes
        // this method inside its Q branch.
        val collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val uri = resolver.insert(collection, values)

        uri?.let {
            // Mode "w" opens the item for writing, and use closes the descriptor after the single
            // write.
            resolver.openFileDescriptor(uri, "w").use {
                ParcelFileDescriptor.AutoCloseOutputStream(it).write(byteArray)
            }

            // Clearing first makes the update change only IS_PENDING, without re-sending the name,
            // type and flags.
            values.clear()
            values.put(MediaStore.Audio.Media.IS_PENDING, 0)
            resolver.update(uri, values, null, null)

            setAs(fileName, setAsType, uri) { success ->
                if (success) {
                    isSuccess(true, uri.lastPathSegment!!)
                } else {
                    isSuccess(false, "")
                }
            }
        } ?: isSuccess(false, "")
    }

    /**
     * Writes the bytes to <external root>/<packageName>RINGTONE/<fileName>.mp3, asks the media
     * scanner to index the file, and applies the chosen use in the scan callback. For example,
     * package "com.example.app" and fileName "tone" give the folder "com.example.appRINGTONE" and
     * the file "tone.mp3".
     */
    private fun saveToLegacyExternalStorage(
        setAsType: SetAsType,
        byteArray: ByteArray,
        fileName: String,
        isSuccess: (Boolean, String) -> Unit
    ) {
        // Without mounted external storage nothing is written, and false is reported with an empty
        // path.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            isSuccess(false, "")
            return
        }

        val destinationFile = Environment.getExternalStorageDirectory().let { file ->
            File(file.absolutePath + "/" + context.packageName + "RINGTONE").apply {
                // The mkdirs result is ignored; a folder that already exists is fine.
                mkdirs()
            }
        }
        val mp3File = File(destinationFile, "$fileName.mp3")

        FileOutputStream(mp3File).use {
            it.write(byteArray)
        }

        // If opening or writing the file throws here, false is reported and the scan never starts.
        try {
            FileOutputStream(mp3File).use {
                it.write(byteArray)
            }
        } catch (e: Exception) {
            isSuccess(false, "")
            return
        }

        try {
            // The completion lambda runs after the scan finishes, so isSuccess is called after
            // this method returns; this outer catch only covers starting the scan.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(mp3File.absolutePath),
                null
            ) { _, uri ->
                try {

                    // A null uri means the scanner produced no media entry for the file.
                    if (uri != null) {
                        // CONTACT keeps the scanned Uri and opens the picker; the contact is
                        // actually changed later in setAsContactRingtone.
                        if (setAsType == SetAsType.CONTACT) {
                            currentFileUriForContacts = uri
                            startActivityForResultForContacts()
                            isSuccess(true, mp3File.absolutePath)
                            return@scanFile
                        } else if (setAsType == SetAsType.ALARM) {
                            // ALARM inserts its own MediaStore row through
                            // setAsAlarmForLowerVersionThanQ rather than using the scanned uri.
                            setAsAlarmForLowerVersionThanQ(mp3File.absolutePath, fileName)
                            isSuccess(true, mp3File.absolutePath)
                            return@scanFile
                        }
                        // Only RINGTONE and NOTIFICATION remain to set a system default; any other
                        // value reaches the empty else and isSuccess is not called.
                        when (setAsType) {
                            SetAsType.RINGTONE -> {
                                // setActualDefaultRingtoneUri writes system settings, which needs
                                // the WRITE_SETTINGS permission; a SecurityException lands in the
                                // catch below.
                                RingtoneManager.setActualDefaultRingtoneUri(
                                    context,
                                    RingtoneManager.TYPE_RINGTONE,
                                    uri
                                )
                                isSuccess(true, mp3File.absolutePath)
                            }

                            SetAsType.NOTIFICATION -> {
                                RingtoneManager.setActualDefaultRingtoneUri(
                                    context,
                                    RingtoneManager.TYPE_NOTIFICATION,
                                    uri
                                )
                                isSuccess(true, mp3File.absolutePath)
                            }

                            else -> {}
                        }
                    } else {
                        isSuccess(false, "")
                    }
                } catch (e: Exception) {
                    isSuccess(false, "")
                }
            }
        } catch (e: Exception) {
            isSuccess(false, "")
        }
    }

    /**
     * Returns the text after the last dot of the final path segment: "dir/song.mp3" gives "mp3",
     * while "song." and "a.b/c" both give "".
     */
    private fun getExtension(fileName: String?): String {
        if (fileName == null) {
            return ""
        }
        val index = indexOfExtension(fileName)
        return if (index == -1) {
            ""
        } else {
            fileName.substring(index + 1)
        }
    }

    /**
     * A dot that lies before the last separator belongs to a folder name. For "x.y/z", the dot is
     * at 1 and the slash at 3, so the result is -1.
     */
    private fun indexOfExtension(fileName: String?): Int {
        if (fileName == null) {
            return -1
        }
        val extensionPos = fileName.lastIndexOf(".")
        val lastSeparator = indexOfLastSeparator(fileName)
        return if (lastSeparator > extensionPos) -1 else extensionPos
    }

    /**
     * Both slash styles count; when neither appears, both positions are -1 and max returns -1.
     */
    private fun indexOfLastSeparator(fileName: String?): Int {
        if (fileName == null) {
            return -1
        }
        val lastUnixPos = fileName.lastIndexOf("/")
        val lastWindowsPos = fileName.lastIndexOf("\\")
        return Math.max(lastUnixPos, lastWindowsPos)
    }

    /**
     * Applies the Uri according to the given type and reports the result through onSetSuccess;
     * RINGTONE, ALARM and NOTIFICATION each catch their own exceptions.
     */
    private fun setAs(
        fileName: String,
        setAs: SetAsType,
        path: Uri,
        onSetSuccess: (Boolean) -> Unit = {}
    ) {
        when(setAs) {
            SetAsType.RINGTONE -> {
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(
                        context,
                        RingtoneManager.TYPE_RINGTONE,
                        path
                    )
                    onSetSuccess(true)
                } catch (e: Exception) {
                    onSetSuccess(false)
                }
            }

            SetAsType.ALARM -> {
                // Below Q, the Uri's path is treated as a file path for an extra alarm row;
                // saveToScopedStorage, the only caller of setAs, runs only from Q onward, so this
                // branch is skipped there.
                if (SDK_INT < Build.VERSION_CODES.Q) {
                    setAsAlarmForLowerVersionThanQ(path.path.toString(), fileName)
                }
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(
                        context,
                        RingtoneManager.TYPE_ALARM,
                        path
                    )
                    onSetSuccess(true)
                } catch (e: Exception) {
                    onSetSuccess(false)
                }
            }

            // CONTACT reports true as soon as the picker launch is attempted; the real change and
            // its outcome come later, through the activity result.
            SetAsType.CONTACT -> {
                currentFileUriForContacts = path
                startActivityForResultForContacts()
                onSetSuccess(true)
            }

            SetAsType.NOTIFICATION -> {
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(
                        context,
                        RingtoneManager.TYPE_NOTIFICATION,
                        path
                    )
                    onSetSuccess(true)
                } catch (e: Exception) {
                    onSetSuccess(false)
                }
            }
        }
    }

    /**
     * Opens the system contact picker, whose result returns to activityInstance's onActivityResult
     * with CHOOSE_RINGTONE_CONTACT; exceptions such as ActivityNotFoundException are swallowed.
     */
    private fun startActivityForResultForContacts() {
        try {
            val intent = Intent(
                Intent.ACTION_PICK,
                android.provider.ContactsContract.Contacts.CONTENT_URI
            )
            activityInstance?.startActivityForResult(intent, CHOOSE_RINGTONE_CONTACT)
        } catch (e: Exception) {/*do nothing for now*/
        }
    }

    /**
     * Queries the picked contact's data Uri for its _ID and updates that contact's CUSTOM_RINGTONE
     * to the saved file's Uri; contactData must not be null, or the !! throws before any query
     * runs.
     */
    fun setAsContactRingtone(contactId: String?, contactData: Uri?) {
        val projection = arrayOf(
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.HAS_PHONE_NUMBER
        )
        val cursor = context.contentResolver.query(contactData!!, projection, null, null, null)

        // If the cursor returned is valid, read the picked contact; use closes it on every path,
        // an empty cursor or a failed update included.
        cursor?.use { cursor ->
            if (cursor.moveToFirst()) {
                // Retrieve the display name
                val contactName =
                    cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))

                // Get the id
                val id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID))

                // Get the contact uri from the contact id
                val uri = Uri.withAppendedPath(
                    ContactsContract.Contacts.CONTENT_URI,
                    id
                )

                // Set the custom ringtone for the contact
                val values = ContentValues()
                // The caller's contactId goes in as RAW_CONTACT_ID, but the row being updated is
                // chosen by the queried _ID, not by contactId.
                values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId)
                values.put(
                    ContactsContract.Contacts.CUSTOM_RINGTONE,
                    currentFileUriForContacts.toString()
                )

                // Changing contacts needs the WRITE_CONTACTS permission; a SecurityException is
                // not caught here and escapes after the cursor closes.
                val numberOfRowsUpdated = context.contentResolver.update(uri, values, null, null)
            }
        }
    }

    /**
     * Picks the audio table that matches the file path and first deletes any row with the same
     * DATA path so the insert does not duplicate it. The new row becomes the default alarm; if the
     * table Uri is null or the insert fails, null is passed as the alarm Uri.
     */
    private fun setAsAlarmForLowerVersionThanQ(filePath: String, fileName: String) {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.TITLE, fileName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
        values.put(MediaStore.Audio.Media.ARTIST, "")
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false)
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false)
        values.put(MediaStore.Audio.Media.IS_ALARM, true)
        values.put(MediaStore.Audio.Media.IS_MUSIC, false)

        val uri = MediaStore.Audio.Media.getContentUriForPath(filePath)
        if (uri != null) {
            context.contentResolver.delete(
                uri,
                MediaStore.MediaColumns.DATA + "=?",
                arrayOf(filePath)
            )
        }

        val newUri = if (uri != null) context.contentResolver.insert(uri, values) else null
        RingtoneManager.setActualDefaultRingtoneUri(
            context,
            RingtoneManager.TYPE_ALARM,
            newUri
        )
    }

    /**
     * Inserts an audio row into EXTERNAL_CONTENT_URI with the name, an mp3 MIME type and a usage
     * flag, copies the private file into it, and then sets the default for the given type. Unlike
     * saveToScopedStorage it sets no IS_PENDING flag, and any exception during the copy or the
     * setting reports false.
     */
    private fun setAsFromAppData(
        file: File,
        setAs: SetAsType,
        onSetSuccess: (Boolean) -> Unit = {}
    ) {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)

        try {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
        } catch (e: Exception) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
        }

        when (setAs) {
            SetAsType.RINGTONE -> values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
            SetAsType.ALARM -> values.put(MediaStore.Audio.Media.IS_ALARM, true)
            SetAsType.CONTACT -> values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
            SetAsType.NOTIFICATION -> values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
            else -> {}
        }


        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.insert(uri, values)?.let { fileUri ->
            try {
                // If openOutputStream returns null, the copy is skipped and the type handling
                // below still runs.
                context.contentResolver.openOutputStream(fileUri)?.use { outputStream ->
                    FileInputStream(file).use { it.copyTo(outputStream) }
                }

                when (setAs) {
                    SetAsType.RINGTONE -> {
                        try {
                            RingtoneManager.setActualDefaultRingtoneUri(
                                context,
                                RingtoneManager.TYPE_RINGTONE,
                                fileUri
                            )
                            onSetSuccess(true)
                        } catch (e: Exception) {
                            onSetSuccess(false)
                        }
                    }

                    SetAsType.ALARM -> {
                        if (SDK_INT < Build.VERSION_CODES.Q) {
                            // Here fileUri.path is the content Uri's path, such as
                            // "/external/audio/media/42", not a file path; writeFileToApData
                            // reaches this method only from Q onward.
                            setAsAlarmForLowerVersionThanQ(fileUri.path!!, file.name)
                        }
                        try {
                            RingtoneManager.setActualDefaultRingtoneUri(
                                context,
                                RingtoneManager.TYPE_ALARM,
                                fileUri
                            )
                            onSetSuccess(true)
                        } catch (e: Exception) {
                            onSetSuccess(false)
                        }
                    }

                    SetAsType.CONTACT -> {
                        currentFileUriForContacts = fileUri
                        startActivityForResultForContacts()
                        onSetSuccess(true)
                    }

                    SetAsType.NOTIFICATION -> {
                        try {
                            RingtoneManager.setActualDefaultRingtoneUri(
                                context,
                                RingtoneManager.TYPE_NOTIFICATION,
                                fileUri
                            )
                            onSetSuccess(true)
                        } catch (e: Exception) {
                            onSetSuccess(false)
                        }
                    }
                }
            } catch (e: Exception) {
                onSetSuccess(false)
            }
        } ?: onSetSuccess(false)
    }

    /**
     * From Q onward, the bytes go straight into MediaStore through saveToScopedStorage; below Q
     * this uses the same legacy path as writeFileToApData.
     */
    suspend fun writeFileToExternalStorage(
        setAsType: SetAsType,
        channel: ByteReadChannel,
        fileName: String,
        isSuccess: (Boolean, String) -> Unit
    ) {
        if (SDK_INT >= Build.VERSION_CODES.Q) {
            // Each packet read becomes a separate save call and its own MediaStore row;
            // readRemaining reads until the channel closes, so there is normally a single packet.
            while (!channel.isClosedForRead)
                channel.readRemaining().let { buffer ->
                    while (!buffer.endOfInput)
                        saveToScopedStorage(
                            setAsType,
                            context,
                            buffer.readBytes(),
                            fileName,
                            isSuccess
                        )
                }
        } else {
            while (!channel.isClosedForRead)
                channel.readRemaining().let { buffer ->
                    while (!buffer.endOfInput)
                        saveToLegacyExternalStorage(setAsType, buffer.readBytes(), fileName, isSuccess)
                }
        }
    }
}
