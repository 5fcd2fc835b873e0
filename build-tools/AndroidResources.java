import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource/AAR step for a Maven build without the Android Gradle plugin or SDK.
 * Run with the JDK's single-file launcher:  java AndroidResources.java main|test key=value...
 *
 * main: explode every *.aar of aarFiles into aarsDir/NAME/, copy their classes.jar and
 *       libs/*.jar contents into classesDir (javac's and kotlinc's class path), rewrite
 *       aapt2-only resource syntax into aapt1 syntax, then run aapt once for the app:
 *       R.java for the app package and for each library package whose classes use its R,
 *       plus the compiled resource APK. Library resources that need a newer framework than the
 *       one aapt links against are adapted first (see FrameworkCompat below).
 * test: explode test-scoped AARs into classesDir (test-classes) and write Robolectric's
 *       com/android/tools/test_config.properties there.
 */
public class AndroidResources {
  static Map<String, String> opt = new HashMap<>();

  static String o(String k) {
    String v = opt.get(k);
    if (v == null) throw new IllegalArgumentException("missing option " + k);
    return v;
  }

  public static void main(String[] args) throws Exception {
    for (int i = 1; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      opt.put(args[i].substring(0, eq), args[i].substring(eq + 1));
    }
    long t0 = System.nanoTime();
    if (args[0].equals("main")) mainStep();
    else if (args[0].equals("test")) testStep();
    else throw new IllegalArgumentException(args[0]);
    System.out.printf("[android-resources] %s done in %.1f s%n", args[0], (System.nanoTime() - t0) / 1e9);
  }

  // ---------------------------------------------------------------- main
  static void mainStep() throws Exception {
    Path aarFiles = Path.of(o("aarFiles")), aarsDir = Path.of(o("aarsDir")), classesDir = Path.of(o("classesDir"));
    FrameworkCompat fw = FrameworkCompat.load(o("aapt"), o("framework"), opt.get("maxResVersion"));
    List<Path> exploded = explodeAll(aarFiles, aarsDir, fw.key());
    for (Path d : exploded) copyClasses(d, classesDir);

    Map<String, String> macros = new HashMap<>();
    for (Path d : exploded) collectMacros(d.resolve("res"), macros);
    int rewritten = 0;
    for (Path d : exploded) rewritten += normalizeRes(d.resolve("res"), macros, fw);
    System.out.println("[android-resources] " + exploded.size() + " AARs, " + rewritten + " resource files rewritten for aapt1 (framework API "
        + fw.apiLevel + ", resource directories above -v" + fw.maxResVersion + " ignored)");
    fw.report();

    // packages that need an R class: those that some AAR class refers to as <pkg>/R$...
    Map<String, Path> pkgOf = new TreeMap<>();
    for (Path d : exploded) {
      String p = manifestPackage(d.resolve("AndroidManifest.xml"));
      if (p != null) pkgOf.put(p, d);
    }
    Map<String, Set<String>> rRefs = new TreeMap<>();   // "pkg.R.type.name" -> AARs whose classes read it
    for (Path d : exploded) for (Path jar : jarsOf(d)) rFieldsUsedBy(jar, pkgOf.keySet(), d.getFileName().toString(), rRefs);
    Set<String> referenced = new TreeSet<>();
    for (String f : rRefs.keySet()) referenced.add(f.substring(0, f.indexOf(".R.")));
    Pattern exclude = Pattern.compile(opt.getOrDefault("excludePackages", "(?!)"));
    String appPackage = o("package");
    List<String> extra = new ArrayList<>();
    for (String p : referenced) {
      if (p.equals(appPackage) || exclude.matcher(p).matches()) continue;
      extra.add(p);
    }
    for (String p : opt.getOrDefault("addPackages", "").split(":")) if (!p.isBlank() && !extra.contains(p)) extra.add(p);
    System.out.println("[android-resources] R classes for " + appPackage + " and " + extra);

    Path rDir = Path.of(o("rDir"));
    deleteTree(rDir);
    Files.createDirectories(rDir);
    Path apk = Path.of(o("apk"));
    Files.createDirectories(apk.getParent());
    Path assets = mergeAssets(exploded);

    List<String> cmd = new ArrayList<>(List.of(o("aapt"), "package", "-f", "-m", "--auto-add-overlay",
        "--max-res-version", String.valueOf(fw.maxResVersion),
        "-M", o("manifest"), "-I", o("framework"), "-A", assets.toString(), "-J", rDir.toString(), "-F", apk.toString()));
    if (Files.isDirectory(Path.of(o("res")))) { cmd.add("-S"); cmd.add(o("res")); }
    for (Path d : exploded) {
      Path res = d.resolve("res");
      if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
    }
    if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
    long t = System.nanoTime();
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = pr.waitFor();
    if (rc != 0) {
      System.out.println(out);
      throw new RuntimeException("aapt failed with exit code " + rc);
    }
    Set<String> skipped = new TreeSet<>();
    for (String line : out.split("\n")) if (line.startsWith("max res ")) skipped.add(line.replaceFirst(".*skipping ", ""));
    if (!skipped.isEmpty()) System.out.println("[android-resources] aapt --max-res-version " + fw.maxResVersion + " ignored " + skipped);
    System.out.printf("[android-resources] aapt ok in %.1f s -> %s%n", (System.nanoTime() - t) / 1e9, apk);
    addNavigationClass(rDir, opt.getOrDefault("navigation", ""));
    verifyRFields(rRefs, rDir.resolve(appPackage.replace('.', '/')).resolve("R.java"), exclude);
  }

