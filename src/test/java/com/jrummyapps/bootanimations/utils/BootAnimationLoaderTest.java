/*
 * Tests BootAnimationLoader against the catalogue server rule, whose catalogue is computed from
 * the zips placed in its root. The first test starts a load and catches the LoadResult event on a
 * registered EventBus receiver while idling the main looper. It then checks each entry's md5, size
 * and desc fields, the cached list, and that the zip URL serves the same bytes. The second test
 * replaces the server with a socket that closes every connection and checks that doInBackground
 * returns null after its retries.
 */
package com.jrummyapps.bootanimations.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jrummyapps.bootanimations.CatalogServerRule;
import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.models.BootAnimation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import lib.core.android.util.HttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class BootAnimationLoaderTest {

  @Rule public CatalogServerRule server = new CatalogServerRule();

  public static class Receiver {
    /**
     * Written by event delivery and read by the polling loop, which can run on different threads.
     */
    volatile BootAnimationLoader.LoadResult result;

    @Subscribe public void onLoaded(BootAnimationLoader.LoadResult result) {
      this.result = result;
    }
  }

  private static String md5(byte[] bytes) throws Exception {
    // Sign 1 keeps the digest positive, and %032x pads with leading zeros to a full 32 hex digits.
    return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
  }

  @Test public void loadsTheCatalogueTheServerComputesFromItsZips() throws Exception {
    File first = TestZips.bootAnimation(new File(server.getRoot(), "first.zip"));
    File second = TestZips.zip(new File(server.getRoot(), "second.zip"), "100 200 30\np 0 0 a\n",
        "a/00000.png", TestZips.png(40, 50, 5));
    Receiver receiver = new Receiver();
    EventBus.getDefault().register(receiver);
    try {
      BootAnimationLoader.load();
      // Polls every 50 ms for up to 20 seconds, idling the main looper each time so that a result
      // posted there gets delivered.
      for (long end = System.currentTimeMillis() + 20000; receiver.result == null && System.currentTimeMillis() < end; ) {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
      }
    } finally {
      // Unregistered in finally, so the default bus never keeps this receiver after a failure.
      EventBus.getDefault().unregister(receiver);
    }

    ArrayList<BootAnimation> animations = receiver.result.animations;
    // The entries come back as first, then second.
    assertEquals(2, animations.size());
    assertEquals(animations, BootAnimationLoader.getCachedAnimations());
    BootAnimation a = animations.get(0);
    BootAnimation b = animations.get(1);
    assertEquals(md5(Files.readAllBytes(first.toPath())), a.md5);
    assertEquals(first.length(), a.size.longValue());
    assertEquals(24, a.fps.intValue());
    assertEquals(4, a.imageCount.intValue());
    assertEquals(60, a.actualWidth.intValue());
    assertEquals("#ff112233", a.backgroundColor);
    assertEquals(md5(Files.readAllBytes(second.toPath())), b.md5);
    assertEquals(second.length(), b.size.longValue());
    assertEquals(30, b.fps.intValue());
    // second's desc.txt declares 100 by 200 at 30 fps while its frame is 40 by 50, so fps and
    // height come from desc.txt, not from the image.
    assertEquals(200, b.height.intValue());

    // Downloads through the app's HttpClient and checks that the served bytes hash to the
    // catalogue md5.
    try (Response response = HttpClient.execute(new Request.Builder().url(a.getZipUrl()).build())) {
      assertEquals(a.md5, md5(response.body().bytes()));
    }
  }

  @Test public void returnsNullAfterItsRetriesWhenTheServerIsDown() throws Exception {
    server.stop();
    // In the server's place, a port that hangs up on every connection and counts them.
    AtomicInteger tries = new AtomicInteger();
    // Takes loopback port 443 in the stopped server's place, with a backlog of 50.
    try (ServerSocket down = new ServerSocket(443, 50, InetAddress.getLoopbackAddress())) {
      Thread accept = new Thread(() -> {
        try {
          while (true) {
            Socket socket = down.accept();
            tries.incrementAndGet();
            socket.close();
          }
        } catch (Exception closed) {
          // the test is over
        }
      });
      accept.start();

      // A retry count of 2 means a first try plus two retries, which is why the socket counts 3
      // connections.
      assertNull(new BootAnimationLoader().setRetryCount(2).doInBackground());
      assertEquals(3, tries.get());
    }
  }
}
