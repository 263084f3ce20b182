// Stand-in for the vendor URI parser's exception: carries the ValidatingUri read up to the failure.
package com.facebook.secure.uriparser;

public class ValidatingUriException extends Exception {
  private final ValidatingUri mUri;

  public ValidatingUriException(String message, ValidatingUri uri) {
    super(message);
    mUri = uri;
  }

  public ValidatingUriException(String message, Throwable cause, ValidatingUri uri) {
    super(message, cause);
    mUri = uri;
  }

  /** The parts of the uri read before parsing failed. */
  public ValidatingUri getUri() {
    return mUri;
  }
}
