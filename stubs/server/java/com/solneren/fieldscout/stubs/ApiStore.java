package com.solneren.fieldscout.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Stands in for the web API's records behind ApiStandIn: the account, the fields with their products and layers,
 * the notes and irrigations. Kept in memory, seeded from api-stand-in-seed.json, changed by the write calls.
 * Answers are the wire JSON the app's Gson reads (lower_case_with_underscores names of app.api.model, UserProfile's
 * and Note's explicit names). Callers hold the store's lock.
 */
final class ApiStore {
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** A call the API refuses: HTTP status, error code and what was wrong. */
    static final class Failure extends RuntimeException {
        final int status;
        final String error;

        Failure(int status, String error, String message) {
            super(message, null, false, false);
            this.status = status;
            this.error = error;
        }
    }

    /** An uploaded note image. */
    static final class Image {
        final String mimeType;
        final byte[] bytes;

        Image(String mimeType, byte[] bytes) {
            this.mimeType = mimeType;
            this.bytes = bytes;
        }
    }

    /** One layer: a capture of a field's product drawn in one colormap. */
    static final class Layer {
        final double[][] outline;
        final String name;
        final JsonObject product;
        final String colormap;
        final JsonObject capture;

        Layer(JsonObject field, JsonObject product, String colormap, JsonObject capture) {
            this.outline = LayerFiles.points(outline(field));
            this.name = str(field, "name");
            this.product = product;
            this.colormap = colormap;
            this.capture = capture;
        }

        boolean tiles() {
            return "tiles".equals(str(product, "format"));
        }
    }

    private final JsonObject user;
    private final Map<String, JsonObject> catalogue = new LinkedHashMap<>();
    private final Map<String, JsonObject> fields = new LinkedHashMap<>();
    private final Map<String, JsonObject> notes = new LinkedHashMap<>();
    private final Map<String, Image> noteImages = new HashMap<>();
    private final Map<String, JsonObject> irrigations = new LinkedHashMap<>();

    ApiStore(Reader seed) {
        JsonObject root = JsonParser.parseReader(seed).getAsJsonObject();
        user = root.getAsJsonObject("user");
        for (JsonElement product : root.getAsJsonArray("products")) {
            catalogue.put(str(product, "code"), product.getAsJsonObject());
        }
        for (JsonElement element : root.getAsJsonArray("fields")) {
            JsonObject field = element.getAsJsonObject();
            // A capture's key names its layers; seeded ones stay the same from run to run.
            for (JsonElement product : field.getAsJsonArray("products")) {
                for (JsonElement capture : product.getAsJsonObject().getAsJsonArray("captures")) {
                    capture.getAsJsonObject().addProperty("key", nameId(str(field, "id") + "/"
                            + str(product, "code") + "/" + str(capture, "created_at")));
                }
            }
            fields.put(str(field, "id"), field);
        }
        for (JsonElement element : root.getAsJsonArray("notes")) {
            JsonObject note = element.getAsJsonObject();
            long createdAt = Instant.parse(str(note, "created_at")).toEpochMilli();
            note.addProperty("created_at", createdAt);
            note.addProperty("updated_at", createdAt);
            notes.put(str(note, "id"), note);
        }
        for (JsonElement irrigation : root.getAsJsonArray("irrigations")) {
            irrigations.put(str(irrigation, "id"), irrigation.getAsJsonObject());
        }
    }

    boolean passwordMatches(String username, String password) {
        return str(user, "email").equalsIgnoreCase(username) && str(user, "password").equals(password);
    }

    /** UserResponse. */
    JsonObject user() {
        JsonObject out = user.deepCopy();
        out.remove("password");
        return data(out);
    }

    /** FieldCollection: the account's fields. */
    JsonObject fields() {
        JsonArray list = new JsonArray();
        for (JsonObject field : fields.values()) {
            if (owned(field)) {
                list.add(fieldJson(field));
            }
        }
        return data(list);
    }

