/*
 * Declares the app's REST endpoints to Retrofit: token grants, the user, fields with their
 * products and colormaps, and notes and irrigations kept under a field. Most calls return an
 * RxJava Single. refreshToken returns a Call, and fetchUser is a suspend function that yields the
 * body directly. Writes go as form-encoded bodies, and record ids travel as UUID path segments.
 * tokenProvider reads CredentialHolder on every access, so it stays null until that holder is
 * filled.
 */
package app.api

import app.api.model.FieldCollection
import app.api.model.FieldResource
import app.api.model.IrrigationCollection
import app.api.model.LayerCollection
import app.api.model.NoteCollection
import app.api.model.ProductCollection
import app.api.model.SuccessResponse
import app.api.model.TokenResponse
import app.api.model.UserResponse
import app.network.CredentialStorage
import io.reactivex.Single
import org.threeten.bp.LocalDate
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.UUID

/**
 * The web API. Every call but the token grants sends its token argument ("Bearer ...") as the Authorization header.
 */
interface ApiService {
    /**
     * Filled by ApiServiceProvider, so callers can reach the stored token.
     */
    object CredentialHolder {
        /**
         * A plain static field, so Java code can assign it directly; while it is null,
         * tokenProvider returns null.
         */
        @JvmField
        var credentialStorage: CredentialStorage? = null
    }

    /**
     * Lets callers write ApiService.tokenProvider; the getter reads the holder each time, so a
     * later assignment is seen.
     */
    companion object {
        val tokenProvider: CredentialStorage?
            get() = CredentialHolder.credentialStorage
    }

    /**
     * grantType has a default, so Kotlin callers pass only the username and password; all three go
     * as form fields.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String = "password"
    ): Single<TokenResponse>

    /**
     * A Call rather than a Single: OAuthRefreshAuthenticator runs it with execute() inside
     * OkHttp's authenticator. It declares no Authorization header, and the authenticator gives up
     * on requests without one, so a failing refresh does not trigger another refresh.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun refreshToken(
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String = "refresh_token"
    ): Call<TokenResponse>

    /**
     * As a suspend function, a non-2xx reply throws HttpException instead of returning a body;
     * ApiError turns that into the server's error text.
     */
    @GET("user")
    suspend fun fetchUser(@Header("Authorization") token: String): UserResponse

    /**
     * The same path as fetchFieldAt, but with no query, and the reply is read as a FieldCollection
     * instead of a single FieldResource.
     */
    @GET("fields")
    fun fetchFields(@Header("Authorization") token: String): Single<FieldCollection>

    /**
     * The field whose outline holds the point.
     */
    @GET("fields")
    fun fetchFieldAt(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Header("Authorization") token: String
    ): Single<FieldResource>

    /**
     * The UUID fills the path segment as text.
     */
    @GET("fields/{fieldId}")
    fun fetchField(@Path("fieldId") fieldId: UUID, @Header("Authorization") token: String): Single<FieldResource>

    @GET("fields/{fieldId}/products")
    fun fetchFieldProducts(@Path("fieldId") fieldId: UUID, @Header("Authorization") token: String): Single<ProductCollection>

    /**
     * Three path segments plus a query: zoomLevel 15, for example, appends ?zoom_level=15 to
     * fields/{fieldId}/products/{productCode}/colormaps/{colormap}.
     */
    @GET("fields/{fieldId}/products/{productCode}/colormaps/{colormap}")
    fun fetchColormap(
        @Path("fieldId") fieldId: UUID,
        @Path("productCode") productCode: String,
        @Path("colormap") colormap: String,
        @Query("zoom_level") zoomLevel: Int,
        @Header("Authorization") token: String
    ): Single<LayerCollection>

    /**
     * A POST that carries only the path and the header, with no form fields.
     */
    @POST("fields/{fieldId}/update")
    fun updateField(@Path("fieldId") fieldId: UUID, @Header("Authorization") token: String): Single<SuccessResponse>

