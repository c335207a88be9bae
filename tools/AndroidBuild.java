/*
 * Prepares Android library archives and resources for a Maven build, in two separate runs chosen
 * by the first argument. The unpack run flattens every AAR's jars into one classes folder,
 * concatenates their service files and patches each resource folder. It then records the patched
 * res folders and the library packages in res-dirs.txt and packages.txt under its output folder.
 * The aapt run reads both lists back, so unpack must have run on the same folder first. Every
 * external command goes through run, which fails the build on a non-zero exit code.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android build steps that Maven has no plugin for, run as a single-file program by exec-maven-plugin.
 *
 * unpack AAR_FILES OUT CLASSES  unzips each AAR to OUT/name, merges its classes.jar and libs/*.jar into
 *                               CLASSES, rewrites its res/ for aapt v1, writes OUT/packages.txt and OUT/res-dirs.txt
 * aapt MANIFEST RES AAR_OUT GEN APK STUB [ASSETS]
 *                               links the app's res with the libraries' res through Debian's aapt: R.java for
 *                               the app and every library package into GEN, the resource apk for Robolectric
 */
public class AndroidBuild {
    /**
     * Passed to aapt with -I so that android: references resolve; the rest of this code treats it
     * as API 29's table, which is why fixResForAaptV1 drops v30 and higher folders.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * Only args[7], the assets folder, may be missing; fewer arguments than a step needs throw
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "unpack" -> unpack(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
            case "aapt" -> aapt(args[1], args[2], Path.of(args[3]), args[4], args[5], Path.of(args[6]), args.length > 7 ? args[7] : null);
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    static void unpack(Path aars, Path out, Path classes) throws IOException {
        Files.createDirectories(classes);
        List<String> packages = new ArrayList<>(), resDirs = new ArrayList<>();
        Map<String, StringBuilder> services = new TreeMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorting fixes the merge order: when two AARs hold the same class path, the one whose
            // file name sorts later wins, and both lists come out the same on every run.
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = out.resolve(name);
            // Clears the previous run's copy first, so files that a newer AAR no longer holds do
            // not linger.
            deleteTree(dir);
            unzip(aar, dir);
            for (Path jar : jarsOf(dir)) {
                mergeJar(jar, classes, services);
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Only the first package attribute in the manifest text is taken; a manifest
                // without one adds neither a res folder nor a package.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) {
                    Path res = dir.resolve("res");
                    if (Files.isDirectory(res) && hasFiles(res)) {
                        fixResForAaptV1(res);
                        resDirs.add(res.toString());
                        packages.add(m.group(1));
                    } else if (Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) {
                        packages.add(m.group(1));
                    }
                }
            }
        }
        // Written only after every jar is read, so each service file holds the entries of all
        // jars, in merge order.
        for (Map.Entry<String, StringBuilder> e : services.entrySet()) {
            Path p = classes.resolve(e.getKey());
            Files.createDirectories(p.getParent());
            Files.writeString(p, e.getValue().toString());
        }
        // Two AARs may share a package, and aapt should get each package only once.
        Files.write(out.resolve("packages.txt"), packages.stream().distinct().collect(Collectors.toList()));
        Files.write(out.resolve("res-dirs.txt"), resDirs);
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // A res folder that holds only empty subfolders counts as having no files.
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        return jars;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dir, such as ../x, are skipped without
                // notice.
                if (!p.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void mergeJar(Path jar, Path classes, Map<String, StringBuilder> services) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Each jar's manifest and its .SF and .RSA signature files describe that one jar,
                // not the merged folder, so they are left out.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith(".SF") || n.endsWith(".RSA")) continue;
                if (n.startsWith("META-INF/services/")) {
                    // Service files are joined rather than copied, because a plain copy would keep
                    // only the last jar's providers; the newline keeps the last line of one jar
                    // from running into the next jar's first.
                    services.computeIfAbsent(n, k -> new StringBuilder())
                            .append(new String(in.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
                    continue;
                }
                Path p = classes.resolve(n).normalize();
                if (!p.startsWith(classes)) continue;
                Files.createDirectories(p.getParent());
                // A later jar's entry replaces the same path written by an earlier one.
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites aapt2-era resources so that aapt v1 accepts them; each rule answers one aapt v1 error. */
    static void fixResForAaptV1(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.filter(Files::isDirectory).collect(Collectors.toList());
        }
        for (Path d : dirs) {
            // Folders for API 30 and above use framework attributes that API 29's framework-res lacks.
            for (String q : d.getFileName().toString().split("-")) {
                if (q.matches("v\\d+") && Integer.parseInt(q.substring(1)) >= 30) deleteTree(d);
            }
        }
        // Macros are gathered from all files before any is rewritten, since a macro may be used in
        // a different file from the one defining it; where a name is defined twice, the file
        // walked last wins.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path p : xmls) {
            Matcher m = macro.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path p : xmls) {
            String s = Files.readString(p), t = s;
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            // The macro definitions themselves are removed from the output, because aapt v1 has no
            // macro element.
            t = macro.matcher(t).replaceAll("");
            // Up to three passes resolve macros that point at other macros: if a maps to @macro/b
            // and b maps to ?attr/x, the first pass yields @macro/b and the second ?attr/x. Names
            // never defined become @null.
            for (int i = 0; i < 3 && t.contains("@macro/"); i++) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
                m.appendTail(sb);
                t = sb.toString();
            }
            if (values) {
                // For example, <id name="x"/> becomes <item type="id" name="x"/>, and an id with
                // text becomes an item keeping that text.
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*>([^<]*)</id>", "<item type=\"id\" name=\"$1\">$2</item>");
                // An attr named android:something only refers to the framework attribute, so its
                // format is stripped: <attr name="android:textColor" format="color"/> becomes
                // <attr name="android:textColor"/>.
                Matcher at = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>").matcher(t);
                StringBuilder ab = new StringBuilder();
                while (at.find()) {
                    at.appendReplacement(ab, Matcher.quoteReplacement(at.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                }
                at.appendTail(ab);
                t = ab.toString();
                // A dimen whose value ends in %, such as 50%, is rewritten as a dimen item with
                // the fraction format.
                t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                t = dedupeStyleables(t);
            } else {
                // Outside the values folders, an attribute value that starts with @id/ becomes
                // @+id/, so an id used before it is declared is created instead of being rejected.
                t = t.replace("\"@id/", "\"@+id/");
            }
            // Files are only rewritten when a rule changed them, so untouched files keep their
            // timestamps.
            if (!t.equals(s)) Files.writeString(p, t);
        }
    }

    /**
     * Within each declare-styleable block, only the first attr of each name is kept, and later
     * repeats are dropped together with their leading whitespace. seen is reset for every block,
     * so the same attr may still appear in different styleables. An attr with a body ends at its
     * first </attr>.
     */
    static String dedupeStyleables(String s) {
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String block = m.group();
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("(?s)\\s*<attr name=\"([^\"]+)\"(?:[^>]*/>|[^>]*>.*?</attr>)").matcher(block);
            StringBuilder b = new StringBuilder();
            while (a.find()) a.appendReplacement(b, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            a.appendTail(b);
            m.appendReplacement(sb, Matcher.quoteReplacement(b.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void aapt(String manifest, String appRes, Path aarOut, String gen, String apk, Path stub, String assets)
            throws Exception {
        // The stub apk is built first, with -x so that its resources get framework-like ids,
        // because the main link includes it with -I next to framework-res.
        String stubApk = aarOut.resolveSibling("android-stub.apk").toString();
        run(List.of("aapt", "package", "-f", "-x", "-M", stub.resolve("AndroidManifest.xml").toString(),
                "-S", stub.resolve("res").toString(), "-F", stubApk));
        Files.createDirectories(Path.of(gen));
        // -m places R.java in package folders under GEN, and --auto-add-overlay lets later -S
        // folders add resources the earlier ones lack; aapt gives the first -S folder precedence,
        // so the app's own res wins over the libraries'.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest, "-I", FRAMEWORK, "-I", stubApk, "-S", appRes));
        for (String r : Files.readAllLines(aarOut.resolve("res-dirs.txt"))) {
            if (!r.isBlank()) { cmd.add("-S"); cmd.add(r); }
        }
        if (assets != null && Files.isDirectory(Path.of(assets))) { cmd.add("-A"); cmd.add(assets); }
        cmd.addAll(List.of("-J", gen, "-F", apk));
        List<String> pk = Files.readAllLines(aarOut.resolve("packages.txt"));
        // Each listed package gets its own R.java with the same ids as the app's R; with no
        // library packages the flag is left out.
        if (!pk.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pk)); }
        run(cmd);
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The merged output is read to its end before waitFor, so a full pipe cannot stall the
        // child process.
        p.getInputStream().transferTo(buf);
        int rc = p.waitFor();
        String out = buf.toString(StandardCharsets.UTF_8);
        // aapt warns once per framework entry beyond API 29's table (the lStar stub); those lines say nothing.
        out.lines().filter(l -> !l.contains("is beyond type entryCount")).forEach(System.out::println);
        // The output is printed before the exception, so aapt's own error lines stay visible; the
        // message names only the first two words of the command, such as aapt package.
        if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd.subList(0, 2)));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts every child ahead of its parent, for example a/b before a,
            // so each folder is already empty when it is deleted; a path that does not exist is
            // left alone.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
