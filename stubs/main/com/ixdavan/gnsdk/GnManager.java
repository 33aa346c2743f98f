package com.ixdavan.gnsdk;

import android.content.Context;

/**
 * Stand-in for the licensed vendor SDK's manager, which checks the application's licence when it
 * is created. The SDK and its licence service cannot be had, so this stand-in always refuses the
 * licence.
 */
public class GnManager {
  public GnManager(Context context, String license, int licenseInputMode) throws GnException {
    throw new GnException("licence refused: the licensed SDK is not available");
  }
}
