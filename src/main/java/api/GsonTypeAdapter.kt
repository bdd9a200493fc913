package api

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.threeten.bp.LocalDate

/**
 * Reads and writes a LocalDate as its ISO text, "yyyy-MM-dd"; null stays null.
 */
object GsonTypeAdapter : TypeAdapter<LocalDate>() {
    override fun write(out: JsonWriter, value: LocalDate?) {
        if (value == null) out.nullValue() else out.value(value.toString())
    }

    override fun read(reader: JsonReader): LocalDate? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // LocalDate.parse throws DateTimeParseException on text that is not an ISO date, so one
        // bad value fails the whole read.
        return LocalDate.parse(reader.nextString())
    }
}
