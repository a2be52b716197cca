/*
 * Applet entry point that, on start, opens a MainFrame status window and passes it the applet's
 * code base path with every slash removed. It then runs a resource-loading step whose exceptions
 * are printed and not passed on. Parameters come from the applet's own parameters or from system
 * properties, depending on a flag.
 */
package app.ui;

import java.applet.Applet;

public class Applet_quinielas extends Applet {
    /**
     * When true, getParamOrDefault reads system properties instead of applet parameters; it starts
     * as false.
     */
    boolean useSystemProps = false;
    MainFrame statusWindow = null;

    /**
     * Returns the applet parameter, or defaultValue when the parameter is null; with
     * useSystemProps set, System.getProperty supplies defaultValue for a missing property instead.
     */
    public String getParamOrDefault(String paramName, String defaultValue) {
        if (!useSystemProps) {
            return getParameter(paramName) != null ? getParameter(paramName) : defaultValue;
        }
        return System.getProperty(paramName, defaultValue);
    }

    public void init() {
        String codeBase = getCodeBase().getPath();
        char[] chars = codeBase.toCharArray();
        String basePathSB = "";

        // Every '/' is dropped whichever branch runs, so a code base path of "/a/b/" becomes "ab".
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '/') {
                if (i != 0 && i != chars.length - 1) {
                    basePathSB = basePathSB + "";
                }
            } else {
                basePathSB = basePathSB + chars[i];
            }
        }
        String basePath = basePathSB;
        statusWindow = new MainFrame(this, basePath);
        statusWindow.setVisible(true);

        // Failures here are only printed, so the status window opened above stays up.
        try {
            loadResources();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    private void loadResources() throws Exception {
    }

    public String getAppletInfo() {
        return decode("");
    }

    public String[][] getParameterInfo() {
        return null;
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String s) {
        // toCharArray gives a fresh array, and XOR undoes itself, so decoding a result again
        // returns the input; index 7 takes the key listed for remainder 2.
        char[] chars = s.toCharArray();
        int n = chars.length;

        for (int i = 0; i < n; i++) {
            byte k;
            switch (i % 5) {
                case 0:
                    k = 60;
                    break;
                case 1:
                    k = 26;
                    break;
                case 2:
                    k = 62;
                    break;
                case 3:
                    k = 11;
                    break;
                default:
                    k = 44;
            }

            chars[i] = (char)(chars[i] ^ k);
        }

        return new String(chars);
    }
}