    /** FieldResource. */
    JsonObject field(String id) {
        return data(fieldJson(ownedField(id)));
    }

    /** FieldResource: the account's field at the point, else a known parcel there, which then joins the account. */
    JsonObject fieldAt(double latitude, double longitude) {
        JsonObject parcel = null;
        for (JsonObject field : fields.values()) {
            if (!LayerFiles.contains(LayerFiles.points(outline(field)), longitude, latitude)) {
                continue;
            }
            if (owned(field)) {
                return data(fieldJson(field));
            }
            if (parcel == null) {
                parcel = field;
            }
        }
        if (parcel == null) {
            throw notFound("no field at " + latitude + ", " + longitude);
        }
        parcel.addProperty("owned", true);
        return data(fieldJson(parcel));
    }

    /** Renames the field; a geometry that is a GeoJSON polygon replaces its outline, anything else leaves it. */
    void modifyField(String id, String name, String geometry) {
        JsonObject field = ownedField(id);
        if (name == null || name.isBlank()) {
            throw badRequest("name");
        }
        field.addProperty("name", name);
        JsonArray ring = geometry == null ? null : ring(geometry);
        if (ring != null) {
            field.add("outline", ring);
        }
    }

    /**
     * Processes the field's products now: pending ones (and pending extra layers) become available and every
     * product that is not unavailable gets a new capture, so its colormaps list a new newest layer.
     */
    void updateField(String id) {
        String now = LocalDateTime.now(ZoneOffset.UTC).format(SECONDS);
        for (JsonElement element : ownedField(id).getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if ("unavailable".equals(str(product, "status"))) {
                continue;
            }
            product.addProperty("status", "available");
            if ("pending".equals(str(product, "extra_layers"))) {
                product.addProperty("extra_layers", "available");
            }
            List<JsonObject> captures = newestFirst(product);
            JsonObject capture = captures.isEmpty() ? new JsonObject() : captures.get(0).deepCopy();
            if (captures.isEmpty()) {
                capture.addProperty("min", 0.0);
                capture.addProperty("max", 1.0);
            }
            capture.addProperty("created_at", now);
            capture.addProperty("key", UUID.randomUUID().toString());
            product.getAsJsonArray("captures").add(capture);
        }
    }

    /** ProductCollection of the field (colormaps left to the colormap call). */
    JsonObject products(String fieldId, String origin) {
        JsonArray list = new JsonArray();
        for (JsonElement element : ownedField(fieldId).getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            JsonObject about = catalogue.get(str(product, "code"));
            JsonObject out = new JsonObject();
            out.addProperty("code", str(about, "code"));
            out.addProperty("name", str(about, "name"));
            out.addProperty("description", str(about, "description"));
            out.addProperty("image", origin + "/files/products/" + str(about, "code") + ".png");
            out.addProperty("type", str(about, "type"));
            out.addProperty("status", str(product, "status"));
            out.addProperty("extra_layers", str(product, "extra_layers"));
            out.add("meta", about.get("meta"));
            out.add("sort_order", about.get("sort_order"));
            list.add(out);
        }
        return data(list);
    }

    /**
     * LayerCollection: the product's layers in that colormap, newest first; none while the product is not available.
     * A tile layer lists the requested zoom level too when the app can show tiles at it (13-19): tiles are drawn on
     * request.
     */
    JsonObject colormap(String fieldId, String code, String colormap, Integer zoomLevel, String origin) {
        JsonObject field = ownedField(fieldId);
        JsonObject product = product(field, code);
        JsonObject about = catalogue.get(code);
        boolean offered = false;
        for (JsonElement slug : about.getAsJsonObject("meta").getAsJsonArray("colormaps")) {
            offered |= slug.getAsString().equals(colormap);
        }
        if (!offered) {
            throw notFound("no colormap " + colormap + " for " + code);
        }
        JsonArray list = new JsonArray();
        if ("available".equals(str(product, "status"))) {
            for (JsonObject capture : newestFirst(product)) {
                list.add(layerJson(new Layer(field, about, colormap, capture), zoomLevel, origin));
            }
        }
        return data(list);
    }

