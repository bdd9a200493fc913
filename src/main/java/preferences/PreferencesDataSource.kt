package preferences

import android.content.Context
import app.api.model.User
import com.google.gson.Gson

/**
 * Keeps the signed-in user in the app's private preferences, as JSON; null removes it.
 */
class PreferencesDataSource(context: Context, private val gson: Gson) {
    /**
     * The file name "user" belongs to this class alone.
     */
    private val preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)

    var user: User?
        get() = preferences.getString(KEY_USER, null)?.let { gson.fromJson(it, User::class.java) }
        set(value) {
            // Putting null removes the key, so the getter then gives null; apply() writes in the
            // background.
            preferences.edit().putString(KEY_USER, value?.let { gson.toJson(it) }).apply()
        }

    companion object {
        private const val KEY_USER = "key_user"
    }
}
