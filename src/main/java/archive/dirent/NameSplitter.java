package archive.dirent;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Derives the 8.3 short name that stands beside a long file name.
 */
class NameSplitter {

    private NameSplitter() { }

    /**
     * Splits at the last dot into base name and extension, upper-cased, without spaces and dots,
     * one byte per character: accents are dropped and any other non-ASCII character becomes "_";
     * a base longer than 8 characters is cut to 6 and given the "~1" tail, the extension is cut to
     * 3 characters.
     */
    static String[] split(String name) {
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading dot with the base: ".profile" gives "PROFILE" and no extension.
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot + 1) : "";
        base = plain(base.replace(" ", "").replace(".", "").toUpperCase(Locale.ROOT));
        ext = plain(ext.replace(" ", "").toUpperCase(Locale.ROOT));
        // Lengths are checked after plain(), where one character is one byte: "Long file name.txt"
        // gives "LONGFI~1" and "TXT".
        if (base.length() > 8) {
            base = base.substring(0, 6) + "~1";
        }
        if (ext.length() > 3) {
            ext = ext.substring(0, 3);
        }
        return new String[] { base, ext };
    }

    private static String plain(String name) {
        // NFD splits "é" into "e" plus a combining mark, which is then removed.
        return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replaceAll("[^\\x00-\\x7F]", "_");
    }
}
