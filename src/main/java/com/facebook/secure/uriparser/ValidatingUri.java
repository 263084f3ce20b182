/*
 * Parses a URI string into scheme, authority, path, query and fragment, rejecting it with a
 * ValidatingUriException as soon as any part breaks the character rules checked here. parse finds
 * and validates the scheme, then hands the rest to parseAuthorityPathQueryFragment, which fills
 * one shared ParsingResult part by part; each failure wraps the partly filled result so the caller
 * sees what was read before the error. Each part is stored as an EncodedString that remembers
 * whether it held a '%', so the decoding getters only run URLDecoder when needed. buildUpon and
 * toAndroidUri turn the parsed parts into an android.net.Uri, and toString rebuilds a string that
 * hides the query and fragment unless asked.
 */
package com.facebook.secure.uriparser;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * A Uri whose parts are validated while parsing.  If any part of a uri string is invalid,
 * parsing stops and throws.
 * <p>
 * This class tries to fill a similar role as {@link android.net.Uri}
 */

public class ValidatingUri {
  /**
   * Returned by getPort when there is no authority or the authority has no port.
   */
  public static final int DEFAULT_PORT = -1;

  /**
   * Pairs a still-encoded part with a flag telling whether it contains a '%', so getters can
   * return the raw string unchanged when there is nothing to decode.
   */
  static class EncodedString {
    @Nullable final String mString;
    final boolean mHasPercentEncoded;

    /**
     * Derives the flag from the text itself: "a%20b" gives true, "ab" gives false.
     */
    EncodedString(String s) {
      this(s, s.indexOf('%') != -1);
    }

    EncodedString(@Nullable String s, Boolean hasPercentEncoded) {
      mString = s;
      mHasPercentEncoded = hasPercentEncoded;
    }

    @Nullable
    String getString() {
      return mString;
    }

    Boolean isPercentEncoded() {
      return mHasPercentEncoded;
    }
  }

  /**
   * Mutable holder that parse and parseAuthorityPathQueryFragment fill in step by step; whatever
   * was set when an error is thrown is copied into the ValidatingUri attached to the exception.
   * The path starts as an empty, unencoded string and the uri starts as hierarchical, so a uri
   * with no path ends up with "" rather than null.
   */
  static class ParsingResult {
    @Nullable String mScheme;
    @Nullable ValidatingUriAuthority mAuthority;
    @Nullable EncodedString mSchemeSpecificPart = null;
    EncodedString mPath = new EncodedString("", false);
    @Nullable EncodedString mQuery;
    @Nullable EncodedString mFragment;
    Boolean mIsHierarchical = true;

    ValidatingUri toValidatingUri() {
      return new ValidatingUri(this);
    }
  }

  @Nullable final String mScheme;
  @Nullable final ValidatingUriAuthority mAuthority;
  @Nullable final EncodedString mPath;
  @Nullable final EncodedString mQuery;
  @Nullable final EncodedString mFragment;
  final boolean mIsHierarchical;
  /**
   * Not final because only the ParsingResult constructor sets it; uris built through the other
   * constructors keep it null, so getSchemeSpecificPart returns null for them.
   */
  @Nullable EncodedString mSchemeSpecificPart = null;

  /**
   * Builds each present part with the one-argument EncodedString constructor, so the percent flag
   * comes from scanning for '%', and always marks the uri hierarchical.
   */
  ValidatingUri(@Nullable String scheme, @Nullable ValidatingUriAuthority authority,
      @Nullable String path, @Nullable String query, @Nullable String fragment) {
    this(scheme, authority,
        path == null ? null : new EncodedString(path),
        query == null ? null : new EncodedString(query),
        fragment == null ? null : new EncodedString(fragment), true);
  }

