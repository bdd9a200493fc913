/*
 * Describes one irrigation event: an amount applied to a field on a date, with an optional sync
 * time. It is stored as a Room row in irrigation_table, and Converters handles the LocalDate
 * column. It is also Parcelable, so writeToParcel and CREATOR.createFromParcel must read and write
 * the same fields in the same order.
 */
package app.api.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.solneren.fieldscout.data.database.Converters
import org.threeten.bp.LocalDate
import java.util.UUID

/**
 * The id defaults to a random UUID string, so a new record gets its primary key before it reaches
 * the database. syncedAt defaults to null.
 */
@Entity(tableName = "irrigation_table")
@TypeConverters(Converters::class)
data class Irrigation(
    @NonNull @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    @ColumnInfo(name = "field_id")
    var fieldId: String,
    var amount: Int,
    @ColumnInfo(name = "irrigated_at")
    var irrigatedAt: LocalDate,
    @ColumnInfo(name = "synced_at")
    var syncedAt: Long? = null
) : Parcelable {
    /**
     * This field is not stored by Room and is not written to the parcel, so an instance rebuilt
     * from a parcel has only the default value.
     */
    @Ignore
    var fieldName: String = "";

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Writes id, fieldId, amount and irrigatedAt (as Serializable), then the nullable syncedAt.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id);
        out.writeString(fieldId);
        out.writeInt(amount);
        out.writeSerializable(irrigatedAt);
        // A Parcel has no nullable long, so a 0/1 flag comes first. A null syncedAt writes just 0,
        // and a value of 5 writes 1 followed by 5.
        if (syncedAt == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeLong(syncedAt!!);
        }
    }

    companion object CREATOR : Parcelable.Creator<Irrigation> {
        override fun createFromParcel(parcel: Parcel): Irrigation {
            // Reads the values back in write order. The !! throws if id or fieldId was written as
            // null.
            return Irrigation(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readSerializable() as LocalDate,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
            );
        }

        /**
         * Creates a typed array of the requested size for the Parcelable framework; every slot
         * starts as null.
         */
        override fun newArray(size: Int): Array<Irrigation?> {
            return arrayOfNulls(size);
        }

    }
}
