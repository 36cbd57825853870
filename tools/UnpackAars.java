/*
 * Unpacks each AAR of a directory, in file-name order, into one shared class tree and a
 * per-library resource tree, and records each library in libraries.txt for the resource build
 * tool. libraries.txt is written only after every AAR has been handled, so its modification time
 * also serves as the stamp for the up-to-date check at the start. Jars pass through unpackJar,
 * which merges classes across libraries, and each extracted res/ goes through fixResources so that
 * aapt 1 accepts it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build tool: turns the AARs copied by maven-dependency-plugin into what a JVM build can use.
 *
 * <p>Usage: UnpackAars AAR_DIR CLASSES_DIR RES_DIR
 *
 * <ul>
 *   <li>each AAR's classes.jar and libs/*.jar are written into CLASSES_DIR (the first copy of a
 *       class wins; colliding META-INF/*.kotlin_module files are renamed; META-INF/services
 *       files are joined);
 *   <li>each AAR's res/, R.txt, AndroidManifest.xml and assets/ go to RES_DIR/NAME/, with the
 *       resource forms that Debian's aapt 1 rejects rewritten into forms it takes;
 *   <li>RES_DIR/libraries.txt lists NAME, the library's package and whether it has res/, one
 *       per line, in the order of the AAR names.
 * </ul>
 */
public class UnpackAars {

