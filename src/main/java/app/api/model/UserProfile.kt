/*
 * Carries a user's optional name, postal address and phone fields, each mapped by Gson to the JSON
 * key given in its SerializedName annotation.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class UserProfile(
        @SerializedName("firstName")
        val firstName: String?,
        @SerializedName("lastName")
        val lastName: String?,
        @SerializedName("address")
        val address: String?,
        @SerializedName("postcode")
        val postcode: String?,
        @SerializedName("city")
        val city: String?,
        @SerializedName("country")
        val country: String?,
        @SerializedName("phone")
        val phone: String?
)
