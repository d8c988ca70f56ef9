/*
 * Stand-in for the Ivory SDK's platform helper (not served here): the called member only. There is
 * no consent form to show, so consent completes at once.
 */
package com.torverel.ivorysdk.core;

public final class PlatformHelper {

  public static final PlatformHelper Instance = new PlatformHelper();

  private PlatformHelper() {
  }

  public void StartGDPRConsentProcess(Runnable onComplete) {
    onComplete.run();
  }
}
