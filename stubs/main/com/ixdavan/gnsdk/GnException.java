package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's exception type, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnException extends Exception {
  public GnException(String message) {
    super(message);
  }
}
