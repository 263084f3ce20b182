// Stand-in for the vendor URI parser's RFC 3986 character classes and percent-escape check.
package com.facebook.secure.uriparser;

import java.text.BreakIterator;

public final class RFC3986Utils {
  private RFC3986Utils() {}

  /** unreserved = ALPHA / DIGIT / "-" / "." / "_" / "~" */
  public static boolean isUnreserved(int codePoint) {
    return isASCIILetterOrDigit(codePoint)
        || codePoint == '-' || codePoint == '.' || codePoint == '_' || codePoint == '~';
  }

  /** sub-delims = "!" / "$" / "&" / "'" / "(" / ")" / "*" / "+" / "," / ";" / "=" */
  public static boolean isSubDelimiter(int codePoint) {
    return codePoint >= 0 && codePoint < 128 && "!$&'()*+,;=".indexOf(codePoint) >= 0;
  }

  public static boolean isASCIILetter(int codePoint) {
    return (codePoint >= 'a' && codePoint <= 'z') || (codePoint >= 'A' && codePoint <= 'Z');
  }

  public static boolean isASCIILetterOrDigit(int codePoint) {
    return isASCIILetter(codePoint) || isASCIIDigit(codePoint);
  }

  static boolean isASCIIDigit(int codePoint) {
    return codePoint >= '0' && codePoint <= '9';
  }

  static boolean isHexDigit(int codePoint) {
    return isASCIIDigit(codePoint)
        || (codePoint >= 'a' && codePoint <= 'f') || (codePoint >= 'A' && codePoint <= 'F');
  }

  /**
   * The iterator stands on the character after a '%'. Checks that it and the next one are hex
   * digits and leaves the iterator on the second, so the caller's next() steps past the escape.
   *
   * @throws IllegalArgumentException when fewer than two hex digits follow
   */
  public static void throwIfInvalidHexPair(BreakIterator iterator, String text) {
    int pos = iterator.current();
    for (int i = 0; i < 2; i++) {
      if (i == 1) {
        pos = iterator.next();
      }
      if (pos == BreakIterator.DONE || pos >= text.length()) {
        throw new IllegalArgumentException("Percent escape ends before two hex digits");
      }
      if (!isHexDigit(text.codePointAt(pos))) {
        throw new IllegalArgumentException(
            "Percent escape has non-hex character "
                + new String(new int[]{text.codePointAt(pos)}, 0, 1)
                + " at string index " + pos);
      }
    }
  }
}