  /** aapt 1 knows no res/navigation folder: the graphs live in res/xml, and every generated R gets a
   *  class navigation whose fields carry those graphs' xml ids (NavInflater reads a graph by id). */
  static void addNavigationClass(Path rDir, String graphs) throws IOException {
    if (graphs.isBlank()) return;
    List<Path> rs;
    try (Stream<Path> w = Files.walk(rDir)) { rs = w.filter(p -> p.getFileName().toString().equals("R.java")).toList(); }
    for (Path r : rs) {
      String src = Files.readString(r);
      if (src.contains("public static final class navigation {")) continue; // aapt left an unchanged R as it was
      StringBuilder cls = new StringBuilder("    public static final class navigation {\n");
      for (String g : graphs.split(":")) {
        Matcher m = Pattern.compile("public static final int " + g + "=(0x[0-9a-f]+);").matcher(src);
        // the graph's xml id, not an R.id of the same name (a graph's own android:id)
        int xml = src.indexOf("public static final class xml {");
        if (xml < 0 || !m.find(xml)) throw new IllegalStateException("no res/xml/" + g + ".xml for R.navigation." + g);
        cls.append("        public static final int ").append(g).append("=").append(m.group(1)).append(";\n");
      }
      int end = src.lastIndexOf('}');
      Files.writeString(r, src.substring(0, end) + cls + "    }\n" + src.substring(end));
    }
  }

  /** Every R field that an AAR class reads must exist in what aapt generated (all R classes hold the
   *  same symbols), else that code dies with NoSuchFieldError at run time. allowMissingR=true downgrades
   *  the failure to a warning. */
  static void verifyRFields(Map<String, Set<String>> rRefs, Path appR, Pattern exclude) throws IOException {
    Set<String> generated = new HashSet<>();
    String type = null;
    Matcher m = Pattern.compile("public static final class (\\w+)|public static (?:final )?int(?:\\[\\])? (\\w+)\\s*=").matcher(Files.readString(appR));
    while (m.find()) {
      if (m.group(1) != null) type = m.group(1);
      else generated.add(type + "." + m.group(2));
    }
    List<String> missing = new ArrayList<>();
    for (Map.Entry<String, Set<String>> e : rRefs.entrySet()) {
      String f = e.getKey();
      if (exclude.matcher(f.substring(0, f.indexOf(".R."))).matches()) continue;   // hand-written R in src
      if (!generated.contains(f.substring(f.indexOf(".R.") + 3))) missing.add(f + "  (read by " + String.join(", ", e.getValue()) + ")");
    }
    System.out.println("[android-resources] " + rRefs.size() + " R fields read by AAR classes, " + missing.size() + " not generated");
    if (missing.isEmpty()) return;
    missing.forEach(x -> System.out.println("[android-resources]   missing " + x));
    if (!Boolean.parseBoolean(opt.getOrDefault("allowMissingR", "false")))
      throw new RuntimeException(missing.size() + " R fields read by library classes were not generated (allowMissingR=true to go on)");
  }

