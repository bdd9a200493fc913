/*
 * Uploads one queued note change as a WorkManager job. It reads an action, ids, title,
 * description, coordinates and an optional image URI from input data. When a URI is present, the
 * file is read whole, Base64-encoded and given a MIME type from its extension; otherwise both
 * image fields are empty strings. The action then picks createNote, updateNote or deleteNote, and
 * any API error becomes retry. The image is read before the action is checked, so a DELETE that
 * carries a URI still reads the file.
 */
package com.solneren.fieldscout.worker

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.api.ApiService
import factory.ChildWorkerFactory
import io.reactivex.Single
import java.io.File
import java.util.UUID

class NotesWorker (
    private val apiService: ApiService,
    appContext: Context,
    params: WorkerParameters
) : RxWorker(appContext, params) {
    class Factory(private val apiService: ApiService) : ChildWorkerFactory{
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker {
            return NotesWorker(apiService, appContext, params)
        }
    }

    override fun createWork(): Single<Result> {
            val action = inputData.getString("action")
            // A missing action falls back to UPDATE, while an unknown name makes valueOf throw.
            val parsedAction = action?.let { NoteActions.valueOf(it) } ?: NoteActions.UPDATE
            val fieldId = inputData.getString("fieldId") ?: ""
            val noteId = inputData.getString("noteId") ?: ""
            val title = inputData.getString("title") ?: ""
            val description = inputData.getString("description") ?: ""
            val imageUri = inputData.getString("imageUri")
            // Coordinates count only when stored as Double; a missing key or a value of another
            // type gives 0.0.
            val latitude = inputData.keyValueMap["latitude"] as? Double ?: 0.0
            val longitude = inputData.keyValueMap["longitude"] as? Double ?: 0.0
            val base64Data: String
            val mimeType: String
            if (imageUri != null) {
                val uri = Uri.parse(imageUri)
                val inputImage = File(uri.path)
                // The whole file is loaded into memory, and a read failure throws here, outside
                // the Rx chain, so it is not turned into retry.
                val bytes = inputImage.readBytes()
                // Android's DEFAULT flag wraps the output with line breaks every 76 characters.
                base64Data = Base64.encodeToString(bytes, Base64.DEFAULT)
                // The extension comes from the raw URI string, so "photo.png" yields image/png,
                // and a missing or unrecognised extension ends up as image/jpeg.
                val ext = MimeTypeMap.getFileExtensionFromUrl(File(imageUri).path)
                mimeType = if (ext != null) {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "image/jpeg"
                } else "image/jpeg"
            } else {
                // Without an image, the create and update calls still send empty strings for both
                // the type and the data.
                base64Data = ""
                mimeType = ""
            }
            return when (parsedAction) {
                NoteActions.CREATE -> {
                    val token = ApiService.tokenProvider?.getToken() ?: ""
                    // Note the argument order: longitude comes before latitude.
                    apiService.createNote(
                        UUID.fromString(fieldId),
                        UUID.fromString(noteId),
                        longitude,
                        latitude,
                        title,
                        description,
                        mimeType,
                        base64Data,
                        token
                    ).map {
                            // The response value is discarded; only completion matters.
                            Result.success()
                        }.onErrorReturn { Result.retry() }
                }
                NoteActions.UPDATE -> {
                    val token = ApiService.tokenProvider?.getToken() ?: ""
                    apiService.updateNote(
                        UUID.fromString(fieldId),
                        UUID.fromString(noteId),
                        longitude,
                        latitude,
                        title,
                        description,
                        mimeType,
                        base64Data,
                        token
                    ).map {
                            Result.success()
                        }.onErrorReturn { Result.retry() }
                }
                NoteActions.DELETE -> {
                    val token = ApiService.tokenProvider?.getToken() ?: ""
                    // Delete sends only the two ids and the token; title, coordinates and image
                    // are ignored.
                    apiService.deleteNote(
                        UUID.fromString(fieldId),
                        UUID.fromString(noteId),
                        token
                    ).map {
                            Result.success()
                        }.onErrorReturn { Result.retry() }
                }
            }


        }

}