    /** The layer of that id, for its files. */
    Layer layer(String id) {
        for (JsonObject field : fields.values()) {
            for (JsonElement product : field.getAsJsonArray("products")) {
                JsonObject about = catalogue.get(str(product, "code"));
                for (JsonElement colormap : about.getAsJsonObject("meta").getAsJsonArray("colormaps")) {
                    for (JsonElement capture : product.getAsJsonObject().getAsJsonArray("captures")) {
                        if (layerId(capture.getAsJsonObject(), colormap.getAsString()).equals(id)) {
                            return new Layer(field, about, colormap.getAsString(), capture.getAsJsonObject());
                        }
                    }
                }
            }
        }
        throw notFound("no layer " + id);
    }

    JsonArray productColors(String code) {
        JsonObject about = catalogue.get(code);
        if (about == null) {
            throw notFound("no product " + code);
        }
        return about.getAsJsonObject("meta").getAsJsonArray("colors");
    }

    /** NoteCollection: every note of the account; a note with an image links it with its MD5. */
    JsonObject notes(String origin) {
        JsonArray list = new JsonArray();
        for (JsonObject note : notes.values()) {
            JsonObject out = note.deepCopy();
            out.addProperty("field_name", fieldName(note));
            Image image = noteImages.get(str(note, "id"));
            if (image != null) {
                out.addProperty("image", origin + "/files/notes/" + str(note, "id"));
                out.addProperty("image_md5", md5(image.bytes));
            }
            list.add(out);
        }
        return data(list);
    }

