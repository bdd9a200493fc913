package app.di;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.threeten.bp.LocalDate;

import api.GsonTypeAdapter;
import dagger.internal.Factory;

/**
 * Provider that builds the Gson instance with the custom type adapter, underscore field naming and
 * fixed date formats.
 */
public final class GsonProvider implements Factory {

    @Override
    public final Object get() {
        return createGson();
    }

    /**
     * A new Gson instance is built on every call; nothing is cached.
     */
    public static Gson createGson() {
        // Field names are converted to lower case with underscores between words, for example
        // userId becomes user_id.
        // Date, Timestamp and java.sql.Date all share one pattern, for example 2024-01-31
        // 13:05:00, with no time zone or milliseconds.
        return new GsonBuilder()
                .registerTypeAdapter(LocalDate.class, GsonTypeAdapter.INSTANCE)
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
    }

    /**
     * Holds the single GsonProvider that other providers use directly.
     */
    public static final class GsonProviderHolder {
        public static final GsonProvider INSTANCE = new GsonProvider();
    }
}