    /**
     * geometry is one text field, so callers must serialize the outline to a string before
     * calling.
     */
    @FormUrlEncoded
    @PATCH("fields/{fieldId}")
    fun modifyField(
        @Path("fieldId") fieldId: UUID,
        @Field("name") name: String,
        @Field("geometry") geometry: String,
        @Header("Authorization") token: String
    ): Single<SuccessResponse>

    /**
     * Notes for all fields come back in one collection, while the writes below are each addressed
     * under a field.
     */
    @GET("notes")
    fun fetchNotes(@Header("Authorization") token: String): Single<NoteCollection>

    /**
     * The caller supplies the note id in the id form field. The image goes as base64 text together
     * with its MIME type.
     */
    @FormUrlEncoded
    @POST("fields/{fieldId}/notes")
    fun createNote(
        @Path("fieldId") fieldId: UUID,
        @Field("id") noteId: UUID,
        @Field("longitude") longitude: Double,
        @Field("latitude") latitude: Double,
        @Field("title") title: String,
        @Field("description") description: String,
        @Field("image_mime_type") mimeType: String,
        @Field("image_data") imageBase64: String,
        @Header("Authorization") token: String
    ): Single<SuccessResponse>

    /**
     * Sends the same form as createNote; the id goes in the path and, by default, in the form.
     */
    @FormUrlEncoded
    @PUT("fields/{fieldId}/notes/{noteId}")
    fun updateNote(
        @Path("fieldId") fieldId: UUID,
        @Path("noteId") noteId: UUID,
        @Field("longitude") longitude: Double,
        @Field("latitude") latitude: Double,
        @Field("title") title: String,
        @Field("description") description: String,
        @Field("image_mime_type") mimeType: String,
        @Field("image_data") imageBase64: String,
        @Header("Authorization") token: String,
        @Field("id") id: UUID = noteId
    ): Single<SuccessResponse>

    /**
     * There is no body; the note is identified only by its two path ids, which DeleteClickListener
     * passes to NotesWorker.
     */
    @DELETE("fields/{fieldId}/notes/{noteId}")
    fun deleteNote(
        @Path("fieldId") fieldId: UUID,
        @Path("noteId") noteId: UUID,
        @Header("Authorization") token: String
    ): Single<SuccessResponse>

    /**
     * Like fetchNotes, this returns irrigations for all fields at once.
     */
    @GET("irrigations")
    fun fetchIrrigations(@Header("Authorization") token: String): Single<IrrigationCollection>

    /**
     * The caller supplies the id as well. irrigatedAt is sent as text, which for a LocalDate is
     * the ISO yyyy-MM-dd form that GsonTypeAdapter also writes.
     */
    @FormUrlEncoded
    @POST("fields/{fieldId}/irrigations")
    fun createIrrigation(
        @Path("fieldId") fieldId: UUID,
        @Field("id") irrigationId: UUID,
        @Field("amount") amount: Int,
        @Field("irrigated_at") irrigatedAt: LocalDate,
        @Header("Authorization") token: String
    ): Single<SuccessResponse>

    /**
     * Sends the same form as createIrrigation; the id goes in the path and, by default, in the form.
     */
    @FormUrlEncoded
    @PUT("fields/{fieldId}/irrigations/{irrigationId}")
    fun updateIrrigation(
        @Path("fieldId") fieldId: UUID,
        @Path("irrigationId") irrigationId: UUID,
        @Field("amount") amount: Int,
        @Field("irrigated_at") irrigatedAt: LocalDate,
        @Header("Authorization") token: String,
        @Field("id") id: UUID = irrigationId
    ): Single<SuccessResponse>

    /**
     * Both ids are needed because the irrigation is addressed under its field, matching the
     * fieldId and irrigationId that DeleteClickListener hands to IrrigationWorker.
     */
    @DELETE("fields/{fieldId}/irrigations/{irrigationId}")
    fun deleteIrrigation(
        @Path("fieldId") fieldId: UUID,
        @Path("irrigationId") irrigationId: UUID,
        @Header("Authorization") token: String
    ): Single<SuccessResponse>
}
