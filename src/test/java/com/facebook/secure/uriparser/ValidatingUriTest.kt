/*
 * Checks ValidatingUri parsing: decoding of each part, redacted and full toString, and rebuilding
 * into a platform Uri. It also checks that invalid input throws a ValidatingUriException carrying
 * the parts read before the error, and which IPv6, IPvFuture, name hosts and ports are accepted or
 * rejected. Robolectric supplies the platform Uri that buildUpon builds.
 */
package com.facebook.secure.uriparser

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidatingUriTest {

  @Test
  fun parsesPartsDecodesAndRebuilds() {
    // Every part carries an escape or edge case: encoded user info, an encoded '/' inside a
    // segment, an empty segment, an encoded query value and an encoded fragment.
    val raw = "https://us%20er:pw@example.com:8443/a/b%2Fc//d?x=1&y=%41#fr%20ag"
    val uri = ValidatingUri.parse(raw)
    assertEquals("https", uri.scheme)
    assertEquals("us%20er:pw", uri.encodedUserInfo)
    assertEquals("us er:pw", uri.userInfo)
    assertEquals("example.com", uri.host)
    assertEquals(8443, uri.port)
    assertEquals("/a/b/c//d", uri.path)
    // The encoded '/' stays inside one segment, and the empty segment from "//" is not listed.
    assertEquals(listOf("a", "b/c", "d"), uri.pathSegments)
    assertEquals("d", uri.lastPathSegment)
    assertEquals("x=1&y=A", uri.query)
    assertEquals("fr ag", uri.fragment)
    assertTrue(uri.isHierarchical)
    // User info, query and fragment are redacted unless flag bits 1, 4 and 8 are set.
    assertEquals("https://<REDACTED>@example.com:8443/a/b%2Fc//d?<REDACTED>#<REDACTED>", uri.toString())
    // Flags 13 = 1 + 4 + 8, so nothing is redacted and the raw input comes back unchanged.
    assertEquals(raw, uri.toString(13))

    val android = uri.buildUpon().build()
    // The rebuilt Uri keeps the original encoding but decodes user info the same way.
    assertEquals(raw, android.toString())
    assertEquals("example.com", android.host)
    assertEquals(8443, android.port)
    assertEquals("us er:pw", android.userInfo)

    // No scheme, no authority, no port.
    val relative = ValidatingUri.parse("a/b:c")
    assertTrue(relative.isRelative)
    assertNull(relative.host)
    assertEquals(ValidatingUri.DEFAULT_PORT, relative.port)

    // An opaque uri is rebuilt from its scheme specific part.
    val mail = ValidatingUri.parse("mailto:a@b.c")
    assertFalse(mail.isHierarchical)
    val mailUri = mail.buildUpon().build()
    assertTrue(mailUri.isOpaque)
    assertEquals("a@b.c", mailUri.schemeSpecificPart)
  }

  /**
   * Returns the partial uri carried by the exception. The throw after fail() satisfies the
   * non-Unit return type, because the compiler does not know fail never returns.
   */
  private fun partial(raw: String): ValidatingUri {
    try {
      ValidatingUri.parse(raw)
    } catch (e: ValidatingUriException) {
      return e.uri
    }
    fail("no exception for $raw")
    throw AssertionError()
  }

  @Test
  fun invalidUrisThrowWithPartsReadSoFar() {
    assertNull(partial("").scheme)
    // The scheme is kept even when it is the invalid part.
    assertEquals("1http", partial("1http://h/p").scheme)
    assertEquals("", partial(":x").scheme)

    // Authority: the user info read before an invalid host is kept.
    partial("http://u%41@h%zz/p").let {
      assertEquals("http", it.scheme)
      assertEquals("uA", it.userInfo)
      assertNull(it.host)
      assertEquals("", it.path)
    }
    // A space in the host and a second '@' both leave no host.
    assertNull(partial("http://ho st/").host)
    assertNull(partial("http://h@x@y/").host)

    // Path: truncated or non-hex percent escapes, illegal characters, a leading "//".
    for (raw in listOf("http://h/a%4", "http://h/a%4g", "http://h/a%", "http://h/a b", "http://h//x")) {
      partial(raw).let {
        assertEquals(raw, "h", it.host)
        assertEquals(raw, "", it.path)
      }
    }
    // Query and fragment: the path before them is kept.
    for (raw in listOf("http://h/p?q=<", "http://h/p?q=%G0", "http://h/p#a#b")) {
      partial(raw).let {
        assertEquals(raw, "/p", it.path)
        assertNull(raw, it.query)
        assertNull(raw, it.fragment)
      }
    }
  }

  @Test
  fun authorityHostsAndPorts() {
    ValidatingUri.parse("http://[::1]:8080/x").let {
      assertEquals("[::1]", it.host)
      assertEquals(8080, it.port)
    }
    // Accepted hosts: an IPv6 literal, an IPv4-mapped address, a compressed address, an IPvFuture
    // form and a name using '-', '.', '_' and '~'.
    for (host in listOf("[1:2:3:4:5:6:7:8]", "[::ffff:10.0.0.1]", "[fe80::]", "[v1.fe:80]", "ex-1.a_b~")) {
      assertEquals(host, ValidatingUri.parse("http://$host/").host)
    }
    // An empty port counts as none; user info may hold ':'.
    ValidatingUri.parse("http://a:b@h:/").let {
      assertEquals(ValidatingUri.DEFAULT_PORT, it.port)
      assertEquals("a:b", it.userInfo)
      assertEquals("h", it.host)
    }
    // 65535 is the highest accepted port; "h:65536" below is rejected.
    assertEquals(65535, ValidatingUri.parse("http://h:65535").port)

    for (authority in listOf(
        "[1::2::3]", "[1:2:3:4:5:6:7]", "[1:2:3:4:5:6:7:8:9]", "[12345::]", "[::1.2.3.256]",
        "[::01.2.3.4]", "[1.2.3.4::]", "[v.x]", "[::1", "[::1]x", "h:8x", "h:65536", "h:1:2")) {
      partial("http://$authority/p").let {
        // Bracketed hosts must come back null. A plain name such as "h" in "h:8x" may be kept, but
        // the port always stays at the default.
        assertNull(authority, it.host?.takeIf { h -> h.startsWith("[") })
        assertEquals(authority, ValidatingUri.DEFAULT_PORT, it.port)
      }
    }
  }
}