  ValidatingUri(@Nullable String scheme, @Nullable ValidatingUriAuthority authority,
      @Nullable EncodedString path, @Nullable EncodedString query, @Nullable EncodedString fragment,
      boolean isHierarchical) {
    this.mScheme = scheme;
    this.mAuthority = authority;
    this.mPath = path;
    this.mQuery = query;
    this.mFragment = fragment;
    this.mIsHierarchical = isHierarchical;
  }

  ValidatingUri(@Nullable String scheme, @Nullable ValidatingUriAuthority authority,
      @Nullable EncodedString path, @Nullable EncodedString query, @Nullable EncodedString fragment) {
    this(scheme, authority, path, query, fragment, true);
  }

  /**
   * Copies every field of the parse result, including the scheme specific part, which no other
   * constructor sets.
   */
  private ValidatingUri(ParsingResult result) {
    mScheme = result.mScheme;
    mAuthority = result.mAuthority;
    mPath = result.mPath;
    mQuery = result.mQuery;
    mFragment = result.mFragment;
    mIsHierarchical = result.mIsHierarchical;
    mSchemeSpecificPart = result.mSchemeSpecificPart;
  }

  // A uri with a scheme is only treated as hierarchical if the scheme is directly followed by a
  // '/'.
  static void checkHierarchical(
      ParsingResult result,
      String uriString,
      int schemeIndex,
      int end) {
    if (result.mScheme == null) {
      return;
    }
    final int pos = schemeIndex + 1;
    result.mIsHierarchical = end != pos && (uriString.codePointAt(pos) == '/');
  }

  @Nullable
  static String decode(String encoded) {
    try {
      // Percent sequences are decoded as UTF-8.
      return URLDecoder.decode(encoded, "UTF-8");
    } catch (UnsupportedEncodingException ignored) {
      // Should never get here, because UTF-8 should always be supported.
      return null;
    }
  }

  /**
   * Maps a not-found index (-1 from indexOf) to the given default, usually the string length.
   */
  static int findSubstringTerminator(int index, int defaultTerminator) {
    if (index < 0) {
      return defaultTerminator;
    }
    return index;
  }

  /**
   * Returns the smallest non-negative index, or the default when all are negative. For {-1, 5, 3}
   * with default 10 the result is 3; for {-1, -1, -1} it is 10.
   */
  static int findSubstringTerminator(int[] indexArray, int defaultTerminator) {
    int terminator = Integer.MAX_VALUE;
    for (int index : indexArray) {
      if (index >= 0) {
        terminator = Math.min(terminator, index);
      }
    }

    if (terminator == Integer.MAX_VALUE) {
      return defaultTerminator;
    }
    return terminator;
  }

  public static ValidatingUri parse(String uriString) throws ValidatingUriException {
    ParsingResult result = new ParsingResult();
    // Null and empty input both fail here, with an exception carrying an empty result.
    if (TextUtils.isEmpty(uriString)) {
      throw new ValidatingUriException(
          "Empty uriString",
          result.toValidatingUri());
    }
    // One character BreakIterator is shared by all the validators below; each calls setText on it,
    // so it never holds state between parts.
    BreakIterator breakIterator = BreakIterator.getCharacterInstance();

    final int schemeIndex = uriString.indexOf(':');
    final int end = uriString.length();
    // Position of the first '/', '?' or '#', or the string length if none occur; a ':' after this
    // point belongs to the path, query or fragment and cannot end a scheme.
    int pathOrAuthorityIndex = findSubstringTerminator(
        new int[]{
            uriString.indexOf('/', 0),
            uriString.indexOf('?', 0),
            uriString.indexOf('#', 0)
        },
        end);

    // If the scheme was not found, schemeIndex should be -1.  ':' only ends a scheme if it
    // appears before the path, query, or fragment.
    String scheme = null;
    int pos = 0;
    // For "a/b:c" the '/' at 1 comes before the ':' at 3, so there is no scheme and the whole
    // string is parsed as a relative uri starting at 0.
    if (schemeIndex >= 0 && schemeIndex <= pathOrAuthorityIndex) {
      scheme = uriString.substring(0, schemeIndex);
      result.mScheme = scheme;

      // Runs before the scheme characters are checked, so a failing result still records the
      // hierarchical flag.
      checkHierarchical(result, uriString, schemeIndex, end);

      try {
        throwOnInvalidScheme(breakIterator, scheme);
      } catch (IllegalArgumentException ex) {
        throw new ValidatingUriException(
            "Uri contained an invalid scheme", ex, result.toValidatingUri());
      }
      // Everything after the ':' is handed to the authority, path, query and fragment parser.
      pos = schemeIndex + 1;
    }

    parseAuthorityPathQueryFragment(result, breakIterator, uriString, pos, end, scheme);
    return result.toValidatingUri();
  }

