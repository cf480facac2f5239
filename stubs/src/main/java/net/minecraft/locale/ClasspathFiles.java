// Stand-in host helper: lists the files under a classpath folder ("assets" or "data"), in folders and in jars.
package net.minecraft.locale;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ClasspathFiles {
    private ClasspathFiles() {}

    /** The URLs of the files below root (one namespace folder deep, then suffix), sorted by path. */
    public static List<URL> list(URL root, String suffix) throws IOException {
        List<URL> found = new ArrayList<>();
        if ("file".equals(root.getProtocol())) {
            try {
                Path dir = Paths.get(root.toURI());
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path p : (Iterable<Path>) files.sorted()::iterator) {
                        String rel = dir.relativize(p).toString().replace('\\', '/');
                        if (Files.isRegularFile(p) && matches(rel, suffix)) found.add(p.toUri().toURL());
                    }
                }
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            String prefix = connection.getEntryName() + "/";
            try (JarFile jar = connection.getJarFile()) {
                List<String> names = new ArrayList<>();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String name = e.nextElement().getName();
                    if (name.startsWith(prefix) && matches(name.substring(prefix.length()), suffix)) names.add(name);
                }
                Collections.sort(names);
                for (String name : names) found.add(new URL("jar:" + connection.getJarFileURL() + "!/" + name));
            }
        }
        return found;
    }

    private static boolean matches(String rel, String suffix) {
        int slash = rel.indexOf('/');
        if (slash <= 0) return false;
        String rest = rel.substring(slash + 1);
        return suffix.endsWith("/") ? rest.startsWith(suffix) : rest.equals(suffix) || suffix.startsWith(".") && rest.endsWith(suffix);
    }

    /** The namespace folder a listed path sits in. */
    public static String namespaceOf(URL file, String rootFolder) {
        String path = file.getPath();
        int i = path.lastIndexOf("/" + rootFolder + "/");
        String rest = path.substring(i + rootFolder.length() + 2);
        return rest.substring(0, rest.indexOf('/'));
    }
}