  public static void main(String[] args) throws IOException {
    Path aars = Paths.get(args[0]);
    Path classes = Paths.get(args[1]);
    Path res = Paths.get(args[2]);
    Files.createDirectories(classes);
    Files.createDirectories(res);
    List<Path> files;
    try (Stream<Path> s = Files.list(aars)) {
      // Sorting fixes the line order of libraries.txt and decides which library's copy of a
      // duplicated class wins.
      files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    Path stamp = res.resolve("libraries.txt");
    // The run is skipped only when the stamp exists, CLASSES_DIR has META-INF and no AAR is newer
    // than the stamp; with no AARs at all, an existing stamp counts as fresh.
    if (Files.exists(stamp) && Files.exists(classes.resolve("META-INF"))) {
      long done = Files.getLastModifiedTime(stamp).toMillis();
      boolean fresh = true;
      for (Path aar : files) {
        fresh &= Files.getLastModifiedTime(aar).toMillis() <= done;
      }
      if (fresh) {
        return;
      }
    }
    List<Path> stale;
    try (Stream<Path> s = Files.walk(classes)) {
      // The whole class tree is rebuilt because first-copy-wins needs an empty start; in reverse
      // path order every child precedes its parent, so each directory is empty when it is deleted,
      // and the classes root itself stays.
      stale = s.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
    }
    for (Path p : stale) {
      if (!p.equals(classes)) {
        Files.delete(p);
      }
    }
    StringBuilder listing = new StringBuilder();
    for (Path aar : files) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path out = res.resolve(name);
      String pkg = "";
      boolean hasRes = false;
      try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
          String n = e.getName();
          if (e.isDirectory()) {
            continue;
          }
          // readAllBytes on the ZipInputStream returns only the current entry's bytes.
          byte[] data = zip.readAllBytes();
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            // NAME is passed as owner so that a clashing Kotlin module file from this library can
            // be renamed after it.
            unpackJar(data, classes, name);
          } else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("R.txt")
              || n.equals("AndroidManifest.xml")) {
            hasRes |= n.startsWith("res/");
            write(out.resolve(n), data);
            if (n.equals("AndroidManifest.xml")) {
              Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                  .matcher(new String(data, StandardCharsets.UTF_8));
              // A manifest without a package attribute leaves pkg empty, which makes the listing
              // line "NAME  true" with an empty middle field.
              pkg = m.find() ? m.group(1) : "";
            }
          }
        }
      }
      if (hasRes) {
        // fixResources runs only after the whole AAR is extracted, because it reads all of res/ at
        // once to match macros and ids across files.
        fixResources(out.resolve("res"));
      }
      listing.append(name).append(' ').append(pkg).append(' ').append(hasRes).append('\n');
    }
    Files.write(res.resolve("libraries.txt"), listing.toString().getBytes(StandardCharsets.UTF_8));
  }

  static void unpackJar(byte[] jar, Path classes, String owner) throws IOException {
    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
      for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
        String n = e.getName();
        // Jar manifests, signature files (which describe one jar's entries, not the merged tree),
        // module-info.class and multi-release copies under META-INF/versions/ are left out.
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")
            || n.equals("module-info.class") || n.startsWith("META-INF/versions/")) {
          continue;
        }
        byte[] data = zip.readAllBytes();
        Path target = classes.resolve(n);
        if (n.startsWith("META-INF/services/")) {
          if (Files.exists(target)) {
            String have = new String(Files.readAllBytes(target), StandardCharsets.UTF_8);
            String add = new String(data, StandardCharsets.UTF_8);
            // Service files list one provider per line, so a later copy is appended after a
            // newline and the providers of every jar are kept.
            data = (have + (have.endsWith("\n") ? "" : "\n") + add).getBytes(StandardCharsets.UTF_8);
          }
          write(target, data);
        } else if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module") && Files.exists(target)) {
          // A second kotlin_module with a name already taken is written as META-INF/OWNER_name, so
          // both module files survive; the first keeps its own name.
          write(classes.resolve("META-INF/" + owner + "_" + target.getFileName()), data);
        } else if (!Files.exists(target)) {
          // Any other path already written by an earlier jar is kept, so the first copy of a class
          // wins.
          write(target, data);
        }
      }
    }
  }

  static void write(Path target, byte[] data) throws IOException {
    Files.createDirectories(target.getParent());
    Files.write(target, data);
  }

  /**
   * Matches both <id name="x"/> and <id name="x"></id>, rewritten below as <item type="id"
   * name="x"/>.
   */
  static final Pattern ID_ELEMENT = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * A format on an android: attr declaration is removed, leaving a plain reference to the
   * framework attribute; the next pattern handles format written before name.
   */
  static final Pattern ANDROID_ATTR_FORMAT =
      Pattern.compile("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
  static final Pattern FORMAT_ANDROID_ATTR =
      Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")");
  /**
   * Group 2 is the macro's text; trailing whitespace is part of the match so that removing the
   * element leaves no blank line.
   */
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>\\s*");
  /**
   * A dimen ending in %, such as 50%, is rewritten below as a fraction item.
   */
  static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>");
  static final Pattern ID_USE = Pattern.compile("@(\\+?)id/([A-Za-z0-9_.]+)");
  static final Pattern ID_DECLARED = Pattern.compile(
      "<item\\s+(?:type=\"id\"\\s+name=\"([^\"]+)\"|name=\"([^\"]+)\"\\s+type=\"id\")");

  /** Rewrites what aapt 1 rejects: id elements, macros, formats on android: attrs, % dimens, ids used before they are made. */
  static void fixResources(Path res) throws IOException {
    List<Path> xml;
    try (Stream<Path> s = Files.walk(res)) {
      xml = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
    }
    // Macros are collected from every file first, since one may be declared in one file and used
    // in another.
    Map<String, String> macros = new LinkedHashMap<>();
    Map<Path, String> texts = new LinkedHashMap<>();
    for (Path p : xml) {
      String t = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
      Matcher m = MACRO.matcher(t);
      while (m.find()) {
        macros.put(m.group(1), m.group(2).trim());
      }
      texts.put(p, t);
    }
    TreeSet<String> used = new TreeSet<>();
    TreeSet<String> declared = new TreeSet<>();
    for (Map.Entry<Path, String> e : texts.entrySet()) {
      String t = e.getValue();
      String before = t;
      t = MACRO.matcher(t).replaceAll("");
      // Up to four rounds resolve macros whose values name other macros; a name is replaced only
      // where < or " follows it, so key "foo" never touches "@macro/foobar".
      for (int round = 0; round < 4 && t.contains("@macro/"); round++) {
        for (Map.Entry<String, String> m : macros.entrySet()) {
          t = t.replace("@macro/" + m.getKey() + "<", m.getValue() + "<")
              .replace("@macro/" + m.getKey() + "\"", m.getValue() + "\"");
        }
      }
      // <id> elements are converted before the ID_DECLARED scan below, so their ids count as
      // declared.
      t = ID_ELEMENT.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
      t = ANDROID_ATTR_FORMAT.matcher(t).replaceAll("$1");
      t = FORMAT_ANDROID_ATTR.matcher(t).replaceAll("<attr $1");
      t = PERCENT_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      Matcher u = ID_USE.matcher(t);
      while (u.find()) {
        if (u.group(1).isEmpty()) {
          used.add(u.group(2));
        }
      }
      Matcher d = ID_DECLARED.matcher(t);
      while (d.find()) {
        declared.add(d.group(1) != null ? d.group(1) : d.group(2));
      }
      // Only files whose text changed are written back.
      if (!t.equals(before)) {
        Files.write(e.getKey(), t.getBytes(StandardCharsets.UTF_8));
      }
    }
    // An id referenced with @id/ that no values item declares, e.g. @id/title used in a layout
    // with no matching item, gets <item type="id" name="title"/> in an extra values file.
    used.removeAll(declared);
    if (!used.isEmpty()) {
      StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String id : used) {
        b.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
      }
      b.append("</resources>\n");
      write(res.resolve("values/zz_aapt1_ids.xml"), b.toString().getBytes(StandardCharsets.UTF_8));
    }
  }
}