  // ---------------------------------------------------------------- test
  static void testStep() throws Exception {
    Path classesDir = Path.of(o("classesDir"));
    Path aarFiles = Path.of(o("aarFiles"));
    if (Files.isDirectory(aarFiles)) {
      for (Path d : explodeAll(aarFiles, Path.of(o("aarsDir")))) copyClasses(d, classesDir);
    }
    Path cfg = classesDir.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties p = new Properties();
    p.setProperty("android_resource_apk", o("apk"));
    p.setProperty("android_merged_manifest", o("manifest"));
    p.setProperty("android_merged_assets", assetsDir().toString());
    p.setProperty("android_custom_package", o("package"));
    try (Writer w = Files.newBufferedWriter(cfg)) { p.store(w, "written by AndroidResources.java"); }
    System.out.println("[android-resources] wrote " + cfg);
  }

  // ---------------------------------------------------------------- helpers
  /** The assets that aapt packs and Robolectric reads: src/main/assets and every AAR's assets/, merged
   *  beside the resource APK by the main step (the app's own file wins a clash). */
  static Path assetsDir() throws IOException {
    Path merged = Path.of(o("apk")).getParent().resolve("merged-assets");
    Files.createDirectories(merged);
    return merged;
  }

  static Path mergeAssets(List<Path> exploded) throws IOException {
    Path merged = assetsDir();
    deleteTree(merged);
    Files.createDirectories(merged);
    List<Path> from = new ArrayList<>(List.of(Path.of(o("assets"))));
    for (Path d : exploded) from.add(d.resolve("assets"));
    for (Path src : from) {
      if (!Files.isDirectory(src)) continue;
      try (Stream<Path> w = Files.walk(src)) {
        for (Path f : w.filter(Files::isRegularFile).toList()) {
          Path to = merged.resolve(src.relativize(f).toString());
          if (Files.exists(to)) continue;
          Files.createDirectories(to.getParent());
          Files.copy(f, to);
        }
      }
    }
    return merged;
  }

  static List<Path> explodeAll(Path aarFiles, Path aarsDir) throws IOException { return explodeAll(aarFiles, aarsDir, ""); }

