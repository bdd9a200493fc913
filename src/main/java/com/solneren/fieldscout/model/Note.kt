/*
 * Stores a field note as a Room row, a Gson-mapped record and a Parcelable, and keeps its image as
 * a file URI string. updateImage copies a picked image into app external storage and removes the
 * previous file. imageUri parses the stored string back into a Uri.
 */
package com.solneren.fieldscout.model

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.android.gms.maps.model.LatLng
import java.io.File
import java.util.UUID
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import logging.Logger
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.jdk8.Jdk8Methods

/**
 * id defaults to a random UUID, and both timestamps default to construction time in epoch
 * milliseconds; the JSON names y and x carry latitude and longitude.
 */
@Parcelize
@Entity(tableName = "notes_table")
data class Note (
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    @ColumnInfo(name = "field_id")
    var fieldId: String,
    var title: String,
    @SerializedName("note") var description: String,
    @SerializedName("y") val lat: Double,
    @SerializedName("x") val lng: Double,
    var image: String? = null,
    @ColumnInfo(name = "created_at")
    val createdAt : Long = System.currentTimeMillis(),
    @ColumnInfo(name = "updated_at")
    var updatedAt : Long = System.currentTimeMillis(),
    @ColumnInfo(name = "synced_at")
    var syncedAt : Long? = null,
    @Ignore
    @SerializedName("image_md5")
    var imageMD5 : String? = null,
) : Parcelable {

    /**
     * Gives Room a constructor that matches the stored columns, since imageMD5 is not one of them;
     * imageMD5 stays null.
     */
    constructor(
        id: String,
        fieldId: String,
        title: String,
        description: String,
        lat: Double,
        lng: Double,
        image: String?,
        createdAt: Long,
        updatedAt: Long,
        syncedAt: Long?
    ) : this(id, fieldId, title, description, lat, lng, image, createdAt, updatedAt, syncedAt, null)

    /**
     * Declared in the body, so it is not stored, not parceled, and not part of equals, hashCode or
     * copy.
     */
    @Ignore
    @IgnoredOnParcel
    var fieldName = ""

    val location: LatLng
        get() = LatLng(lat, lng)

    private fun copyFile(context: Context, uri: Uri, file: File) {
        // A null stream throws at the !!, and image is set only after the bytes are written.
        context
            .contentResolver
            .openInputStream(uri)!!
            .use { inputStream ->
                file.writeBytes(inputStream.readBytes())
            }
        image = Uri.fromFile(file).toString()
    }

    // Note id followed by the extension of the source path
    fun getFileName(image: Uri): String {
        // For id abc and path /pics/photo.jpg, this gives abc.jpg.
        return id + image.path?.let { "." + it.substringAfterLast('.', "") }
    }

    fun imageUri(): Uri? {
        Logger.debug("note image = $image")
        return image?.let { Uri.parse(image) }
    }

    fun createdAtLocalDateTime(): LocalDateTime {
        val instant = Instant.ofEpochMilli(createdAt)
        val zoneId = ZoneId.systemDefault()
        Jdk8Methods.requireNonNull(instant, "instant")
        Jdk8Methods.requireNonNull(zoneId, "zone")
        val offset: ZoneOffset = zoneId.getRules().getOffset(instant)
        // Uses the system zone's offset at that instant, so createdAt 0 in a UTC+2 zone gives
        // 1970-01-01T02:00.
        return LocalDateTime.ofEpochSecond(instant.epochSecond, instant.nano, offset)
    }

    fun updateImage(context: Context, srcImage: Uri? = null) {
        Logger.debug("note update image = $srcImage")
        Logger.debug("note image  = $image")
        Logger.debug("srcImage.scheme  = ${srcImage?.scheme}")
        // Remote URLs are skipped: image keeps its value and nothing is copied.
        if (srcImage != null && (srcImage.scheme == "http" || srcImage.scheme == "https")) {
            return
        }
        // Choosing the image that is already attached does nothing, so its file is not deleted and
        // then read.
        if (image != null && srcImage == Uri.parse(image)) {
            Logger.debug("same image as before")
        } else {
            // DELETE IMG ALWAYS,
            image?.let {
                // The old file is deleted before the copy, so it is lost even if copying fails.
                File(Uri.parse(image).path!!).apply {
                    if (exists()) {
                        delete()
                    }
                }
            }
            srcImage?.let {
                copyFile(
                    context,
                    it,
                    File(context.getExternalFilesDir(null), getFileName(srcImage))
                )
            } ?: run {
                // With no source, the note ends up with no image.
                image = null
            }
        }
    }
}