  static void parseAuthorityPathQueryFragment(
      ParsingResult uriBundle,
      BreakIterator breakIterator,
      String uriString,
      int pos,
      int end,
      @Nullable String scheme) throws ValidatingUriException {
    // Remembered so the scheme specific part can be cut again from here once the fragment start is
    // known.
    final int start = pos;
    Boolean schemeSpecificPartHasPercentEncoded = false;
    // An authority is present only if "//" starts exactly at pos; a "//" further along, as in
    // "a:b//c", is left to the path.
    int pathOrAuthorityIndex = uriString.indexOf("//", pos);
    String schemeSpecificPart = uriString.substring(pos);

    // First stores everything after the scheme, fragment included; if a fragment turns up later
    // this is replaced by the text before the '#'.
    if (!TextUtils.isEmpty(schemeSpecificPart)) {
      schemeSpecificPartHasPercentEncoded = schemeSpecificPart.indexOf('%') != -1;
      uriBundle.mSchemeSpecificPart =
          new EncodedString(schemeSpecificPart, schemeSpecificPartHasPercentEncoded);
    }

    int questionMarkIndex;
    int fragmentIndex;
    String fragmentString = null;
    if (pathOrAuthorityIndex == pos) {
      pos += 2;

      // The authority runs from after the '//' up to the first '/', '?' or '#'.
      final int authorityStart = pathOrAuthorityIndex + 2;
      pathOrAuthorityIndex = findSubstringTerminator(
          new int[]{
              uriString.indexOf('/', authorityStart),
              uriString.indexOf('?', authorityStart),
              uriString.indexOf('#', authorityStart)},
          end);
      if (pos < end && pathOrAuthorityIndex - authorityStart > 0) {
        try {
          uriBundle.mAuthority =
              ValidatingUriAuthority.parse(
                  breakIterator,
                  uriString.substring(authorityStart,pathOrAuthorityIndex));
        } catch (ValidatingUriAuthorityException ex) {
          // Keeps the partly parsed authority from the exception so the attached result shows it.
          uriBundle.mAuthority = ex.getAuthority();
          throw new ValidatingUriException(
              "Unable to parse authority",
              uriBundle.toValidatingUri());
        }
      }
      pos = pathOrAuthorityIndex;
    }

    // Nothing after the scheme or authority: the path stays as the default empty string.
    if (pos >= end) {
      return;
    }

    questionMarkIndex = uriString.indexOf('?', pos);
    fragmentIndex = uriString.indexOf('#', pos);
    // The path runs to the first '?' or '#' after pos, or to the end; in the example above it is
    // "/p" from 14 to 16.
    String pathString = uriString.substring(
        pos,
        findSubstringTerminator(
            new int[]{
                questionMarkIndex,
                fragmentIndex
            },
            end));

    Boolean hasPercentEncoded = false;
    try {
      hasPercentEncoded = throwOnInvalidPath(breakIterator, pathString, false);
    } catch (IllegalArgumentException e) {
      throw new ValidatingUriException(
          "Uri contained an invalid path",
          e,
          uriBundle.toValidatingUri());
    }
    uriBundle.mPath = new EncodedString(pathString, hasPercentEncoded);
    // After the path, pos sits on a '?' or a '#', because the path stops at the first of either.
    pos += pathString.length();

    if (pos >= end) {
      return;
    }
    int codePoint = uriString.codePointAt(pos);

    String queryString = null;
    if (codePoint == '?') {
      questionMarkIndex = pos;
      fragmentIndex = uriString.indexOf('#', pos);
      int queryEnd = findSubstringTerminator(fragmentIndex, end);
      // The query text keeps its leading '?' for validation, so throwOnInvalidQuery can check it,
      // and the stored value drops it: "?q" is stored as "q".
      queryString = uriString.substring(questionMarkIndex, queryEnd);
      Boolean queryHasPercentEncoded = false;
      try {
        queryHasPercentEncoded = throwOnInvalidQuery(breakIterator, queryString);
      } catch (IllegalArgumentException e) {
        throw new ValidatingUriException(
            "Uri contained invalid query string",
            e,
            uriBundle.toValidatingUri());
      }
      uriBundle.mQuery = new EncodedString(queryString.substring(1), queryHasPercentEncoded);
      pos = queryEnd;

      // Past the query, pos can only be at the end or on the '#' that ended it.
      if (pos >= end) {
        return;
      }
      codePoint = uriString.codePointAt(pos);
    }

    if (codePoint == '#') {
      // Everything from the '#' to the end is the fragment; a later '#' stays inside it.
      fragmentString = uriString.substring(pos);

      // The scheme specific part ends where the fragment begins.
      String schemeSpecificPartWithoutFragment = uriString.substring(start, pos);
      if (!TextUtils.isEmpty(schemeSpecificPartWithoutFragment)) {
        schemeSpecificPartHasPercentEncoded = schemeSpecificPartWithoutFragment.indexOf('%') != -1;
        uriBundle.mSchemeSpecificPart = new EncodedString(
            schemeSpecificPartWithoutFragment,
            schemeSpecificPartHasPercentEncoded);
      }
    }

    boolean hasPercentEncodedFragment = false;
    try {
      // Also called when no '#' was found; the validator returns false for a null fragment and
      // nothing is stored below.
      hasPercentEncodedFragment = throwOnInvalidFragment(breakIterator, fragmentString);
    } catch (IllegalArgumentException ex) {
      throw new ValidatingUriException(
          "Uri contained invalid fragment",
          ex,
          uriBundle.toValidatingUri());
    }

    if (fragmentString != null) {
      // Drops the leading '#' from the stored value, so "#f" is stored as "f".
      uriBundle.mFragment = new EncodedString(fragmentString.substring(1), hasPercentEncodedFragment);
    }
  }

