package interceptor

import android.content.Context
import androidx.preference.PreferenceManager
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/**
 * Adds the headers every API request carries: JSON replies, in the app's language.
 */
class HeadersInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The language is the "locale" setting, else the device language, as MainActivity reads it.
        val language = PreferenceManager.getDefaultSharedPreferences(context).getString("locale", Locale.getDefault().language)!!
        // header() replaces any value already set, so these two always override ones the caller
        // set.
        return chain.proceed(
            chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("Accept-Language", language)
                .build()
        )
    }
}