  /** key: what the in-place resource rewriting depends on; a different key re-explodes the AAR. */
  static List<Path> explodeAll(Path aarFiles, Path aarsDir, String key) throws IOException {
    List<Path> out = new ArrayList<>();
    List<Path> aars;
    try (Stream<Path> s = Files.walk(aarFiles)) { aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dest = aarsDir.resolve(name);
      Path stamp = dest.resolve(".exploded");
      String stampText = aar + (key.isEmpty() ? "" : "\n" + key);
      if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0
          || !Files.readString(stamp).equals(stampText)) {
        deleteTree(dest);
        unzip(aar, dest, n -> true);
        Files.writeString(stamp, stampText);
      }
      out.add(dest);
    }
    return out;
  }

  static List<Path> jarsOf(Path exploded) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(exploded.resolve("classes.jar"))) jars.add(exploded.resolve("classes.jar"));
    Path libs = exploded.resolve("libs");
    if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    return jars;
  }

  static void copyClasses(Path exploded, Path classesDir) throws IOException {
    for (Path jar : jarsOf(exploded)) unzip(jar, classesDir, n -> !n.equals("META-INF/MANIFEST.MF"));
  }

  static void unzip(Path zip, Path dest, java.util.function.Predicate<String> keep) throws IOException {
    try (ZipFile z = new ZipFile(zip.toFile())) {
      for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
        ZipEntry e = en.nextElement();
        if (!keep.test(e.getName())) continue;
        Path target = dest.resolve(e.getName()).normalize();
        if (!target.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(target); continue; }
        Files.createDirectories(target.getParent());
        try (InputStream in = z.getInputStream(e)) { Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING); }
      }
    }
  }

  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]*)\"\\s*/>");
  static final Pattern ATTR_FMT_1 = Pattern.compile("(<attr)\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]*\")");
  static final Pattern ATTR_FMT_2 = Pattern.compile("(<attr\\s+name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"");

  static final Pattern MACRO = Pattern.compile("[ \\t]*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>[ \\t]*\\R?", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]*)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");

  static List<Path> xmlFiles(Path res) throws IOException {
    if (!Files.isDirectory(res)) return List.of();
    try (Stream<Path> s = Files.walk(res)) { return s.filter(f -> f.toString().endsWith(".xml")).sorted().collect(Collectors.toList()); }
  }

  /** aapt2 <macro> definitions (material >= 1.7; default configuration only), gathered over all AARs
   *  since any of them may use them. */
  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    Path saved = res.resolveSibling(".macros");                                   // kept: normalizeRes strips them in place
    Properties found = new Properties();
    if (Files.exists(saved)) try (Reader r = Files.newBufferedReader(saved, StandardCharsets.UTF_8)) { found.load(r); }
    for (Path f : xmlFiles(res)) {
      if (!f.getParent().getFileName().toString().equals("values")) continue;
      Matcher m = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
      while (m.find()) found.setProperty(m.group(1), m.group(2).trim());
    }
    if (!found.isEmpty()) try (Writer w = Files.newBufferedWriter(saved, StandardCharsets.UTF_8)) { found.store(w, null); }
    for (String k : found.stringPropertyNames()) macros.put(k, found.getProperty(k));
  }

  static String expandMacros(String s, Map<String, String> macros, int depth) {
    if (depth > 10 || !s.contains("@macro/")) return s;
    return expandMacros(MACRO_REF.matcher(s).replaceAll(r -> {
      String v = macros.get(r.group(1));
      return Matcher.quoteReplacement(v == null ? r.group() : v);           // unknown: left for aapt to report
    }), macros, depth + 1);
  }

  /** aapt2-only forms seen in the pinned AARs, rewritten to what aapt 1 accepts; then the references to
   *  framework attributes that the -I framework lacks (FrameworkCompat). */
  static int normalizeRes(Path res, Map<String, String> macros, FrameworkCompat fw) throws IOException {
    int changed = 0;
    for (Path f : xmlFiles(res)) {
      String dir = f.getParent().getFileName().toString();
      if (fw.ignored(dir) || dir.startsWith("raw")) continue;                     // skipped by aapt (--max-res-version) / not compiled
      String s = Files.readString(f, StandardCharsets.UTF_8), n;
      if (dir.startsWith("values")) {
        n = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");     // <id name=".."/>
        n = ATTR_FMT_1.matcher(n).replaceAll("$1 $2");                            // <attr format=".." name="android:x"/>
        n = ATTR_FMT_2.matcher(n).replaceAll("$1");
        n = MACRO.matcher(n).replaceAll("");                                      // <macro name="m">v</macro>: inlined below
        n = FRACTION_DIMEN.matcher(n).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>"); // <dimen>30%</dimen>
        n = fw.rewriteValues(n, res.getParent().getFileName() + "/" + dir);
      } else {
        n = s.replace("\"@id/", "\"@+id/");                                       // forward @id references
        n = fw.rewriteXml(n, res.getParent().getFileName() + "/" + dir + "/" + f.getFileName());
      }
      n = expandMacros(n, macros, 0);                                             // @macro/m -> v
      if (!n.equals(s)) { Files.writeString(f, n, StandardCharsets.UTF_8); changed++; }
    }
    return changed;
  }

  /**
   * What an AAR built with compileSdk N needs from a framework older than N, for aapt 1 linking against
   * the API-level framework-res.apk given by -I:
   *  - versioned resource directories above the framework's API level (values-v31, color-v31, ...) can
   *    name framework colors/attributes it lacks; aapt ignores them (--max-res-version, default = the
   *    framework's sdkVersion, option maxResVersion), as compileSdk = that level would have to.
   *  - <declare-styleable> children <attr name="android:x"/> with x unknown to the framework (core >= 1.7:
   *    ColorStateListItem / android:lStar, API 31) become an attribute of the app's own package named
   *    android_x, declared once per AAR with a catch-all format. aapt then still generates
   *    R.styleable.Foo_android_x (the name the library's classes read), as a valid index into R.styleable.Foo
   *    whose attribute no XML ever sets, so TypedArray.hasValue() is false and getX(i, default) returns the
   *    default: exactly what "the framework has no such attribute" means.
   *  - style items <item name="android:x"> and XML attributes android:x="..." for such attributes in the
   *    remaining directories are dropped (reported), as the framework could not apply them anyway.
   *  References to other missing framework resources (@android:color/x, ?android:attr/x) are only reported;
   *  aapt then fails on them.
   */
  static final class FrameworkCompat {
    static final String ANY_FORMAT = "reference|string|color|dimension|boolean|integer|float|fraction";
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*/>");
    static final Pattern STYLE_ITEM = Pattern.compile("[ \\t]*<item\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*(?:/>|>.*?</item>)[ \\t]*\\R?", Pattern.DOTALL);
    static final Pattern XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"");
    static final Pattern REF = Pattern.compile("[@?]android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");
    static final Pattern SDK = Pattern.compile("sdkVersion:'(\\d+)'");

    final Set<String> symbols = new HashSet<>();      // "type/name" defined by the framework
    int apiLevel, maxResVersion;
    String framework;
    final Map<String, Set<String>> changes = new TreeMap<>(), unresolved = new TreeMap<>();
    final Map<String, Set<String>> declaredIn = new HashMap<>();   // AAR -> android_x attributes already declared

    static FrameworkCompat load(String aapt, String framework, String maxResOpt) throws IOException, InterruptedException {
      FrameworkCompat fw = new FrameworkCompat();
      fw.framework = framework;
      Pattern spec = Pattern.compile("^\\s*spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+):", Pattern.MULTILINE);
      Matcher m = spec.matcher(run(aapt, "dump", "resources", framework));
      while (m.find()) fw.symbols.add(m.group(1));
      Matcher sdk = SDK.matcher(run(aapt, "dump", "badging", framework));
      if (!sdk.find() || fw.symbols.isEmpty()) throw new IOException("cannot read framework resources of " + framework);
      fw.apiLevel = Integer.parseInt(sdk.group(1));
      fw.maxResVersion = maxResOpt == null || maxResOpt.isBlank() ? fw.apiLevel : Integer.parseInt(maxResOpt);
      return fw;
    }

    static String run(String... cmd) throws IOException, InterruptedException {
      Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + " failed:\n" + out);
      return out;
    }

    /** Inputs of the in-place rewriting (bump REWRITE when it changes) for explodeAll's stamp. */
    static final int REWRITE = 1;
    String key() throws IOException {
      return "framework=" + framework + " size=" + Files.size(Path.of(framework)) + " maxResVersion=" + maxResVersion + " rewrite=" + REWRITE;
    }

    /** true for a resource directory aapt will skip: its -vN qualifier is above maxResVersion. */
    boolean ignored(String dir) {
      for (String q : dir.split("-")) if (q.matches("v\\d+")) return Integer.parseInt(q.substring(1)) > maxResVersion;
      return false;
    }

    boolean hasAttr(String name) { return symbols.contains("attr/" + name); }

    void note(Map<String, Set<String>> into, String what, String where) { into.computeIfAbsent(what, k -> new TreeSet<>()).add(where); }

    String rewriteValues(String s, String where) {
      Set<String> declared = new TreeSet<>();
      String n = STYLEABLE.matcher(s).replaceAll(st -> Matcher.quoteReplacement(st.group(1)
          + STYLEABLE_ATTR.matcher(st.group(2)).replaceAll(a -> {
              if (hasAttr(a.group(1))) return Matcher.quoteReplacement(a.group());
              declared.add(a.group(1));
              note(changes, "styleable attr android:" + a.group(1) + " -> android_" + a.group(1), where);
              return "<attr name=\"android_" + a.group(1) + "\"/>";
            })
          + st.group(3)));
      n = STYLE_ITEM.matcher(n).replaceAll(it -> {
        if (hasAttr(it.group(1))) return Matcher.quoteReplacement(it.group());
        note(changes, "style item android:" + it.group(1) + " dropped", where);
        return "";
      });
      declared.removeAll(declaredIn.getOrDefault(where.substring(0, where.indexOf('/')), Set.of()));
      declaredIn.computeIfAbsent(where.substring(0, where.indexOf('/')), k -> new TreeSet<>()).addAll(declared);
      if (!declared.isEmpty()) {
        StringBuilder defs = new StringBuilder();
        for (String a : declared) defs.append("    <attr name=\"android_").append(a).append("\" format=\"").append(ANY_FORMAT).append("\"/>\n");
        int end = n.lastIndexOf("</resources>");
        n = n.substring(0, end) + defs + n.substring(end);
      }
      checkRefs(n, where);
      return n;
    }

    String rewriteXml(String s, String where) {
      String n = XML_ATTR.matcher(s).replaceAll(a -> {
        if (hasAttr(a.group(1))) return Matcher.quoteReplacement(a.group());
        note(changes, "attribute android:" + a.group(1) + " dropped", where);
        return "";
      });
      checkRefs(n, where);
      return n;
    }

    void checkRefs(String s, String where) {
      Matcher m = REF.matcher(s);
      while (m.find()) {
        String type = m.group(1) == null ? "attr" : m.group(1), name = m.group(2);
        if (type.equals("style") || type.equals("id")) continue;   // style names use '.', ids may be new
        if (!symbols.contains(type + "/" + name)) note(unresolved, "@android:" + type + "/" + name, where);
      }
    }

    void report() {
      changes.forEach((what, where) -> System.out.println("[android-resources] framework API " + apiLevel + ": " + what + " in " + where));
      unresolved.forEach((what, where) -> System.out.println("[android-resources] WARNING framework API " + apiLevel + " has no " + what + " (used in " + where + ")"));
    }
  }

  static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL);

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = PKG.matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  /** The fields of known packages' R classes that this jar's classes read (constant-pool Fieldrefs),
   *  added to refs as "pkg.R.type.name" -> AAR names. */
  static void rFieldsUsedBy(Path jar, Set<String> known, String aar, Map<String, Set<String>> refs) throws IOException {
    Map<String, String> rClasses = new HashMap<>();
    for (String p : known) rClasses.put(p.replace('.', '/') + "/R", p);
    try (ZipFile z = new ZipFile(jar.toFile())) {
      for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
        ZipEntry e = en.nextElement();
        if (!e.getName().endsWith(".class")) continue;
        byte[] b;
        try (InputStream in = z.getInputStream(e)) { b = in.readAllBytes(); }
        if (!new String(b, StandardCharsets.ISO_8859_1).contains("/R$")) continue;
        for (String[] f : fieldRefs(b)) {
          int dollar = f[0].lastIndexOf('$');
          if (dollar < 0) continue;
          String pkg = rClasses.get(f[0].substring(0, dollar));
          if (pkg != null) refs.computeIfAbsent(pkg + ".R." + f[0].substring(dollar + 1) + "." + f[1], k -> new TreeSet<>()).add(aar);
        }
      }
    }
  }

  /** {owner internal name, field name} of every CONSTANT_Fieldref in a class file. */
  static List<String[]> fieldRefs(byte[] b) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    if (in.readInt() != 0xCAFEBABE) throw new IOException("not a class file");
    in.readUnsignedShort(); in.readUnsignedShort();
    int n = in.readUnsignedShort();
    String[] utf = new String[n];
    int[] a = new int[n], c = new int[n], tag = new int[n];
    for (int i = 1; i < n; i++) {
      tag[i] = in.readUnsignedByte();
      switch (tag[i]) {
        case 1: utf[i] = in.readUTF(); break;
        case 7: case 8: case 16: case 19: case 20: a[i] = in.readUnsignedShort(); break;
        case 3: case 4: in.readInt(); break;
        case 5: case 6: in.readLong(); i++; break;
        case 9: case 10: case 11: case 12: case 17: case 18: a[i] = in.readUnsignedShort(); c[i] = in.readUnsignedShort(); break;
        case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
        default: throw new IOException("bad constant pool tag " + tag[i]);
      }
    }
    List<String[]> out = new ArrayList<>();
    for (int i = 1; i < n; i++) {
      if (tag[i] != 9) continue;
      String owner = utf[a[a[i]]], name = utf[a[c[i]]];   // Class -> Utf8, NameAndType -> name Utf8
      out.add(new String[] {owner, name});
    }
    return out;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