  /**
   * Verifies that the iterator's current text is a valid fragment and moves the pointer to the end
   * of the string.
   *
   * @param iterator the BreakIterator on the fragment string to verify
   * @throws IllegalArgumentException when fragment is an invalid string
   */
  static Boolean throwOnInvalidFragment(BreakIterator iterator, @Nullable String fragment) {
    Boolean hasPercentEncoded = false;
    // Null or empty means no fragment, which is accepted as not percent encoded.
    if (TextUtils.isEmpty(fragment)) {
      return hasPercentEncoded;
    }
    iterator.setText(fragment);
    final int end = fragment.length();

    // The caller passes the text starting at '#', so the first character is checked separately and
    // the loop starts from the next boundary.
    if (fragment.codePointAt(iterator.current()) != '#') {
      throw new IllegalArgumentException("Fragment must start with ASCII number sign '#'");
    }
    int codePoint;
    while (true) {
      int pos = iterator.next();

      // Stops at DONE or at the string end; the iterator steps by characters, so the positions are
      // string indexes at character boundaries, not code point counts.
      if (pos >= end || pos == BreakIterator.DONE) {
        break;
      }
      codePoint = fragment.codePointAt(pos);
      // Unreserved characters and sub-delimiters are accepted as they are.
      if (RFC3986Utils.isUnreserved(codePoint) || RFC3986Utils.isSubDelimiter(codePoint)) {
        continue;
      }
      if (codePoint == '%') {
        hasPercentEncoded = true;
        try {
          // Moves the iterator past the '%' before handing it to
          // RFC3986Utils.throwIfInvalidHexPair, which reads the following characters from that
          // position.
          iterator.next();
          RFC3986Utils.throwIfInvalidHexPair(iterator, fragment);
        } catch (IllegalArgumentException e) {
          throw new IllegalArgumentException(
              "Fragment contains invalid percent encoded character at string index " + pos, e);
        }
        continue;
      }
      // Beyond unreserved characters, sub-delimiters and percent escapes, only '/', ':', '?' and
      // '@' are accepted; anything else, such as a space or a second '#', throws with its index.
      if (codePoint == '/' ||
          codePoint == ':' ||
          codePoint == '?' ||
          codePoint == '@') {
        continue;
      }
      throw new IllegalArgumentException(
          "Fragment contains illegal character "
              + new String(new int[]{codePoint}, 0, 1)
              + " at string index "
              + pos);
    }

    return hasPercentEncoded;
  }

