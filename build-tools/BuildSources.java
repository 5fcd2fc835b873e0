import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

/** Lays the source files that the build compiles into one folder of links.
 *  Each build-sources/*.list names folders or files (relative to the project root), one a line;
 *  a line "!path" leaves a folder or file out again; '#' starts a comment.
 *  Usage: java build-tools/BuildSources.java <project root> <lists folder> <output folder> <source root> */
public class BuildSources {
  public static void main(String[] args) throws IOException {
    Path root = Path.of(args[0]), lists = Path.of(args[1]), out = Path.of(args[2]), srcRoot = root.resolve(args[3]);
    List<Path> listFiles;
    try (Stream<Path> s = Files.list(lists)) { listFiles = s.filter(p -> p.toString().endsWith(".list")).sorted().toList(); }
    Set<Path> in = new TreeSet<>(), out_ = new TreeSet<>();
    for (Path l : listFiles) for (String line : Files.readAllLines(l)) {
      line = line.replaceAll("#.*", "").trim();
      if (line.isEmpty()) continue;
      boolean ex = line.startsWith("!");
      Path p = root.resolve(ex ? line.substring(1).trim() : line).normalize();
      if (!Files.exists(p)) throw new IOException(l.getFileName() + ": no such file " + p);
      try (Stream<Path> w = Files.walk(p)) {
        w.filter(f -> Files.isRegularFile(f) && (f.toString().endsWith(".java") || f.toString().endsWith(".kt")))
         .forEach(ex ? out_::add : in::add);
      }
    }
    in.removeAll(out_);
    if (Files.exists(out)) try (Stream<Path> w = Files.walk(out)) {
      for (Path p : w.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
    }
    for (Path f : in) {
      Path link = out.resolve(srcRoot.relativize(f));
      Files.createDirectories(link.getParent());
      Files.createSymbolicLink(link, f.toAbsolutePath());
    }
    System.out.println("[build-sources] " + in.size() + " source files from " + listFiles.size() + " lists -> " + out);
  }
}
