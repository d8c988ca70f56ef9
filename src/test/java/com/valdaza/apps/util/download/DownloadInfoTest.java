/*
 * Runs under Robolectric so that DownloadInfo's Android dependencies work on the JVM, and checks
 * two things: that its equality depends on its fourth constructor argument, and what extractHost
 * returns.
 */
package com.valdaza.apps.util.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadInfoTest {

  @Test public void anEtagTellsDownloadsApartAndAnyUrlGivesItsHost() {
    // Only the fourth argument differs here, null against "v2", and that alone must make the two
    // unequal.
    assertNotEquals(new DownloadInfo("a.zip", "http://files.example/a.zip", "application/zip", null),
        new DownloadInfo("a.zip", "http://files.example/a.zip", "application/zip", "v2"));
    assertEquals("www.files.example", DownloadInfo.extractHost("https://files.example/a.zip"));
    assertEquals("www.files.example", DownloadInfo.extractHost("http://files.example"));
  }
}
