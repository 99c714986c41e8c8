import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Usage: java ExplodeAars.java AAR_DIR OUT_DIR [RES_DIR]
 * Extracts classes.jar (and libs/*.jar) of every *.aar under AAR_DIR into OUT_DIR (a class folder),
 * and, given RES_DIR, each aar's res/ into RES_DIR/NAME.aar for aapt.
 */
public class ExplodeAars {
    public static void main(String[] args) throws IOException {
        Path aarDir = Paths.get(args[0]), out = Paths.get(args[1]);
        if (!Files.isDirectory(aarDir)) return;
        List<Path> aars;
        // Sorting fixes the order, and every copy replaces an existing file, so a class found in
        // two archives ends up as the copy from the archive sorted last.
        try (var s = Files.walk(aarDir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList(); }
        for (Path aar : aars) {
            // Counts only the entries taken from the inner jars; res/ files are not counted.
            int n = 0;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (args.length > 2 && name.startsWith("res/") && !e.isDirectory()) {
                        Path res = Paths.get(args[2], aar.getFileName().toString());
                        // Strips the 4-character "res/" prefix, so res/values/strings.xml lands at
                        // RES_DIR/NAME.aar/values/strings.xml; after normalizing, a path that
                        // leaves that folder aborts the run with an IOException.
                        Path target = res.resolve(name.substring(4)).normalize();
                        if (!target.startsWith(res)) throw new IOException("bad entry " + name);
                        Files.createDirectories(target.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                        }
                        continue;
                    }
                    if (!name.equals("classes.jar") && !(name.startsWith("libs/") && name.endsWith(".jar"))) continue;
                    try (ZipInputStream jar = new ZipInputStream(new BufferedInputStream(zip.getInputStream(e)))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            if (c.isDirectory() || c.getName().startsWith("META-INF/")) continue;
                            Path target = out.resolve(c.getName()).normalize();
                            if (!target.startsWith(out)) throw new IOException("bad entry " + c.getName());
                            Files.createDirectories(target.getParent());
                            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
                            n++;
                        }
                    }
                }
            }
            System.out.println("[aar] " + aar.getFileName() + ": " + n + " files -> " + out);
        }
    }
}
