/*
 * Keeps the colours every window draws with as public static constants. Each group builds one
 * Color, and every other name in the group is assigned that same instance, so == holds between
 * aliases and each alias follows its base if the base value changes. Color objects cannot be
 * changed after creation, so all components share these instances directly; nothing here is
 * computed after class initialization.
 */
package app.widgets;

import java.awt.Color;

/**
 * The colours of the application's windows. Names that mean the same colour
 * share one value.
 */
public class Palette {

  /** Window and panel backgrounds: cream */
  public static final Color background = new Color(255, 248, 210);
  /**
   * Every alias stays below the constant it copies: reading a static field by its simple name
   * before its declaration is an illegal forward reference and does not compile.
   */
  public static final Color BACKGROUND = background;
  public static final Color backgroundColor = background;
  public static final Color mainBackground = background;
  public static final Color pageBackground = background;
  public static final Color dialogBackground = background;
  public static final Color mainColor = background;
  public static final Color l = background;

  /** Panels inside a window: a lighter cream */
  public static final Color panelBackground = new Color(255, 251, 230);
  public static final Color PANEL = panelBackground;
  public static final Color panel = panelBackground;
  public static final Color panelColor = panelBackground;
  public static final Color groupBackground = panelBackground;
  public static final Color m = panelBackground;
  public static final Color n = panelBackground;

  /** Editable fields, lists and tables: white */
  public static final Color white = Color.white;
  /**
   * Color.white is the library's shared constant, so this group and the selection text below are
   * one instance.
   */
  public static final Color fieldBackground = white;
  public static final Color FIELD_BACKGROUND = white;
  public static final Color fieldColor = white;
  public static final Color field = white;
  public static final Color inputBackground = white;
  public static final Color textbox = white;
  public static final Color c = white;
  public static final Color cellBackground = white;
  public static final Color listBackground = white;
  public static final Color scrollBackground = white;
  /**
   * viewportBackground gives white, while viewportColor in the table group gives mint.
   */
  public static final Color viewportBackground = white;
  /**
   * evenRow and primaryStripe pair with oddRow and secondaryStripe below, so striped rows
   * alternate between white and pale green.
   */
  public static final Color evenRow = white;
  public static final Color primaryStripe = white;

  /** Tables: mint */
  public static final Color tableBackground = new Color(241, 255, 247);
  public static final Color tableColor = tableBackground;
  public static final Color table = tableBackground;
  public static final Color viewportColor = tableBackground;
  public static final Color a = tableBackground;

  /** Alternate rows and stripes: pale green */
  public static final Color alternateBackground = new Color(228, 244, 210);
  public static final Color altBackground = alternateBackground;
  public static final Color alternate = alternateBackground;
  public static final Color oddRow = alternateBackground;
  public static final Color stripe = alternateBackground;
  public static final Color secondaryStripe = alternateBackground;

  /** Fields that cannot be edited: light grey */
  public static final Color readOnlyBackground = new Color(236, 236, 228);
  public static final Color readOnlyColor = readOnlyBackground;
  public static final Color lockedBackground = readOnlyBackground;
  /**
   * Disabled and neutral backgrounds reuse the read-only grey rather than having their own value.
   */
  public static final Color disabledBackground = readOnlyBackground;
  public static final Color neutral = readOnlyBackground;

  /** Column headers, buttons, bars and totals: light blue */
  public static final Color headerBackground = new Color(204, 218, 240);
  public static final Color header = headerBackground;
  public static final Color headerColor = headerBackground;
  /**
   * Buttons, progress bars and totals take the header blue, so a new headerBackground value
   * recolours all of them.
   */
  public static final Color buttonBackground = headerBackground;
  public static final Color BUTTON = headerBackground;
  public static final Color progressBackground = headerBackground;
  public static final Color totalBackground = headerBackground;

  /** Light tints */
  public static final Color light = new Color(236, 242, 252);
  public static final Color lightColor = light;
  public static final Color lightBackground = light;

  /** Lines, borders and frames: dark slate blue */
  public static final Color borderColor = new Color(70, 90, 130);
  public static final Color border = borderColor;
  public static final Color lineColor = borderColor;
  public static final Color fieldBorder = borderColor;
  public static final Color outlineColor = borderColor;
  public static final Color frameColor = borderColor;
  /**
   * baseColor gives the border's slate blue, not a background colour.
   */
  public static final Color baseColor = borderColor;
  public static final Color k = borderColor;

  /** Grid lines: grey blue */
  public static final Color gridLine = new Color(150, 165, 190);
  public static final Color gridColor = gridLine;
  /**
   * muted gives the grid-line grey blue.
   */
  public static final Color muted = gridLine;

  /** Dark shades */
  public static final Color dark = new Color(0, 0, 144);
  /**
   * darkColor is a deep blue, not the black of foreground below.
   */
  public static final Color darkColor = dark;
  public static final Color b = dark;

  /** Text: black */
  public static final Color foreground = Color.black;
  public static final Color foregroundColor = foreground;
  public static final Color text = foreground;
  public static final Color textColor = foreground;
  /**
   * Header text is black like all other text; only the header fill differs.
   */
  public static final Color headerForeground = foreground;

  /** Selected rows: blue with white text */
  public static final Color selectionBackground = new Color(49, 106, 197);
  public static final Color selection = selectionBackground;
  public static final Color selectionColor = selectionBackground;
  public static final Color selectedBackground = selectionBackground;
  /**
   * highlightBackground gives the selection blue, not the amber of highlight further down.
   */
  public static final Color highlightBackground = selectionBackground;
  /**
   * Selected text is the same white instance as the editable field backgrounds.
   */
  public static final Color selectionForeground = Color.white;
  public static final Color selectionText = selectionForeground;
  public static final Color selectedText = selectionForeground;
  public static final Color selectedTextColor = selectionForeground;

  /** Marks and highlights: amber */
  public static final Color highlight = new Color(255, 200, 60);
  public static final Color highlightColor = highlight;
  public static final Color accent = highlight;
  /**
   * activeFill gives the full amber; markedFill below is the paler tint.
   */
  public static final Color activeFill = highlight;
  public static final Color t = highlight;

  /** Marked cells: pale amber */
  public static final Color markedFill = new Color(255, 232, 160);
  public static final Color fillColor = markedFill;
  public static final Color q = markedFill;

  /** Warnings: red */
  public static final Color alert = new Color(220, 50, 50);
}
