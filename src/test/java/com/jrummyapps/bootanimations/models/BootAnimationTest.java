/*
 * Checks how BootAnimation.from and BootAnimationDesc.parse read zips built by TestZips. It covers
 * the facts read from a valid animation, the desc's parse-and-serialize round trip, and the
 * rejection of zips that are not boot animations. After every read, isOpen scans the process's
 * file descriptors to prove the zip was closed, on both success and failure. That check depends on
 * the Linux /proc layout.
 */
package com.jrummyapps.bootanimations.models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.exceptions.WrappedException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class BootAnimationTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void readsTheFactsOfABootAnimationZip() throws Exception {
    // The file name contains a space, and the animation's name must keep it exactly.
    File zip = TestZips.bootAnimation(new File(tmp.getRoot(), "my animation.zip"));

    BootAnimation animation = BootAnimation.from(new LocalFile(zip));

    // The md5 is computed independently over the whole file. BigInteger with signum 1 treats the
    // digest as unsigned, and %032x zero-pads, so a digest starting with byte 0x0a gives "0a…"
    // rather than "a…".
    String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath()))));
    assertEquals(md5, animation.md5);
    assertEquals("my animation.zip", animation.name);
    assertEquals(zip.length(), animation.size.longValue());
    assertEquals(4, animation.imageCount.intValue());
    assertEquals(48, animation.width.intValue());
    assertEquals(80, animation.height.intValue());
    // The actual size 60x90 is expected to differ from the 48x80 that the desc declares, so the
    // two pairs come from different sources.
    assertEquals(60, animation.actualWidth.intValue());
    assertEquals(90, animation.actualHeight.intValue());
    assertEquals(24, animation.fps.intValue());
    // The desc's color "#112233" is expected back with a full alpha byte added.
    assertEquals("#ff112233", animation.backgroundColor);
    assertEquals("png", animation.imageSuffix);
    assertFalse(animation.hasSound);
    assertTrue(animation.isLocal());
    // The thumbnail is addressed as "zipentry:<absolute zip path>:<entry>", here the second frame
    // of part1.
    assertEquals("zipentry:" + zip.getAbsolutePath() + ":part1/00001.png", animation.getThumbnailUrl());
    assertFalse(isOpen(zip));
  }

  /** Whether this process holds the file open (Linux lists its descriptors in /proc/self/fd). */
  private static boolean isOpen(File file) throws IOException {
    // Each entry in /proc/self/fd is a symlink to an open file. Comparing against toRealPath lets
    // a temporary path that runs through symlinks still match.
    try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
      for (Path fd : fds) {
        // A descriptor can close between listing and reading its link, such as the directory
        // stream's own; that error is ignored and the scan goes on.
        try {
          if (Files.readSymbolicLink(fd).equals(file.toPath().toRealPath())) {
            return true;
          }
        } catch (IOException closedMeanwhile) {
        }
      }
    }
    return false;
  }

  @Test public void descParsesAndSerializesTheSameZip() throws Exception {
    File zip = TestZips.bootAnimation(tmp.newFile("a.zip"));

    BootAnimationDesc desc = BootAnimationDesc.parse(new ZipFile(zip));

    // part0 plays once and carries the color; part1 has repeat 0, which in the desc format means
    // it loops until boot finishes.
    assertEquals(2, desc.parts.length);
    assertEquals('p', desc.parts[0].type);
    assertEquals(1, desc.parts[0].repeat);
    assertEquals("#112233", desc.parts[0].color);
    assertEquals(Arrays.asList("part0/00000.png", "part0/00001.png"), desc.parts[0].files);
    assertEquals(0, desc.parts[1].repeat);
    // Serializing rebuilds the header and one line per part, writing the color only for the part
    // that had one.
    assertEquals("48 80 24\np 1 0 part0 #112233\np 0 0 part1\n", desc.serialize());
  }

  @Test public void refusesZipsThatAreNoBootAnimation() throws Exception {
    // noFrames has a desc but its part holds only a text file; noDesc has a frame but no desc
    // (null).
    File noFrames = TestZips.zip(tmp.newFile("noframes.zip"), "48 80 24\np 0 0 part0\n",
        "part0/readme.txt", "hello".getBytes());
    File noDesc = TestZips.zip(tmp.newFile("nodesc.zip"), null, "part0/00000.png", TestZips.png(4, 4, 1));
    for (File zip : new File[] {noFrames, noDesc}) {
      // Both must fail with WrappedException, and the isOpen check after each shows the failure
      // path also closes the zip.
      try {
        BootAnimation.from(new LocalFile(zip));
        fail(zip.getName() + " was accepted");
      } catch (WrappedException expected) {
      }
      assertFalse(isOpen(zip));
    }
  }
}