    /** Creates (noteId null: the form's id) or replaces a note of the field; image_data is Base64, empty for none. */
    void putNote(String fieldId, String noteId, Map<String, String> form) {
        JsonObject field = ownedField(fieldId);
        String id = noteId == null ? formId(form) : pathId(noteId);
        JsonObject old = notes.get(id);
        if (noteId != null && old == null) {
            throw notFound("no note " + noteId);
        }
        JsonObject note = new JsonObject();
        note.addProperty("id", id);
        note.addProperty("field_id", str(field, "id"));
        note.addProperty("title", required(form, "title"));
        note.addProperty("note", required(form, "description"));
        note.addProperty("x", number(form, "longitude"));
        note.addProperty("y", number(form, "latitude"));
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(form.getOrDefault("image_data", ""));
        } catch (IllegalArgumentException e) {
            throw badRequest("image_data");
        }
        long now = System.currentTimeMillis();
        note.addProperty("created_at", old == null ? now : old.get("created_at").getAsLong());
        note.addProperty("updated_at", now);
        notes.put(id, note);
        if (image.length == 0) {
            noteImages.remove(id);
        } else {
            String mimeType = form.getOrDefault("image_mime_type", "");
            noteImages.put(id, new Image(mimeType.isEmpty() ? "image/jpeg" : mimeType, image));
        }
    }

    void deleteNote(String fieldId, String noteId) {
        ownedField(fieldId);
        String id = pathId(noteId);
        if (notes.remove(id) == null) {
            throw notFound("no note " + noteId);
        }
        noteImages.remove(id);
    }

    Image noteImage(String noteId) {
        Image image = noteImages.get(noteId);
        if (image == null) {
            throw notFound("no image for note " + noteId);
        }
        return image;
    }

    /** IrrigationCollection: every irrigation of the account. */
    JsonObject irrigations() {
        JsonArray list = new JsonArray();
        for (JsonObject irrigation : irrigations.values()) {
            JsonObject out = irrigation.deepCopy();
            out.addProperty("field_name", fieldName(irrigation));
            list.add(out);
        }
        return data(list);
    }

    /** Creates (irrigationId null: the form's id) or replaces an irrigation of the field. */
    void putIrrigation(String fieldId, String irrigationId, Map<String, String> form) {
        JsonObject field = ownedField(fieldId);
        String id = irrigationId == null ? formId(form) : pathId(irrigationId);
        if (irrigationId != null && !irrigations.containsKey(id)) {
            throw notFound("no irrigation " + irrigationId);
        }
        int amount;
        try {
            amount = Integer.parseInt(required(form, "amount"));
        } catch (NumberFormatException e) {
            throw badRequest("amount");
        }
        if (amount < 0) {
            throw badRequest("amount");
        }
        LocalDate irrigatedAt;
        try {
            // A date, or the date part of a date-time.
            irrigatedAt = LocalDate.parse(required(form, "irrigated_at").split("T")[0]);
        } catch (DateTimeParseException e) {
            throw badRequest("irrigated_at");
        }
        JsonObject irrigation = new JsonObject();
        irrigation.addProperty("id", id);
        irrigation.addProperty("field_id", str(field, "id"));
        irrigation.addProperty("amount", amount);
        irrigation.addProperty("irrigated_at", irrigatedAt.toString());
        irrigations.put(id, irrigation);
    }

    void deleteIrrigation(String fieldId, String irrigationId) {
        ownedField(fieldId);
        if (irrigations.remove(pathId(irrigationId)) == null) {
            throw notFound("no irrigation " + irrigationId);
        }
    }

    static double number(Map<String, String> params, String name) {
        try {
            double value = Double.parseDouble(required(params, name));
            if (Double.isFinite(value)) {
                return value;
            }
        } catch (NumberFormatException e) {
            // falls through
        }
        throw badRequest(name);
    }

    static String layerId(JsonObject capture, String colormap) {
        return nameId(str(capture, "key") + "/" + colormap);
    }

    static String str(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static Failure notFound(String message) {
        return new Failure(404, "not_found", message);
    }

    static Failure badRequest(String param) {
        return new Failure(400, "invalid_request", "missing or invalid " + param);
    }

    private JsonObject layerJson(Layer layer, Integer zoomLevel, String origin) {
        String id = layerId(layer.capture, layer.colormap);
        String files = origin + "/files/layers/" + id;
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("code", str(layer.product, "code"));
        out.addProperty("type", str(layer.product, "format"));
        out.addProperty("path", layer.tiles() ? files + "/tiles/" : files + "/layer.kml");
        out.addProperty("zip_path", layer.tiles() ? files + "/tiles.zip" : files + "/layer.kml");
        out.addProperty("created_at", str(layer.capture, "created_at"));
        JsonObject meta = new JsonObject();
        if (layer.tiles()) {
            JsonObject tiles = new JsonObject();
            JsonArray zoomLevels = new JsonArray();
            for (int level : zoomLevels(layer.product, zoomLevel)) {
                zoomLevels.add(level);
            }
            tiles.add("zoom_levels", zoomLevels);
            tiles.add("bounding_box", LayerFiles.boundingBox(layer.outline));
            meta.add("tiles", tiles);
        }
        meta.addProperty("colormap", layer.colormap);
        JsonObject statistics = new JsonObject();
        statistics.add("max", layer.capture.get("max"));
        statistics.add("min", layer.capture.get("min"));
        meta.add("statistics", statistics);
        out.add("meta", meta);
        return out;
    }

    /** The product's stored tile zoom levels, plus the requested one when the app shows tiles at it. */
    static TreeSet<Integer> zoomLevels(JsonObject product, Integer requested) {
        TreeSet<Integer> levels = new TreeSet<>();
        for (JsonElement level : product.getAsJsonArray("zoom_levels")) {
            levels.add(level.getAsInt());
        }
        if (requested != null && 13 <= requested && requested < 20) {
            levels.add(requested);
        }
        return levels;
    }

    private JsonObject fieldJson(JsonObject field) {
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Polygon");
        JsonArray rings = new JsonArray();
        rings.add(outline(field));
        geometry.add("coordinates", rings);
        JsonObject feature = new JsonObject();
        feature.addProperty("type", "Feature");
        feature.add("properties", new JsonObject());
        feature.add("geometry", geometry);
        JsonObject collection = new JsonObject();
        collection.addProperty("type", "FeatureCollection");
        JsonArray features = new JsonArray();
        features.add(feature);
        collection.add("features", features);

        JsonObject properties = field.getAsJsonObject("properties").deepCopy();
        properties.addProperty("area_in_ha", Math.round(LayerFiles.areaHa(LayerFiles.points(outline(field))) * 100) / 100.0);
        JsonObject out = new JsonObject();
        out.addProperty("id", str(field, "id"));
        out.addProperty("name", str(field, "name"));
        out.addProperty("geometry", collection.toString());
        out.add("address", field.get("address"));
        out.addProperty("location_name", str(field, "location_name"));
        out.add("properties", properties);
        return out;
    }

    /** The outer ring of a GeoJSON FeatureCollection, Feature, Polygon or MultiPolygon; null if it is none. */
    private static JsonArray ring(String geoJson) {
        try {
            JsonElement element = JsonParser.parseString(geoJson);
            while (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                String type = str(object, "type");
                if ("FeatureCollection".equals(type)) {
                    JsonArray features = object.getAsJsonArray("features");
                    element = features == null || features.size() == 0 ? null : features.get(0);
                } else if ("Feature".equals(type)) {
                    element = object.get("geometry");
                } else if ("Polygon".equals(type) || "MultiPolygon".equals(type)) {
                    JsonElement ring = object.getAsJsonArray("coordinates").get(0);
                    ring = "MultiPolygon".equals(type) ? ring.getAsJsonArray().get(0) : ring;
                    LayerFiles.points(ring.getAsJsonArray());
                    return ring.getAsJsonArray().size() >= 4 ? ring.getAsJsonArray() : null;
                } else {
                    return null;
                }
            }
        } catch (RuntimeException e) {
            // not GeoJSON, or not a ring of [longitude, latitude] positions
        }
        return null;
    }

    private JsonObject ownedField(String id) {
        JsonObject field = fields.get(pathId(id));
        if (field == null || !owned(field)) {
            throw notFound("no field " + id);
        }
        return field;
    }

    private static JsonObject product(JsonObject field, String code) {
        for (JsonElement product : field.getAsJsonArray("products")) {
            if (code.equals(str(product, "code"))) {
                return product.getAsJsonObject();
            }
        }
        throw notFound("no product " + code);
    }

    private static List<JsonObject> newestFirst(JsonObject product) {
        List<JsonObject> captures = new ArrayList<>();
        for (JsonElement capture : product.getAsJsonArray("captures")) {
            captures.add(capture.getAsJsonObject());
        }
        captures.sort(Comparator.comparing((JsonObject capture) -> str(capture, "created_at")).reversed());
        return captures;
    }

    private String fieldName(JsonObject record) {
        JsonObject field = fields.get(str(record, "field_id"));
        return field == null ? "" : str(field, "name");
    }

    private static boolean owned(JsonObject field) {
        return field.get("owned").getAsBoolean();
    }

    private static JsonArray outline(JsonObject field) {
        return field.getAsJsonArray("outline");
    }

    private static JsonObject data(JsonElement data) {
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null) {
            throw badRequest(name);
        }
        return value;
    }

    /** Ids in paths: an unknown shape is an unknown id. */
    private static String pathId(String id) {
        try {
            return UUID.fromString(id).toString();
        } catch (IllegalArgumentException e) {
            throw notFound("no record " + id);
        }
    }

    private static String formId(Map<String, String> form) {
        try {
            return UUID.fromString(required(form, "id")).toString();
        } catch (IllegalArgumentException e) {
            throw badRequest("id");
        }
    }

    private static String nameId(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