  /**
   * Verifies that the iterator's current text is a valid path and moves the pointer to the end
   * of the string.  The path is allowed to contain the % character for percent encoded characters.
   *
   * @param iterator     the BreakIterator on the path string to verify
   * @param path         the path string to verify
   * @param containsHost if false, the path may not start with two slashes '//'
   * @return true if the path has percent encoded values
   * @throws IllegalArgumentException when path is an invalid string
   */
  static Boolean throwOnInvalidPath(
      BreakIterator iterator,
      @Nullable String path,
      boolean containsHost) {
    Boolean hasPercentEncoded = false;
    // An empty or null path is valid and not percent encoded.
    if (TextUtils.isEmpty(path)) {
      return hasPercentEncoded;
    }
    iterator.setText(path);
    final int end = path.length();
    int codePointStartPos = iterator.current();

    int codePoint = path.codePointAt(codePointStartPos);

    // Unless containsHost is set, a path may not start with two slashes '//'.
    if (!containsHost && codePoint == '/') {
      codePointStartPos = iterator.next();
      if (codePointStartPos >= end || codePointStartPos == BreakIterator.DONE) {
        return hasPercentEncoded;
      } else if (path.codePointAt(codePointStartPos) == '/') {
        throw new IllegalArgumentException(
            "Path cannot start with two slashes '//' when Uri contains an authority");
      }
    }

    // Checks the code point at each character boundary the iterator reports, from
    // codePointStartPos to the end of the path.
    for (;
        codePointStartPos < end && codePointStartPos != BreakIterator.DONE;
        codePointStartPos = iterator.next()) {
      codePoint = path.codePointAt(codePointStartPos);
      if (RFC3986Utils.isUnreserved(codePoint) || RFC3986Utils.isSubDelimiter(codePoint)) {
        continue;
      }
      // Sets the flag that later makes getPath decode, then has the characters after the '%'
      // checked as a hex pair.
      if (codePoint == '%') {
        hasPercentEncoded = true;
        try {
          iterator.next();
          RFC3986Utils.throwIfInvalidHexPair(iterator, path);
        } catch (IllegalArgumentException e) {
          throw new IllegalArgumentException(
              "Path contains invalid percent encoded character at string index "
                  + codePointStartPos,
              e);
        }
        continue;
      }
      // Unlike queries and fragments, a path may not contain '?', since the parser uses it as the
      // end of the path.
      if (codePoint == '/' ||
          codePoint == ':' ||
          codePoint == '@') {
        continue;
      }
      throw new IllegalArgumentException(
          "Path contains illegal character "
              + new String(new int[]{codePoint}, 0, 1)
              + " at string index "
              + codePointStartPos);
    }

    return hasPercentEncoded;
  }

