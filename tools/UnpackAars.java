import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Usage: java UnpackAars.java AAR_DIR CLASSES_DIR [AAR_DIR CLASSES_DIR ...]
 * For every *.aar in AAR_DIR, extracts the contents of its classes.jar (and libs/*.jar) into CLASSES_DIR.
 * Run with the JDK's single-file source launcher, so it needs no compile step. A missing AAR_DIR is skipped.
 */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        for (int i = 0; i + 1 < args.length; i += 2) {
            unpackAll(Path.of(args[i]), Path.of(args[i + 1]));
        }
    }

    private static void unpackAll(Path aarDir, Path out) throws IOException {
        if (!Files.isDirectory(aarDir)) return;
        Files.createDirectories(out);
        int aars = 0, files = 0;
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(aarDir, "*.aar")) {
            for (Path aar : dir) {
                aars++;
                try (ZipInputStream outer = new ZipInputStream(Files.newInputStream(aar))) {
                    for (ZipEntry e; (e = outer.getNextEntry()) != null; ) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            files += extractJar(outer, out);
                        }
                    }
                }
            }
        }
        System.out.println("UnpackAars: " + aars + " AARs from " + aarDir + ", " + files + " files -> " + out);
    }

    /** Reads the nested jar from the outer stream's current entry; does not close the outer stream. */
    private static int extractJar(InputStream in, Path out) throws IOException {
        ZipInputStream inner = new ZipInputStream(in);
        int n = 0;
        for (ZipEntry e; (e = inner.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            Path target = out.resolve(e.getName()).normalize();
            if (!target.startsWith(out)) throw new IOException("bad entry " + e.getName());
            Files.createDirectories(target.getParent());
            Files.copy(inner, target, StandardCopyOption.REPLACE_EXISTING);
            n++;
        }
        return n;
    }
}
