/*
 * Lists the two slug types, each serialized by Gson as its lowercase string.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

enum class SlugType(val stringValue: String) {
    @SerializedName("relative")
    RELATIVE("relative"),
    @SerializedName("absolute")
    ABSOLUTE("absolute")
}