  /**
   * Verifies that the iterator's current text is a valid query and moves the pointer to the end
   * of the string.
   *
   * @param iterator the BreakIterator on the query string to verify
   * @throws IllegalArgumentException when query is an invalid string
   */
  static Boolean throwOnInvalidQuery(BreakIterator iterator, @Nullable String query) {
    Boolean hasPercentEncoded = false;
    // Null or empty means no query, which is accepted as not percent encoded.
    if (TextUtils.isEmpty(query)) {
      return hasPercentEncoded;
    }
    iterator.setText(query);
    final int end = query.length();
    // The caller includes the leading '?', so it is checked here and skipped by the loop below.
    if (query.codePointAt(iterator.current()) != '?') {
      throw new IllegalArgumentException("Query must start with ASCII question mark '?'");
    }
    int codePoint;
    while (true) {
      int pos = iterator.next();

      if (pos >= end || pos == BreakIterator.DONE) {
        break;
      }
      codePoint = query.codePointAt(pos);
      if (RFC3986Utils.isUnreserved(codePoint) || RFC3986Utils.isSubDelimiter(codePoint)) {
        continue;
      }
      if (codePoint == '%') {
        hasPercentEncoded = true;
        try {
          iterator.next();
          RFC3986Utils.throwIfInvalidHexPair(iterator, query);
        } catch (IllegalArgumentException e) {
          throw new IllegalArgumentException(
              "Query contains invalid percent encoded character at string index " + pos, e);
        }
        continue;
      }
      // Same set as fragments: '/', ':', '?' and '@' are allowed in addition to unreserved
      // characters, sub-delimiters and percent escapes.
      if (codePoint == '/' ||
          codePoint == ':' ||
          codePoint == '?' ||
          codePoint == '@') {
        continue;
      }
      throw new IllegalArgumentException(
          "Query contains illegal character "
              + new String(new int[]{codePoint}, 0, 1)
              + " at string index "
              + pos);
    }

    return hasPercentEncoded;
  }

  /**
   * Verifies that the iterator's current text is a valid scheme and moves the pointer to the end
   * of the string.  Schemes starts with ASCII letter, then any combination of ASCII alpha numeric
   * characters, the '+', '-', and '.' characters.
   *
   * @param iterator The BreakIterator on the scheme string to verify
   * @throws IllegalArgumentException when scheme is an invalid string.
   */
  static void throwOnInvalidScheme(BreakIterator iterator, String scheme) {
    // Reached for "://x", where the ':' is at index 0 and the scheme is the empty string.
    if (TextUtils.isEmpty(scheme)) {
      throw new IllegalArgumentException("Scheme cannot be empty");
    }
    iterator.setText(scheme);
    final int end = scheme.length();

    // Position to read a single code point for verification.
    int pos = iterator.current();
    int codePoint = scheme.codePointAt(pos);

    // Starting char of the scheme must be a ASCII letter.
    if (!RFC3986Utils.isASCIILetter(codePoint)) {
      throw new IllegalArgumentException(
          "Scheme contains illegal character "
              + new String(new int[]{codePoint}, 0, 1)
              + " at string index "
              + pos);
    }
    while (true) {
      pos = iterator.next();

      // Stop once the iterator returns DONE or runs past the end of the scheme.
      if (pos == BreakIterator.DONE || pos >= end) {
        break;
      }
      codePoint = scheme.codePointAt(pos);
      // Letters, digits, '+', '-' and '.' are allowed after the first letter, so "svn+ssh" and
      // "a.b-c" pass and "a_b" throws at index 1.
      if (RFC3986Utils.isASCIILetterOrDigit(codePoint) ||
          codePoint == '+' ||
          codePoint == '-' ||
          codePoint == '.') {
        continue;
      }

      throw new IllegalArgumentException(
          "Scheme contains illegal character "
              + new String(new int[]{codePoint}, 0, 1)
              + " at code point offset "
              + pos);
    }
  }

