package com.solneren.fieldscout.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the web API's rendered layer files and geometry sums, for ApiStandIn: 256-px PNG tiles (the field
 * outline filled with one colour of the product's ramp per tile, transparent elsewhere; TMS rows as LayerTileProvider
 * asks), the zip of a layer's tiles, a KML polygon over the field, a product icon; point-in-polygon, area and bounding
 * box of an outline given as [longitude, latitude] positions.
 */
final class LayerFiles {
    private static final int TILE = 256;
    private static final int MAX_ZIPPED_TILES = 2000;

    private LayerFiles() {
    }

    static double[][] points(JsonArray ring) {
        double[][] points = new double[ring.size()][];
        for (int i = 0; i < points.length; i++) {
            JsonArray position = ring.get(i).getAsJsonArray();
            points[i] = new double[]{position.get(0).getAsDouble(), position.get(1).getAsDouble()};
        }
        return points;
    }

    /** Even-odd ray casting. */
    static boolean contains(double[][] ring, double longitude, double latitude) {
        boolean inside = false;
        for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
            double[] a = ring[i], b = ring[j];
            if ((a[1] > latitude) != (b[1] > latitude)
                    && longitude < (b[0] - a[0]) * (latitude - a[1]) / (b[1] - a[1]) + a[0]) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Shoelace area on a local equirectangular projection, in hectares. */
    static double areaHa(double[][] ring) {
        double sum = 0;
        for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
            sum += (ring[j][0] - ring[i][0]) * (ring[j][1] + ring[i][1]);
        }
        double metresPerDegreeX = 111_320 * Math.cos(Math.toRadians(ring[0][1]));
        return Math.abs(sum) / 2 * metresPerDegreeX * 110_574 / 10_000;
    }

    /** BoundingBox: maxx/minx are longitudes, maxy/miny latitudes. */
    static JsonObject boundingBox(double[][] ring) {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (double[] p : ring) {
            minX = Math.min(minX, p[0]);
            maxX = Math.max(maxX, p[0]);
            minY = Math.min(minY, p[1]);
            maxY = Math.max(maxY, p[1]);
        }
        JsonObject box = new JsonObject();
        box.addProperty("maxx", maxX);
        box.addProperty("maxy", maxY);
        box.addProperty("minx", minX);
        box.addProperty("miny", minY);
        return box;
    }

    /** Tile z/x/y with y counted from the south (TMS). */
    static byte[] tile(ApiStore.Layer layer, int z, int x, int tmsY) {
        double n = 1L << z;
        int y = (1 << z) - 1 - tmsY;
        JsonArray colors = colors(layer);
        String id = ApiStore.layerId(layer.capture, layer.colormap);
        int argb = 0xB0000000 | rgb(colors.get(Math.floorMod(Objects.hash(id, z, x, y), colors.size())).getAsString());
        BufferedImage image = new BufferedImage(TILE, TILE, BufferedImage.TYPE_INT_ARGB);
        for (int row = 0; row < TILE; row++) {
            double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + (row + 0.5) / TILE) / n))));
            for (int column = 0; column < TILE; column++) {
                if (contains(layer.outline, (x + (column + 0.5) / TILE) / n * 360 - 180, latitude)) {
                    image.setRGB(column, row, argb);
                }
            }
        }
        return png(image);
    }

    /** The layer's tiles over its bounding box at its stored zoom levels, as entries z/x/y.png (TMS rows). */
    static byte[] tileArchive(ApiStore.Layer layer) {
        JsonObject box = boundingBox(layer.outline);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            int count = 0;
            tiles:
            for (int z : ApiStore.zoomLevels(layer.product, null)) {
                int n = 1 << z;
                int west = (int) Math.floor((box.get("minx").getAsDouble() + 180) / 360 * n);
                int east = (int) Math.floor((box.get("maxx").getAsDouble() + 180) / 360 * n);
                for (int x = west; x <= east; x++) {
                    for (int y = tileY(box.get("maxy").getAsDouble(), n); y <= tileY(box.get("miny").getAsDouble(), n); y++) {
                        if (count++ == MAX_ZIPPED_TILES) {
                            break tiles;
                        }
                        zip.putNextEntry(new ZipEntry(z + "/" + x + "/" + (n - 1 - y) + ".png"));
                        zip.write(tile(layer, z, x, n - 1 - y));
                        zip.closeEntry();
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** A KML placemark with the field's polygon in the middle colour of the product's ramp. */
    static String kml(ApiStore.Layer layer) {
        StringBuilder coordinates = new StringBuilder();
        for (double[] p : layer.outline) {
            coordinates.append(p[0]).append(',').append(p[1]).append(",0 ");
        }
        JsonArray colors = colors(layer);
        String rgb = colors.get(colors.size() / 2).getAsString().substring(1);
        String bgr = rgb.substring(4, 6) + rgb.substring(2, 4) + rgb.substring(0, 2);
        String name = layer.name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>\n"
                + "<Style id=\"layer\"><LineStyle><color>ff" + bgr + "</color></LineStyle>"
                + "<PolyStyle><color>b0" + bgr + "</color></PolyStyle></Style>\n"
                + "<Placemark><name>" + name + "</name><styleUrl>#layer</styleUrl><Polygon><outerBoundaryIs><LinearRing>"
                + "<coordinates>" + coordinates.toString().trim() + "</coordinates>"
                + "</LinearRing></outerBoundaryIs></Polygon></Placemark>\n"
                + "</Document></kml>\n";
    }

    /** 64-px square in the middle colour of the ramp. */
    static byte[] icon(JsonArray colors) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = rgb(colors.get(colors.size() / 2).getAsString());
        for (int row = 0; row < 64; row++) {
            for (int column = 0; column < 64; column++) {
                image.setRGB(column, row, rgb);
            }
        }
        return png(image);
    }

    private static int tileY(double latitude, int n) {
        double radians = Math.toRadians(latitude);
        return (int) Math.floor((1 - Math.log(Math.tan(radians) + 1 / Math.cos(radians)) / Math.PI) / 2 * n);
    }

    private static JsonArray colors(ApiStore.Layer layer) {
        return layer.product.getAsJsonObject("meta").getAsJsonArray("colors");
    }

    private static int rgb(String hex) {
        return Integer.parseInt(hex.substring(1), 16);
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
