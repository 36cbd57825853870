/*
 * Copies a jar entry by entry, passing class files through rewriteClass and META-INF text files
 * through rewrite, and copying all other entries unchanged. rewriteClass walks the constant pool,
 * rewrites only its UTF-8 strings and copies everything after the pool verbatim. Only each entry's
 * name is carried into the new entry.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build tool: lets a Kotlin compiler plugin that was built against the embeddable compiler run in
 * kotlin-maven-plugin's compiler. The embeddable compiler moves IntelliJ's classes under
 * org/jetbrains/kotlin/com/intellij/; this copies the jar with that prefix taken out of every
 * class file's constant pool and every text file.
 *
 * <p>Usage: UnshadeJar IN_JAR OUT_JAR
 */
public class UnshadeJar {
  static final String SHADED = "org/jetbrains/kotlin/com/intellij/";
  static final String PLAIN = "com/intellij/";

  public static void main(String[] args) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(Paths.get(args[0])));
        ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(Paths.get(args[1])))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] data = in.readAllBytes();
        if (!e.isDirectory()) {
          if (e.getName().endsWith(".class")) {
            data = rewriteClass(data);
          } else if (e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) {
            // Such files are decoded as UTF-8 text, while names ending in .kotlin_module are left
            // as raw bytes.
            data = rewrite(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
          }
        }
        out.putNextEntry(new ZipEntry(e.getName()));
        out.write(data);
        out.closeEntry();
      }
    }
  }

  static String rewrite(String s) {
    // Slash form covers internal names and paths, and dot form covers qualified names, so
    // "org.jetbrains.kotlin.com.intellij.psi" becomes "com.intellij.psi".
    return s.replace(SHADED, PLAIN).replace(SHADED.replace('/', '.'), PLAIN.replace('/', '.'));
  }

  static byte[] rewriteClass(byte[] data) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length);
    DataOutputStream out = new DataOutputStream(bytes);
    // Magic number, minor version and major version are copied unchanged.
    out.writeInt(in.readInt());
    out.writeShort(in.readUnsignedShort());
    out.writeShort(in.readUnsignedShort());
    int count = in.readUnsignedShort();
    out.writeShort(count);
    // Pool indices run from 1 to count-1.
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1:
          // writeUTF recomputes the length prefix for the shorter string, so no other offsets need
          // fixing.
          out.writeUTF(rewrite(in.readUTF()));
          break;
        case 5: case 6:
          out.writeLong(in.readLong());
          // Long and double constants occupy two pool slots, so the index skips one.
          i++;
          break;
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
          out.writeInt(in.readInt());
          break;
        // A method handle is a one-byte kind plus a two-byte index.
        case 15:
          out.writeByte(in.readUnsignedByte());
          out.writeShort(in.readUnsignedShort());
          break;
        case 7: case 8: case 16: case 19: case 20:
          out.writeShort(in.readUnsignedShort());
          break;
        default:
          // The size of an unknown entry cannot be known, so the rest of the pool could not be
          // walked.
          throw new IOException("unknown constant pool tag " + tag);
      }
    }
    // The pool keeps its entry count, so index references in the remaining bytes stay valid.
    out.write(in.readAllBytes());
    out.flush();
    return bytes.toByteArray();
  }
}
