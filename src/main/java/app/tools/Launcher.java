/*
 * Command-line entry point that loads data through a StreamResultReader, takes the item stored
 * under PathUtil.tierEight (1300) as an ItemKind1300, and sets on it a long value parsed from a
 * decoded string.
 */
package app.tools;

public class Launcher {
 public Launcher(){}

 public static void main(String[] args) {
  new Launcher();
  StreamResultReader lcm = new StreamResultReader();
  lcm.load(decode(""), decode(""));
  ItemKind1300 rcs = (ItemKind1300)lcm.getItem(PathUtil.tierEight);
  rcs.setValue((new Long(decode(""))).longValue());
 }
 private static String decode(String s) {
  char[] cleans = s.toCharArray();
  for (int i = 0, len = cleans.length; i < len; i++)
   cleans[i] ^= i % 5 == 0 ? 0x13 : i % 5 == 1 ? 0x24 : i % 5 == 2 ? 0x38 : i % 5 == 3 ? 0x35 : 0x52;
  return new String(cleans);
 }
}
