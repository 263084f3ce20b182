// Stand-in for the vendor URI parser's authority exception: carries the authority read up to the failure.
package com.facebook.secure.uriparser;

public class ValidatingUriAuthorityException extends Exception {
  private final ValidatingUriAuthority mAuthority;

  public ValidatingUriAuthorityException(
      String message, Throwable cause, ValidatingUriAuthority authority) {
    super(message, cause);
    mAuthority = authority;
  }

  public ValidatingUriAuthority getAuthority() {
    return mAuthority;
  }
}
