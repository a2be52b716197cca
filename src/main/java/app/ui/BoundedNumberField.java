/*
 * Holds an integer in a text field, formatted with the default locale's number format, and checks
 * the typed text when it is read back. setValue formats a number into the text. getValue strips
 * spaces and parses the integer part, then applies a digit-count check, an inclusive range check
 * and an optional extra limit. On a failed check or a parse error it shows a message through
 * OptionDialogs and returns -1. The protected setters change these bounds, and the new bounds
 * apply from the next getValue call.
 */
package app.ui;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import app.widgets.OptionDialogs;

public class BoundedNumberField extends JTextField {

    private NumberFormat formatter;

    private int maxDigits = 0;
    private int minValue;
    private int maxValue;

    /**
     * -50 is the "no extra limit" value: the limit check in getValue is skipped while limit equals
     * -50.
     */
    private int limit = -50;

    public BoundedNumberField(int value, int maxDigits, int minValue,
            int maxValue, int limit) {
        formatter = NumberFormat.getNumberInstance(Locale.getDefault());
        // With integer-only parsing, parsing stops at the decimal separator, so text such as
        // "12.7" yields 12 rather than failing.
        formatter.setParseIntegerOnly(true);
        this.maxDigits = maxDigits;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.limit = limit;
        setValue(value);
    }

    public int getValue() {

        // Stays -1 with no message when the stripped text is empty or equals the masked constant.
        int retVal = -1;

        try {

            String text = getText();
            String nt = "";
            // Drops every space character, so "1 234" becomes "1234"; grouping separators other
            // than a space are left for the formatter to handle.
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) != ' ') {
                    nt += text.charAt(i);
                }
            }

            text = nt;

            if (text.length() > 0 && text.compareTo(applyMask("")) != 0) {
                retVal = formatter.parse(text).intValue();
                // Counts the characters of the parsed value's decimal form, minus sign included,
                // so -123 counts as 4. With maxDigits 3, the value 1000 is rejected here even if
                // maxValue would allow it.
                if ((new Integer(retVal).toString().length()) > maxDigits) {
                    OptionDialogs.instance.showMessage(applyMask("") + maxValue,
                            applyMask(""));
                    retVal = -1;
                } else if (retVal > maxValue) {
                    OptionDialogs.instance.showMessage(applyMask("") + maxValue,
                            applyMask(""));
                    retVal = -1;
                } else if (retVal < minValue) {
                    OptionDialogs.instance.showMessage(applyMask("") + minValue,
                            applyMask(""));
                    retVal = -1;
                } else if (retVal > limit && limit != -50) {
                    OptionDialogs.instance.showMessage(applyMask(""), applyMask(""));
                    retVal = -1;
                }
            }

        } catch (ParseException e) {
            retVal = -1;
            OptionDialogs.instance.showMessage(applyMask(""), applyMask(""));
        }

        return retVal;
    }

    public void setValue(int value) {
        // The formatter may add grouping, so 1234 can show as "1,234"; getValue parses that form
        // back.
        setText(formatter.format(value));
    }

    protected void setMaxDigits(int digits) {
        maxDigits = digits;
    }

    protected void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    protected void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    protected void setLimit(int limit) {
        this.limit = limit;
    }

    // Decodes an XOR-masked string constant.
    private static String applyMask(String s) {
        char[] chars = s.toCharArray();

        for (int i = 0, il = chars.length; i < il; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 127;
                    break;
                case 1:
                    chars[i] ^= 105;
                    break;
                case 2:
                    chars[i] ^= 117;
                    break;
                case 3:
                    chars[i] ^= 122;
                    break;
                default:
                    chars[i] ^= 0x47;
            }
        }

        return new String(chars);
    }

}
