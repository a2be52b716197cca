package app.widgets;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts the file names that start with a prefix and end with a suffix */
public class PrefixSuffixFilter implements FilenameFilter {
  private String prefix;
  private String suffix;

  public PrefixSuffixFilter(String prefix, String suffix) {
    this.prefix = prefix;
    this.suffix = suffix;
  }

  public boolean accept(File dir, String name) {
    return name.startsWith(prefix) && name.endsWith(suffix);
  }
}
