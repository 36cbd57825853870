/*
 * Builds one resource package from an app and its unpacked libraries in three stages. First it
 * scans every resource XML for framework names that the reference framework-res.apk lacks and
 * defines those in a stub package at android-all's ids. Then it runs aapt once with the framework
 * and the stub as includes. Last, it uses aapt's R.txt as the id table from which each remaining
 * library package gets its own R.java in the same r-gen tree. The stub must be built before the
 * main aapt call, because that call passes the stub APK with -I.
 */
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Build tool: compiles the app's resources with those of its libraries into one resource APK with
 * Debian's aapt 1, and writes the R classes.
 *
 * <p>Usage: Resources AAPT FRAMEWORK_RES ANDROID_ALL_JAR MANIFEST APP_RES APP_ASSETS AAR_RES OUT
 * EXTRA_PACKAGES
 *
 * <ol>
 *   <li>Framework names that the libraries use and that Debian's framework-res.apk (API 29) lacks
 *       (android:lStar, @android:color/system_*, ...) go into a small package named android, at the
 *       ids that android-all's android.R gives them, built with aapt -x: OUT/android-extra.apk, a
 *       second -I.
 *   <li>aapt packages the manifest, APP_RES (first, so it wins) and each library's res/ into
 *       OUT/resources.ap_, writes R for the app's package and for EXTRA_PACKAGES (colon-separated)
 *       to OUT/r-gen, and its symbols to OUT/R.txt. Assets of the app and libraries are merged into
 *       OUT/assets.
 *   <li>Each library package gets an R class with the names of its own R.txt and the ids that
 *       aapt gave them.
 * </ol>
 */
public class Resources {

