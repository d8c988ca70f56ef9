/*
 * Part of the catalogue server stand-in (see CatalogServer): writes a few small sample boot
 * animation zips for runs. Run with make-samples.sh.
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** Writes sample boot animation zips: a ball moving over a coloured background. */
public class SampleZips {

  public static void main(String[] args) throws IOException {
    File dir = new File(args.length > 0 ? args[0] : "target/server/zips");
    dir.mkdirs();
    write(new File(dir, "Red Ball.zip"), 320, 480, 10, "png", 0x331111, Color.RED, "Minimal", "red,ball", 12);
    write(new File(dir, "Blue Ball.zip"), 480, 800, 15, "jpg", 0x111133, Color.CYAN, "Abstract", "blue,ball", 40);
    write(new File(dir, "Green Ball.zip"), 240, 320, 24, "png", 0x113311, Color.GREEN, "Nature", "green", 3);
    System.out.println("Wrote samples to " + dir);
  }

  private static void write(File file, int width, int height, int fps, String suffix, int background,
      Color ball, String category, String tags, int downloads) throws IOException {
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
      String color = String.format(Locale.ENGLISH, "#%06x", background);
      zip.putNextEntry(new ZipEntry("desc.txt"));
      zip.write((width + " " + height + " " + fps + "\np 1 0 part0 " + color + "\np 0 0 part1\n")
          .getBytes(StandardCharsets.UTF_8));
      for (int part = 0; part < 2; part++) {
        for (int i = 0; i < 8; i++) {
          BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
          Graphics2D g = image.createGraphics();
          g.setColor(new Color(background));
          g.fillRect(0, 0, width, height);
          g.setColor(ball);
          int size = width / 4;
          int x = (width - size) * i / 7;
          int y = part == 0 ? (height - size) * i / 7 : (height - size) / 2;
          g.fillOval(x, y, size, size);
          g.dispose();
          ByteArrayOutputStream bytes = new ByteArrayOutputStream();
          ImageIO.write(image, suffix, bytes);
          zip.putNextEntry(new ZipEntry(String.format(Locale.ENGLISH, "part%d/%05d.%s", part, i, suffix)));
          zip.write(bytes.toByteArray());
        }
      }
    }
    try (Writer props = new java.io.OutputStreamWriter(
        new FileOutputStream(file.getPath() + ".properties"), StandardCharsets.UTF_8)) {
      props.write("category=" + category + "\ntags=" + tags + "\ndownload_count=" + downloads + "\n");
    }
  }
}