  /**
   * Goes through buildUpon, so the result has the same parts that buildUpon sets.
   */
  Uri toAndroidUri() {
    return buildUpon().build();
  }

  /**
   * Copies the still-encoded parts into an Android Uri.Builder. A non-hierarchical uri contributes
   * its scheme specific part as the opaque part and skips authority, path and query; a
   * hierarchical one sets each of those that is present. The fragment is added in both cases.
   */
  public Uri.Builder buildUpon() {
    final Uri.Builder b = new Uri.Builder();
    if (mScheme != null) {
      b.scheme(mScheme);
    }
    if (!mIsHierarchical) {
      if (mSchemeSpecificPart != null && mSchemeSpecificPart.getString() != null) {
        b.encodedOpaquePart(mSchemeSpecificPart.getString());
      }
    } else {
      if (mAuthority != null) {
        b.encodedAuthority(mAuthority.toString(13));
      }
      if (mPath != null && mPath.getString() != null) {
        b.encodedPath(mPath.getString());
      }
      if (mQuery != null && mQuery.getString() != null) {
        b.encodedQuery(mQuery.getString());
      }
    }
    if (mFragment != null && mFragment.getString() != null) {
      b.encodedFragment(mFragment.getString());
    }
    return b;
  }

  @Nullable
  String getAuthority() {
    // Flags of 0 are passed to the authority's toString along with an extra true argument, while
    // getEncodedAuthority passes the flags alone.
    return getAuthority(0);
  }

  @Nullable
  String getAuthority(int flags) {
    if (mAuthority == null) {
      return null;
    }
    return mAuthority.toString(flags, true);
  }

  @Nullable
  ValidatingUriAuthority getAuthorityObj() {
    return mAuthority;
  }

  @Nullable
  String getEncodedAuthority() {
    return getEncodedAuthority(0);
  }

  @Nullable
  String getEncodedAuthority(int flags) {
    if (mAuthority == null) {
      return null;
    }
    return mAuthority.toString(flags);
  }

  @Nullable
  public String getEncodedFragment() {
    if (mFragment == null) {
      return null;
    }
    return mFragment.getString();
  }

  @Nullable
  public String getEncodedPath() {
    if (mPath == null) {
      return null;
    }
    return mPath.getString();
  }

  @Nullable
  public String getEncodedQuery() {
    if (mQuery == null) {
      return null;
    }
    return mQuery.getString();
  }

  @Nullable
  public String getEncodedSchemeSpecificPart() {
    if (mSchemeSpecificPart == null) {
      return null;
    }
    return mSchemeSpecificPart.getString();
  }

  @Nullable
  public String getEncodedUserInfo() {
    if (mAuthority == null) {
      return null;
    }
    return mAuthority.getEncodedUserInfo();
  }

  @Nullable
  public String getFragment() {
    // Returns the stored text without the leading '#', decoded only if it held a '%'.
    if (mFragment == null || mFragment.getString() == null) {
      return null;
    }

    String fragment = mFragment.getString();
    if (!mFragment.isPercentEncoded()) {
      return fragment;
    }
    return decode(fragment);
  }

  @Nullable
  public String getHost() {
    ValidatingUriAuthority authority = mAuthority;
    if (authority == null) {
      return null;
    }
    return authority.getHost();
  }

  @Nullable
  public String getLastPathSegment() {
    // Relies on getPathSegments, so empty segments never count: "/a/b/" gives "b" and "/" gives
    // null.
    List<String> segments = getPathSegments();
    final int size = segments.size();
    if (size == 0) {
      return null;
    }
    return segments.get(size - 1);
  }

  @Nullable
  public String getPath() {
    if (mPath == null || mPath.getString() == null) {
      return null;
    }

    String path = mPath.getString();
    // Skips URLDecoder when there was no '%' in the path.
    if (!mPath.isPercentEncoded()) {
      return path;
    }
    return decode(path);
  }

