/*
 * Produces KML as plain strings. Style methods emit a normal Style, a highlight Style and a
 * StyleMap that pairs them. Placemark methods refer to a StyleMap id via styleUrl, getFolder wraps
 * finished fragments, and getKML joins styles and folders into one document. User text passes
 * through esc; the fragments passed in are appended as they are.
 */
package com.nortetia.kml;

import java.util.List;

/** Builds KML 2.2 text: styles, placemarks, lines, folders and the whole document. */
public class KML {
    // KML colours are aabbggrr.
    public static String yellow_color = "ff00ffff";
    public static String white_color = "ffffffff";
    public static String red_color = "ff0000ff";
    public static String red2_color = "ff3c14dc";
    public static String green_color = "ff00ff00";

    /** A StyleMap id with its normal (n_) and highlight (h_) Style ids and looks. */
    public static class StyleBean {
        /**
         * The id is what placemarks reference. n_id and h_id must differ from each other and from
         * id, because styleMap links to both with '#'.
         */
        public String id, n_id, h_id;
        public String n_Line_color, h_Line_color;
        public double n_Line_width, h_Line_width;
        public String n_Icon_color, h_Icon_color, n_Label_color, h_Label_color;
        public double n_Icon_scale, h_Icon_scale, n_Label_scale, h_Label_scale;
    }

    /** A point in WGS-84 degrees. */
    public static class KMLPoint {
        public double lon, lat;
        public String name, description;

        public KMLPoint(double lon, double lat, String name, String description) {
            this.lon = lon;
            this.lat = lat;
            this.name = name;
            this.description = description;
        }
    }

    /** Normal and highlight line styles and their StyleMap. */
    public static String getStyleLine(StyleBean s) {
        // Widths are doubles joined by string concatenation, so a width of 2 is written as "2.0".
        // This method uses only the line fields of the bean.
        return "<Style id=\"" + s.n_id + "\"><LineStyle><color>" + s.n_Line_color + "</color><width>" + s.n_Line_width + "</width></LineStyle></Style>\n"
                + "<Style id=\"" + s.h_id + "\"><LineStyle><color>" + s.h_Line_color + "</color><width>" + s.h_Line_width + "</width></LineStyle></Style>\n"
                + styleMap(s);
    }

    /** Normal and highlight point (icon and label) styles and their StyleMap. */
    public static String getStyleDiBiao(StyleBean s) {
        // Uses only the icon and label fields. A field left unset is written as "null" or "0.0".
        return "<Style id=\"" + s.n_id + "\"><IconStyle><color>" + s.n_Icon_color + "</color><scale>" + s.n_Icon_scale + "</scale></IconStyle>"
                + "<LabelStyle><color>" + s.n_Label_color + "</color><scale>" + s.n_Label_scale + "</scale></LabelStyle></Style>\n"
                + "<Style id=\"" + s.h_id + "\"><IconStyle><color>" + s.h_Icon_color + "</color><scale>" + s.h_Icon_scale + "</scale></IconStyle>"
                + "<LabelStyle><color>" + s.h_Label_color + "</color><scale>" + s.h_Label_scale + "</scale></LabelStyle></Style>\n"
                + styleMap(s);
    }

    private static String styleMap(StyleBean s) {
        // The normal and highlight keys point at the two Style ids written just before, so the
        // StyleMap must come after them in the output.
        return "<StyleMap id=\"" + s.id + "\"><Pair><key>normal</key><styleUrl>#" + s.n_id + "</styleUrl></Pair>"
                + "<Pair><key>highlight</key><styleUrl>#" + s.h_id + "</styleUrl></Pair></StyleMap>\n";
    }

    /** A point placemark. */
    public static String getDiBiao(String styleId, KMLPoint p) {
        // KML coordinate order is longitude, latitude, altitude, and altitude is fixed at 0. Name
        // and description are escaped.
        return "<Placemark><name>" + esc(p.name) + "</name><description>" + esc(p.description) + "</description><styleUrl>#" + styleId
                + "</styleUrl><Point><coordinates>" + p.lon + "," + p.lat + ",0</coordinates></Point></Placemark>\n";
    }

    /** A LineString placemark through the points. */
    public static String getLine(String styleId, String name, String description, List<KMLPoint> points) {
        StringBuilder sb = new StringBuilder();
        for (KMLPoint p : points) {
            // Tuples are separated by spaces, and trim removes the last one's trailing space. An
            // empty list gives empty coordinates.
            sb.append(p.lon).append(',').append(p.lat).append(",0 ");
        }
        return "<Placemark><name>" + esc(name) + "</name><description>" + esc(description) + "</description><styleUrl>#" + styleId
                + "</styleUrl><LineString><tessellate>1</tessellate><coordinates>" + sb.toString().trim() + "</coordinates></LineString></Placemark>\n";
    }

    /** A folder around the items (KML fragments, e.g. placemarks or folders). */
    public static String getFolder(String name, List<?> items) {
        StringBuilder sb = new StringBuilder("<Folder><name>" + esc(name) + "</name>\n");
        for (Object item : items) {
            // Items are appended through toString without escaping, so they must already be KML
            // fragments.
            sb.append(item);
        }
        return sb.append("</Folder>\n").toString();
    }

    /** The whole document: styles first, then the folders. */
    public static String getKML(String docName, String author, String url, List<String> styles, List<?> folders) {
        // The header declares UTF-8, so the caller must encode the returned text as UTF-8.
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\">\n<Document>\n"
                + "<name>" + esc(docName) + "</name>\n<atom:author><atom:name>" + esc(author) + "</atom:name></atom:author>\n"
                + "<atom:link href=\"" + esc(url) + "\"/>\n");
        // Styles are written before the folders, so every styleUrl refers to a StyleMap already
        // present in the document.
        for (String style : styles) {
            sb.append(style);
        }
        for (Object folder : folders) {
            sb.append(folder);
        }
        return sb.append("</Document>\n</kml>\n").toString();
    }

    private static String esc(String s) {
        // '&' is replaced first. Otherwise the '&' of a later "&lt;" would become "&amp;lt;". Null
        // becomes an empty string.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
