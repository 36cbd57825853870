import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/**
 * Rewrites a pre-AndroidX library (AAR or jar) to AndroidX names in place with Google's jetifier,
 * as Android builds do with enableJetifier: its android.support references become androidx ones.
 * Usage: Jetify FILE...
 */
public class Jetify {
  public static void main(String[] args) throws Exception {
    Config config = ConfigParser.INSTANCE.loadDefaultConfig();
    // Forward mode (support to AndroidX), not the support library itself, types the map lacks
    // kept as they are, no ambiguous packages allowed, signatures kept, no data binding.
    Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
    for (String name : args) {
      File in = new File(name);
      File out = new File(in.getParentFile(), "jetified-" + in.getName());
      processor.transform(Collections.singleton(new FileMapping(in, out)), true);
      if (out.exists()) {
        Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