  /**
   * Splits the raw path on '/' and decodes each non-empty piece. For "/a//b/" the empty pieces
   * before the first '/', between the two slashes and after the last '/' are skipped, giving ["a",
   * "b"]. An empty path runs the loop once with next equal to 0 and returns an empty list.
   */
  public List<String> getPathSegments() {
    List<String> decodedSegments = new ArrayList<String>();
    if (mPath == null || mPath.getString() == null) {
      return Collections.emptyList();
    }

    String path = mPath.getString();
    int start = 0;
    do {
      int next = path.indexOf('/', start);
      if (next < 0) {
        next = path.length();
      }
      // Adjacent slashes give start equal to next, so no empty segment is added.
      if (start < next) {
        String decodedSegment = decode(path.substring(start, next));
        decodedSegments.add(decodedSegment);
      }
      start = next + 1;
    } while (start < path.length());

    // Wrapped as unmodifiable; the null-path case above returns the shared empty list instead.
    return Collections.unmodifiableList(decodedSegments);
  }

  public int getPort() {
    ValidatingUriAuthority authority = mAuthority;
    if (authority == null) {
      return DEFAULT_PORT;
    }
    String port = authority.getPort();
    if (port == null) {
      return DEFAULT_PORT;
    }
    // The authority keeps the port as a string; a value that Integer.parseInt cannot read makes it
    // throw NumberFormatException.
    return Integer.parseInt(port);
  }

  @Nullable
  public String getQuery() {
    if (mQuery == null || mQuery.getString() == null) {
      return null;
    }

    String query = mQuery.getString();
    // Returns the query without its '?', decoded only if it held a '%'.
    if (!mQuery.isPercentEncoded()) {
      return query;
    }
    return decode(query);
  }

  @Nullable
  public String getScheme() {
    return mScheme;
  }

  @Nullable
  public String getSchemeSpecificPart() {
    if (mSchemeSpecificPart == null || mSchemeSpecificPart.getString() == null) {
      return null;
    }

    String schemeSpecificPart = mSchemeSpecificPart.getString();
    // Decodes the text after the scheme (without the fragment when one exists) only if it
    // contained a '%'.
    if (!mSchemeSpecificPart.isPercentEncoded()) {
      return schemeSpecificPart;
    }
    return decode(schemeSpecificPart);
  }

  @Nullable
  public String getUserInfo() {
    if (mAuthority == null) {
      return null;
    }
    return mAuthority.getUserInfo();
  }

  public boolean isHierarchical() {
    return mIsHierarchical;
  }

  public boolean isRelative() {
    // Only the scheme decides this: "//host/p" has no scheme and counts as relative.
    return mScheme == null;
  }

  @Override
  public String toString() {
    // Flags of 0 hide both the query and the fragment.
    return toString(0);
  }

  /**
   * Rebuilds scheme, "//" plus authority, and path from the stored encoded text; the authority is
   * given the same flags. A non-hierarchical uri has no authority, so its text after the ':' comes
   * from the stored path.
   */
  public String toString(int flags) {
    StringBuilder builder = new StringBuilder();

    if (!TextUtils.isEmpty(mScheme)) {
      builder.append(mScheme).append(':');
    }
    if (mAuthority != null) {
      builder.append("//").append(mAuthority.toString(flags));
    }
    if (mPath != null && !TextUtils.isEmpty(mPath.getString())) {
      builder.append(mPath.getString());
    }
    // Query and fragment are redacted unless flag 4 or 8 respectively is set.
    if (mQuery != null && !TextUtils.isEmpty(mQuery.getString())) {
      builder.append('?').append(
          (flags & 4) != 0 ?
              mQuery.getString() :
              "<REDACTED>");
    }
    if (mFragment != null && !TextUtils.isEmpty(mFragment.getString())) {
      builder.append('#').append(
          (flags & 8) != 0 ?
              mFragment.getString() :
              "<REDACTED>");
    }
    return builder.toString();
  }
}
