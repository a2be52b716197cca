/*
 * Keeps shared static settings for file access: suffixes, default paths, a root directory, an
 * applet context, a base path built from a URL, the last loaded play time and the bit count that
 * BitFlags reads. Paths are joined by turning both slash kinds into a separator character read
 * from a system property and ensuring a trailing separator before the file name is appended. Text
 * constants come from decodeText, an XOR with a five-code repeating key.
 */
package app.data;

import java.applet.AppletContext;
import java.net.URL;

/**
 * FilePaths
 */
public class FilePaths {

    static String dataSuffix = new String(decodeText(""));
    static String columnSuffix = new String(decodeText(""));

    static String defaultPath = decodeText("");
    static String altPath = decodeText("");
    private static String rootDir = "";

    public static AppletContext appletContext = null;
    private static String basePath = "";
    static long savedPlayTime = 0;
    /**
     * Width used by BitFlags for its 0/1 arrays; SaveRecord.readFrom overwrites it with the loaded
     * mode, so it is shared mutable state.
     */
    static int bitCount = 15;
    public int tierOne = 1;
    public int tierTwo = 2;
    public int tierThree = 3;
    public int tierFour = 4;

    static int code1 = 1, code2 = 2, code3 = 3, code4 = 4, code5 = 5,
            code6 = 6, code7 = 7, code8 = 8, code9 = 9, code10 = 10, code11 = 11,
            code12 = 12, code13 = 13, code14 = 14, code15 = 15, code16 = 16,
            code17 = 17, code18 = 18, code19 = 19, code20 = 20, code21 = 21,
            code22 = 22, code23 = 23, code24 = 24, code25 = 25, code26 = 26,
            code27 = 27, code28 = 28, code29 = 29, code30 = 30, code31 = 31;

    /**
     * Indexed by SaveRecord's slot through getSlotName; it has eleven entries, so valid slots are
     * 0 to 10.
     */
    static String[] slotNames = { " ", decodeText(""),
            decodeText(""),
            decodeText(""),
            decodeText(""),
            decodeText(""),
            decodeText(""),
            decodeText(""),
            decodeText(""),
            decodeText(""),
            decodeText("") };

    /**
     * Takes the first character of a system property whose key comes from decodeText; an absent
     * property makes this call throw.
     */
    static char getPathSeparator() {
        return (System.getProperty(decodeText(""))).charAt(0);
    }

    protected static String getRootDir() {
        return rootDir;
    }

    public static void setRootDir(String path) {
        rootDir = path;
    }

    public static void setAppletContext(AppletContext context) {
        appletContext = context;
    }

    /**
     * Copies the URL path character by character, skipping a slash at the first or last position,
     * and appends to basePath rather than replacing it, so a second call extends the earlier
     * value.
     */
    public static void setBasePathFromUrl(URL url) {
        char[] urlChars = url.getPath().toCharArray();
        int pathLength = urlChars.length;

        for (int ptr = 0; ptr < pathLength; ++ptr) {
            if (urlChars[ptr] == '/') {
                if (ptr == 0 || ptr == pathLength - 1)
                    continue;
                else
                    basePath += "";
            } else {
                basePath += urlChars[ptr];
            }
        }

        basePath += decodeText("");
    }

    public static void setBasePath(String path) {
        basePath = path + decodeText("");
    }

    /**
     * Normalizes root with a trailing separator and then appends filename unchanged, e.g. root
     * data\saves and file a.sav give data/saves/a.sav when the separator is '/'.
     */
    public static String joinPaths(String root, String filename) {
        final String EMPTY = "";
        if (root.length() == 0 && filename.length() == 0)
            return "";

        String normalizedRoot = normalizeSeparators(root, true);
        return normalizedRoot + filename;
    }

    /**
     * Both backslash and slash become the separator from getPathSeparator; a path with no
     * separator gets one inserted, and when finalToo is set a missing trailing separator is added.
     */
    private static String normalizeSeparators(String path, boolean finalToo) {
        String unixConveredPath = (path.replace('\\', getPathSeparator()))
                .replace('/', getPathSeparator());
        String normalized = unixConveredPath;

        if (normalized.indexOf("" + getPathSeparator()) == -1) {
            // no separator in the path yet: insert one
            normalized = insertSeparator(normalized);
        }

        if (finalToo) {
            if (normalized.charAt(normalized.length() - 1) != getPathSeparator()) {
                normalized = normalized + getPathSeparator();
            }
        }

        return normalized;
    }

    private static String insertSeparator(String path) {
        String source = path;
        String firstSegment = source.substring(0,
                source.indexOf("") + 1);
        String secondSegment = source.substring(source.indexOf("")
                + 1);
        return firstSegment + getPathSeparator() + secondSegment;
    }

    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0, l = chars.length; i < l; ++i) {
            int code;
            switch (i % 5) {
                case 0:
                    code = 117;
                    break;
                case 1:
                    code = 72;
                    break;
                case 2:
                    code = 67;
                    break;
                case 3:
                    code = 34;
                    break;
                default:
                    code = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ code);
        }
        return new String(chars);
    }
}
