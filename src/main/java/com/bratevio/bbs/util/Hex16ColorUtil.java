/*
 * Translates color names into hex strings of the form #rrggbb, using a fixed lookup table that the
 * static initializer fills once. get lower-cases its argument before the lookup, so matching
 * ignores case. It hands back any name it does not know unchanged, so callers can pass either a
 * color name or a ready hex code through the same call and get something usable back.
 */
package com.bratevio.bbs.util;

import com.google.common.collect.Maps;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Hex16ColorUtil {

    /**
     * Keyed by lower-case name only, and sized for 160 entries so that every name put below fits
     * without a rehash. Nothing writes to it after class initialization, so later lookups only
     * read it.
     */
    private static Map<String, String> map = Maps.newHashMapWithExpectedSize(160);

    static {
        // Values are not unique: magenta and fuchsia share one value, as do cyan and aqua. Looking
        // up a name is exact, but going from a hex value back to a single name is not.
        map.put("lightpink", "#ffb6c1");
        map.put("pink", "#ffc0cb");
        map.put("crimson", "#dc143c");
        map.put("lavenderblush", "#fff0f5");
        map.put("palevioletred", "#db7093");
        map.put("hotpink", "#ff69b4");
        map.put("deeppink", "#ff1493");
        map.put("mediumvioletred", "#c71585");
        map.put("orchid", "#da70d6");
        map.put("thistle", "#d8bfd8");
        map.put("plum", "#dda0dd");
        map.put("violet", "#ee82ee");
        map.put("magenta", "#ff00ff");
        map.put("fuchsia", "#ff00ff");
        map.put("darkmagenta", "#8b008b");
        map.put("purple", "#800080");
        map.put("mediumorchid", "#ba55d3");
        map.put("darkviolet", "#9400d3");
        map.put("darkorchid", "#9932cc");
        map.put("indigo", "#4b0082");
        map.put("blueviolet", "#8a2be2");
        map.put("mediumpurple", "#9370db");
        map.put("mediumslateblue", "#7b68ee");
        map.put("slateblue", "#6a5acd");
        map.put("darkslateblue", "#483d8b");
        map.put("lavender", "#e6e6fa");
        map.put("ghostwhite", "#f8f8ff");
        map.put("blue", "#0000ff");
        map.put("mediumblue", "#0000cd");
        map.put("midnightblue", "#191970");
        map.put("darkblue", "#00008b");
        map.put("navy", "#000080");
        map.put("royalblue", "#4169e1");
        map.put("cornflowerblue", "#6495ed");
        map.put("lightsteelblue", "#b0c4de");
        map.put("lightslategray", "#778899");
        map.put("slategray", "#708090");
        map.put("dodgerblue", "#1e90ff");
        map.put("aliceblue", "#f0f8ff");
        map.put("steelblue", "#4682b4");
        map.put("lightskyblue", "#87cefa");
        map.put("skyblue", "#87ceeb");
        map.put("deepskyblue", "#00bfff");
        map.put("lightblue", "#add8e6");
        map.put("powderblue", "#b0e0e6");
        map.put("cadetblue", "#5f9ea0");
        map.put("azure", "#f0ffff");
        map.put("lightcyan", "#e0ffff");
        map.put("paleturquoise", "#afeeee");
        map.put("cyan", "#00ffff");
        map.put("aqua", "#00ffff");
        map.put("darkturquoise", "#00ced1");
        map.put("darkslategray", "#2f4f4f");
        map.put("darkcyan", "#008b8b");
        map.put("teal", "#008080");
        map.put("mediumturquoise", "#48d1cc");
        map.put("lightseagreen", "#20b2aa");
        map.put("turquoise", "#40e0d0");
        map.put("aquamarine", "#7fffd4");
        map.put("mediumaquamarine", "#66cdaa");
        map.put("mediumspringgreen", "#00fa9a");
        map.put("mintcream", "#f5fffa");
        map.put("springgreen", "#00ff7f");
        map.put("seagreen", "#2e8b57");
        map.put("honeydew", "#f0fff0");
        map.put("lightgreen", "#90ee90");
        map.put("palegreen", "#98fb98");
        map.put("darkseagreen", "#8fbc8f");
        map.put("limegreen", "#32cd32");
        map.put("lime", "#00ff00");
        map.put("forestgreen", "#228b22");
        map.put("green", "#008000");
        map.put("darkgreen", "#006400");
        map.put("chartreuse", "#7fff00");
        map.put("lawngreen", "#7cfc00");
        map.put("greenyellow", "#adff2f");
        map.put("olivedrab", "#6b8e23");
        map.put("beige", "#f5f5dc");
        map.put("lightgoldenrodyellow", "#fafad2");
        map.put("ivory", "#fffff0");
        map.put("lightyellow", "#ffffe0");
        map.put("yellow", "#ffff00");
        map.put("olive", "#808000");
        map.put("darkkhaki", "#bdb76b");
        map.put("lemonchiffon", "#fffacd");
        map.put("palegoldenrod", "#eee8aa");
        map.put("khaki", "#f0e68c");
        map.put("gold", "#ffd700");
        map.put("cornsilk", "#fff8dc");
        map.put("goldenrod", "#daa520");
        map.put("floralwhite", "#fffaf0");
        map.put("oldlace", "#fdf5e6");
        map.put("wheat", "#f5deb3");
        map.put("moccasin", "#ffe4b5");
        map.put("orange", "#ffa500");
        map.put("papayawhip", "#ffefd5");
        map.put("blanchedalmond", "#ffebcd");
        map.put("navajowhite", "#ffdead");
        map.put("antiquewhite", "#faebd7");
        map.put("tan", "#d2b48c");
        map.put("burlywood", "#deb887");
        map.put("bisque", "#ffe4c4");
        map.put("darkorange", "#ff8c00");
        map.put("linen", "#faf0e6");
        map.put("peru", "#cd853f");
        map.put("peachpuff", "#ffdab9");
        map.put("sandybrown", "#f4a460");
        map.put("chocolate", "#d2691e");
        map.put("saddlebrown", "#8b4513");
        map.put("seashell", "#fff5ee");
        map.put("sienna", "#a0522d");
        map.put("lightsalmon", "#ffa07a");
        map.put("coral", "#ff7f50");
        map.put("orangered", "#ff4500");
        map.put("darksalmon", "#e9967a");
        map.put("tomato", "#ff6347");
        map.put("mistyrose", "#ffe4e1");
        map.put("salmon", "#fa8072");
        map.put("snow", "#fffafa");
        map.put("lightcoral", "#f08080");
        map.put("rosybrown", "#bc8f8f");
        map.put("indianred", "#cd5c5c");
        map.put("red", "#ff0000");
        map.put("brown", "#a52a2a");
        map.put("firebrick", "#b22222");
        map.put("darkred", "#8b0000");
        map.put("maroon", "#800000");
        map.put("white", "#ffffff");
        map.put("whitesmoke", "#f5f5f5");
        map.put("gainsboro", "#dcdcdc");
        // Only this entry uses the "grey" spelling, while every other gray shade is keyed as
        // "gray". So "lightgray" or "darkgrey" miss the table and come back from get exactly as
        // typed.
        map.put("lightgrey", "#d3d3d3");
        map.put("silver", "#c0c0c0");
        map.put("darkgray", "#a9a9a9");
        map.put("gray", "#808080");
        map.put("dimgray", "#696969");
        map.put("black", "#000000");
    }

    /**
     * Returns "" for null or empty input, the hex value for a known name in any letter case, and
     * otherwise the input itself with its case kept. For example, get("DarkRed") lower-cases to
     * "darkred" and yields "#8b0000", while get("#abc") misses the table and yields "#abc".
     */
    public static String get(String name) {
        if (StringUtils.isEmpty(name)) {
            return "";
        }
        String s = map.get(name.toLowerCase());
        // A miss gives null from the map, and isEmpty treats that as absent. The caller's original
        // string is returned, not the lower-cased key.
        if (StringUtils.isEmpty(s)) {
            return name;
        }
        return s;
    }
}
