package app.di;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import api.GsonTypeAdapter;
import l9.y;

/**
 * Provider that builds the Gson instance with the custom type adapter, underscore field naming and
 * fixed date formats.
 */
public final class GsonProvider implements ea.c_2 {

    @Override
    public final Object get() {
        return createGson();
    }

    /**
     * A new Gson instance is built on every call; nothing is cached.
     */
    public static l9.j_2 createGson() {
        n9.l_2 excluder = n9.l_2.v;
        l9.w_2 longSerializationPolicy = l9.w_2.DEFAULT;
        HashMap instanceCreators = new HashMap<>();
        ArrayList factories = new ArrayList<>();
        ArrayList hierarchyFactories = new ArrayList<>();
        GsonTypeAdapter typeAdapter = GsonTypeAdapter.INSTANCE;
        // The adapter must be one of four accepted kinds; the check fails otherwise, and each
        // matching kind registers it for id.f_2 in a different way.
        boolean isSerializer = (Object) typeAdapter instanceof l9.u_2;
        a0.a_2.k(isSerializer || (Object) typeAdapter instanceof l9.m_2 || (Object) typeAdapter instanceof l9.k_2 || typeAdapter instanceof y);
        if ((Object) typeAdapter instanceof l9.k_2) {
            instanceCreators.put(id.f_2.class, (l9.k_2) (Object) typeAdapter);
        }
        if (isSerializer || (Object) typeAdapter instanceof l9.m_2) {
            r9.a_2 typeToken = new r9.a_2<>(id.f_2.class);
            // Matching on the raw type is enabled only when the token's two types are the same
            // object.
            boolean matchRawType = typeToken.b == typeToken.a;
            factories.add(new o9.m_2.b_2(typeAdapter, typeToken, matchRawType));
        }
        if (typeAdapter instanceof y) {
            r9.a_2 typeToken = new r9.a_2<>(id.f_2.class);
            o9.q_2 typeAdaptersFactory = o9.o.a;
            factories.add(new o9.p_2(typeToken, typeAdapter));
        }
        // Field names are converted to lower case with underscores between words, for example
        // userId becomes user_id.
        l9.c_2 fieldNamingPolicy = l9.c_2.LOWER_CASE_WITH_UNDERSCORES;
        int capacity = hierarchyFactories.size() + factories.size() + 3;
        ArrayList allFactories = new ArrayList<>(capacity);
        // Registered factories are reversed so that later registrations take priority; hierarchy
        // factories follow them.
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        allFactories.addAll(reversedHierarchyFactories);
        // Date, Timestamp and java.sql.Date all share one pattern, for example 2024-01-31
        // 13:05:00, with no time zone or milliseconds.
        l9.a_2 dateAdapter = new l9.a_2(Date.class, "yyyy-MM-dd HH:mm:ss");
        l9.a_2 timestampAdapter = new l9.a_2(Timestamp.class, "yyyy-MM-dd HH:mm:ss");
        l9.a_2 sqlDateAdapter = new l9.a_2(java.sql.Date.class, "yyyy-MM-dd HH:mm:ss");
        o9.q_2 typeAdaptersFactory = o9.o.a;
        allFactories.add(new o9.q_2(Date.class, dateAdapter));
        allFactories.add(new o9.q_2(Timestamp.class, timestampAdapter));
        allFactories.add(new o9.q_2(java.sql.Date.class, sqlDateAdapter));
        return new l9.j_2(excluder, fieldNamingPolicy, instanceCreators, true, true, longSerializationPolicy, factories, hierarchyFactories, allFactories);
    }

    /**
     * Holds the single GsonProvider that other providers use directly.
     */
    public static final class GsonProviderHolder {
        public static final GsonProvider INSTANCE = new GsonProvider();
    }
}
