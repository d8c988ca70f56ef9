/*
 * Reads the desc.txt of a boot animation zip: the first line gives width, height and fps, and each
 * later line with at least four fields becomes a Part. Once the text is read, each part collects
 * the sorted names of the zip entries under its directory. serialize writes the header and the
 * parts back in the same text form.
 */
package com.jrummyapps.bootanimations.models;

import android.graphics.Color;

import com.jrummyapps.bootanimations.exceptions.WrappedException;

import core.ext.android.utils.IoUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Parsed contents of the desc.txt file of a boot animation zip. */
public class BootAnimationDesc {

  public int width;
  public int height;
  public int fps;
  public Part[] parts;


  /**
   * Any failure while reading or parsing desc.txt, such as a short first line or a field that is
   * not a number, is thrown as a WrappedException. Frames are gathered only after the text has
   * been fully read.
   */
  public static BootAnimationDesc parse(ZipFile zipFile) throws WrappedException {
    BootAnimationDesc desc = new BootAnimationDesc();
    BufferedReader reader = null;
    try {
      ZipEntry zipEntry = zipFile.getEntry("desc.txt");
      InputStream is = zipFile.getInputStream(zipEntry);

      reader = new BufferedReader(new InputStreamReader(is));
      String line;
      String[] parts = reader.readLine().split("\\s+");
      desc.width = Integer.parseInt(parts[0]);
      desc.height = Integer.parseInt(parts[1]);
      desc.fps = Integer.parseInt(parts[2]);

      List<Part> drawParts = new LinkedList<>();
      while ((line = reader.readLine()) != null) {
        parts = line.split("\\s+");
        if (parts.length < 4) {
          continue;
        }

        Part part = new Part();
        // For example the line p 1 0 part0 gives type p, repeat 1, pause 0, directory part0 and no
        // color; a fifth field becomes the color.
        part.type = parts[0].charAt(0);
        part.repeat = Integer.parseInt(parts[1]);
        part.pause = Integer.parseInt(parts[2]);
        part.directory = parts[3];
        part.color = parts.length >= 5 ? parts[4] : null;
        drawParts.add(part);
      }
      desc.parts = drawParts.toArray(new Part[drawParts.size()]);
      reader.close();

    } catch (Exception e) {
      throw new WrappedException("Error parsing desc.txt", e);
    } finally {
      IoUtils.closeQuietly(reader);
    }

    // obtain all the frames for each part
    for (Part part : desc.parts) {
      Enumeration<? extends ZipEntry> entries = zipFile.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        // Matching goes by name prefix: directory entries are skipped, and every file whose name
        // starts with the directory string joins the part. Sorting then puts the frames in name
        // order, e.g. 00001.png before 00002.png.
        if (!entry.isDirectory() && entry.getName().startsWith(part.directory)) {
          part.files.add(entry.getName());
        }
      }
      Collections.sort(part.files);
    }
    return desc;
  }

  public String getBackgroundColorHex() {
    try {
      // Only the first part's color counts; e.g. #FF0000 parses to 0xFFFF0000 and comes out as
      // #ffff0000. A missing or unparseable color gives #ff000000.
      if (parts != null && parts.length > 0 && parts[0].color != null) {
        return "#" + Integer.toHexString(Color.parseColor(parts[0].color));
      }
    } catch (Exception e) {
      // Ignore
    }
    return "#" + Integer.toHexString(Color.BLACK);
  }

  public String serialize() {
    StringBuilder s = new StringBuilder();
    // Fields are separated by single spaces and the text ends with a newline, e.g. 480 800 30,
    // then p 1 0 part0 on the next line; the files list is not written.
    s.append(width).append(' ').append(height).append(' ').append(fps);

    for (Part p : parts) {
      s.append('\n');
      s.append(p.type).append(' ').append(p.repeat).append(' ').append(p.pause).append(' ').append(p.directory);

      if (p.color != null) {
        s.append(' ').append(p.color);
      }
    }
    s.append('\n');

    return s.toString();
  }

  public static class Part {

    public char           type;
    public String         color;
    public int            repeat;
    public int            pause;
    public String         directory;
    /**
     * parse fills this from the zip entries, not from desc.txt.
     */
    public final List<String> files = new ArrayList<>();
  }

}