  public static void main(String[] args) throws Exception {
    String aapt = args[0];
    Path framework = Paths.get(args[1]);
    Path androidAll = Paths.get(args[2]);
    Path manifest = Paths.get(args[3]);
    Path appRes = Paths.get(args[4]);
    Path appAssets = Paths.get(args[5]);
    Path aarRes = Paths.get(args[6]);
    Path out = Paths.get(args[7]);
    // Without a ninth argument the empty string splits to a lone empty entry in the written set,
    // which matches no library because libraries with an empty package are skipped first.
    String extraPackages = args.length > 8 ? args[8] : "";
    Files.createDirectories(out);

    List<String[]> libraries = new ArrayList<>();
    // Each line is NAME PACKAGE HASRES with single spaces; a library without a package gives "name
    // true", which split(" ") still turns into three fields with an empty middle one, while blank
    // or malformed lines are dropped.
    for (String line : Files.readAllLines(aarRes.resolve("libraries.txt"))) {
      String[] f = line.trim().split(" ");
      if (f.length == 3) {
        libraries.add(f);
      }
    }
    List<Path> resDirs = new ArrayList<>();
    if (Files.isDirectory(appRes)) {
      resDirs.add(appRes);
    }
    for (String[] lib : libraries) {
      // The pre-AndroidX support libraries (brought by material-dialogs) define the same attributes
      // as AndroidX in older forms: their resources stay out, their R comes from their R.txt.
      if (lib[2].equals("true") && !lib[0].startsWith("com.android.support.")) {
        resDirs.add(aarRes.resolve(lib[0]).resolve("res"));
      }
    }

    Path extra = buildAndroidExtra(aapt, framework, androidAll, resDirs, out);

    Path assets = out.resolve("assets");
    // The assets directory is emptied first because copyTree never replaces an existing file, so
    // files left from an earlier run would otherwise shadow changed ones.
    deleteTree(assets);
    Files.createDirectories(assets);
    // App assets go in before any library's, and libraries follow libraries.txt order, so for a
    // path present in several sources the first copy is kept; assets come from every listed
    // library, including those whose res/ was left out.
    copyTree(appAssets, assets);
    for (String[] lib : libraries) {
      copyTree(aarRes.resolve(lib[0]).resolve("assets"), assets);
    }

    Path gen = out.resolve("r-gen");
    deleteTree(gen);
    Files.createDirectories(gen);
    // -m with -J writes R.java into per-package directories under gen, --output-text-symbols puts
    // R.txt in out, and the stub APK is a second include so its android: names resolve alongside
    // the framework's.
    List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", manifest.toString(), "-F", out.resolve("resources.ap_").toString(),
        "-J", gen.toString(), "-I", framework.toString(), "-I", extra.toString(), "-A", assets.toString(),
        "--output-text-symbols", out.toString()));
    if (!extraPackages.isEmpty()) {
      cmd.add("--extra-packages");
      cmd.add(extraPackages);
    }
    for (Path r : resDirs) {
      cmd.add("-S");
      cmd.add(r.toString());
    }
    run(cmd);

    // Keys join kind, type and name, so the line "int color primary 0x7f050012" is stored under
    // "int color primary" with value "0x7f050012"; a styleable array keeps its whole "{ ... }"
    // text as the value.
    Map<String, String> ids = new LinkedHashMap<>();
    for (String line : Files.readAllLines(out.resolve("R.txt"))) {
      Matcher m = SYMBOL.matcher(line);
      if (m.matches()) {
        ids.put(m.group(1) + " " + m.group(2) + " " + m.group(3), m.group(4));
      }
    }
    // aapt already wrote R for the manifest package and for EXTRA_PACKAGES, so libraries with
    // those packages are skipped below and no second R.java lands on top of aapt's.
    Set<String> written = new HashSet<>(Arrays.asList(extraPackages.split(":")));
    written.add(packageOf(manifest));
    // Sorted maps keep the generated R classes in a stable order; two libraries with the same
    // package fill one shared map and so produce one R class.
    Map<String, TreeMap<String, TreeMap<String, String>>> byPackage = new TreeMap<>();
    for (String[] lib : libraries) {
      Path rtxt = aarRes.resolve(lib[0]).resolve("R.txt");
      if (lib[1].isEmpty() || written.contains(lib[1]) || !Files.exists(rtxt)) {
        continue;
      }
      TreeMap<String, TreeMap<String, String>> types =
          byPackage.computeIfAbsent(lib[1], k -> new TreeMap<>());
      for (String line : Files.readAllLines(rtxt)) {
        Matcher m = SYMBOL.matcher(line);
        if (!m.matches()) {
          continue;
        }
        // Only names found in the merged R.txt with the same kind and type are kept, so a name in
        // a library's R.txt that aapt never assigned, as can happen for the support libraries
        // whose res/ stayed out, is dropped; the stored text is "kind value", e.g. "int
        // 0x7f050012".
        String value = ids.get(m.group(1) + " " + m.group(2) + " " + m.group(3));
        if (value != null) {
          types.computeIfAbsent(m.group(2), k -> new TreeMap<>())
              .put(m.group(3), m.group(1) + " " + value);
        }
      }
    }
    for (Map.Entry<String, TreeMap<String, TreeMap<String, String>>> p : byPackage.entrySet()) {
      writeR(gen, p.getKey(), p.getValue());
    }
  }

  /**
   * Group 1 is the field kind, group 2 the resource type, group 3 the name and group 4 the rest of
   * the line: the id or the array initializer.
   */
  static final Pattern SYMBOL = Pattern.compile("(int|int\\[\\]) (\\w+) (\\w+) (.*)");

  static void writeR(Path gen, String pkg, TreeMap<String, TreeMap<String, String>> types)
      throws IOException {
    StringBuilder b = new StringBuilder("/* Written by the build from the library's R.txt and aapt's ids. */\n");
    b.append("package ").append(pkg).append(";\n\npublic final class R {\n");
    for (Map.Entry<String, TreeMap<String, String>> t : types.entrySet()) {
      b.append("  public static final class ").append(t.getKey()).append(" {\n");
      for (Map.Entry<String, String> f : t.getValue().entrySet()) {
        // Splitting at the first space only keeps an array value such as "{ 0x7f010001, 0x7f010002
        // }" whole; it is then written as "new int[] { 0x7f010001, 0x7f010002 }".
        String[] kv = f.getValue().split(" ", 2);
        String value = kv[1].trim();
        if (kv[0].equals("int[]")) {
          value = "new int[] " + value;
        }
        b.append("    public static ").append(kv[0]).append(' ').append(f.getKey()).append(" = ")
            .append(value).append(";\n");
      }
      b.append("  }\n");
    }
    b.append("}\n");
    // A package such as com.example.lib lands at gen/com/example/lib/R.java, beside the R classes
    // aapt wrote.
    Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(file.getParent());
    Files.write(file, b.toString().getBytes(StandardCharsets.UTF_8));
  }

  static String packageOf(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
        .matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
    // The first package attribute in the manifest text is used; a manifest without one yields the
    // empty string.
    return m.find() ? m.group(1) : "";
  }

  static final Pattern FRAMEWORK_USE = Pattern.compile(
      "(?:\\bandroid:(\\w+)\\s*=|<item\\s+name=\"android:(\\w+)\"|<attr\\s+name=\"android:(\\w+)\""
          + "|\\?android:(?:attr/)?(\\w+)|@android:(\\w+)/(\\w+))");

  /** Builds the package named android that holds the framework names newer than API 29 that the resources use. */
  static Path buildAndroidExtra(String aapt, Path framework, Path androidAll, List<Path> resDirs, Path out)
      throws Exception {
    Set<String> known = new HashSet<>();
    // Stderr is merged into the same stream, and all output is read before waitFor, so the dump
    // cannot stall on a full pipe; each spec line yields one type/name that framework-res.apk
    // already defines.
    Process dump = new ProcessBuilder(aapt, "dump", "resources", framework.toString())
        .redirectErrorStream(true).start();
    Pattern spec = Pattern.compile("\\s*spec resource 0x[0-9a-f]+ android:(\\w+)/(\\w+):.*");
    try (java.io.BufferedReader r = new java.io.BufferedReader(
        new java.io.InputStreamReader(dump.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = spec.matcher(line);
        if (m.matches()) {
          known.add(m.group(1) + "/" + m.group(2));
        }
      }
    }
    dump.waitFor();

    Set<String> used = new TreeSet<>();
    for (Path dir : resDirs) {
      List<Path> xml;
      try (Stream<Path> s = Files.walk(dir)) {
        xml = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
      }
      for (Path p : xml) {
        Matcher m = FRAMEWORK_USE.matcher(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
        while (m.find()) {
          // At most one of the four attribute groups is set; when none is, the match was an
          // @android: reference and groups 5 and 6 hold it, so android:lStar="0.5" gives
          // "attr/lStar".
          String attr = m.group(1) != null ? m.group(1)
              : m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
          if (attr != null) {
            used.add("attr/" + attr);
          } else {
            used.add(m.group(5) + "/" + m.group(6));
          }
        }
      }
    }
    used.removeAll(known);

    Map<String, Integer> newer = new TreeMap<>();
    // A null parent makes the loader read android.R only from the android-all jar, not from this
    // tool's own class path; "attr/lStar" is looked up as field lStar of android.R$attr, and only
    // static int fields are kept, so styleable arrays get no entry.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
      for (String name : used) {
        String[] tn = name.split("/");
        try {
          Field f = loader.loadClass("android.R$" + tn[0]).getField(tn[1]);
          if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
            newer.put(name, f.getInt(null));
          }
        } catch (ClassNotFoundException | NoSuchFieldException e) {
          // Not a framework name at all (a tools: attribute, a typo): aapt will say so if it matters.
        }
      }
    }

    Path dir = out.resolve("android-extra");
    deleteTree(dir);
    Files.createDirectories(dir.resolve("res/values"));
    StringBuilder values = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    // Each name gets a placeholder definition of its type in values.xml and a public entry pinning
    // it to android-all's id; the default branch's continue moves on to the next name, so types
    // other than these six appear in neither file.
    for (Map.Entry<String, Integer> e : newer.entrySet()) {
      String[] tn = e.getKey().split("/");
      switch (tn[0]) {
        case "attr":
          values.append("  <attr name=\"").append(tn[1]).append("\" format=\"reference|color|float|dimension|integer|string|boolean|fraction\"/>\n");
          break;
        case "color":
          values.append("  <color name=\"").append(tn[1]).append("\">#ff000000</color>\n");
          break;
        case "dimen":
          values.append("  <dimen name=\"").append(tn[1]).append("\">0dp</dimen>\n");
          break;
        case "style":
          values.append("  <style name=\"").append(tn[1]).append("\"/>\n");
          break;
        case "string":
          values.append("  <string name=\"").append(tn[1]).append("\"></string>\n");
          break;
        case "id":
          values.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
          break;
        default:
          continue;
      }
      pub.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(tn[1])
          .append("\" id=\"0x").append(Integer.toHexString(e.getValue())).append("\"/>\n");
    }
    values.append("</resources>\n");
    pub.append("</resources>\n");
    Files.write(dir.resolve("res/values/values.xml"), values.toString().getBytes(StandardCharsets.UTF_8));
    Files.write(dir.resolve("res/values/public.xml"), pub.toString().getBytes(StandardCharsets.UTF_8));
    // Naming the package android lets it answer @android: and ?android: references when it is
    // passed as the second -I.
    Files.write(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n"
            .getBytes(StandardCharsets.UTF_8));
    Path apk = out.resolve("android-extra.apk");
    // -x asks aapt for non-application ids, which the framework-range ids fixed in public.xml
    // need.
    run(Arrays.asList(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-I", framework.toString(), "-F", apk.toString()));
    return apk;
  }

  static void run(List<String> cmd) throws Exception {
    // inheritIO sends aapt's output to this tool's console; a nonzero exit throws with at most the
    // first 12 arguments of the command in the message.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) {
      throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, Math.min(cmd.size(), 12))) + " ...");
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    // A missing source directory, as for a library without assets, copies nothing.
    if (!Files.isDirectory(from)) {
      return;
    }
    List<Path> files;
    try (Stream<Path> s = Files.walk(from)) {
      files = s.filter(Files::isRegularFile).collect(Collectors.toList());
    }
    for (Path f : files) {
      Path t = to.resolve(from.relativize(f).toString());
      // An existing target is left as it is, so across several calls into one directory the first
      // file copied to a path is the one kept.
      if (!Files.exists(t)) {
        Files.createDirectories(t.getParent());
        Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) {
      return;
    }
    List<Path> all;
    try (Stream<Path> s = Files.walk(dir)) {
      // Sorting by descending name count puts every entry before its parent, so each directory is
      // already empty when Files.delete, which fails on a non-empty directory, reaches it.
      all = s.sorted((a, b) -> b.getNameCount() - a.getNameCount()).collect(Collectors.toList());
    }
    for (Path p : all) {
      Files.delete(p);
    }
  }
}
