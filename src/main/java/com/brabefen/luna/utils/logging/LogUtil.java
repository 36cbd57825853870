/*
 * Packs the app's log files into an AES-256, password-protected zip in the external cache
 * directory. getZippedLogs first has extractLogcatLogToFile write a filtered logcat dump into the
 * logs directory and closes the returned stream. It then lists every regular file under that
 * directory, the dump included, and adds them to the zip using createZipParameters. Failures are
 * logged and reported by returning null, not by throwing.
 */
package com.brabefen.luna.utils.logging;

import android.content.Context;

import com.brabefen.luna.EncryptedDataType;
import com.brabefen.luna.GetEncryptDataUtil;
import com.brabefen.luna.utils.BrabeFenUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtil {

    public static final Logger LOGGER = LoggerFactory.getLogger(LogUtil.class);
    /**
     * Substring match. A line is kept if it contains bt, ble, com.brabefen, gatt or Gatt
     * anywhere, so "subtitle" also passes.
     */
    public static final Pattern TAG_FILTER = Pattern.compile(".*(bt|ble|com\\.aaecosystem|[Gg]att).*");

    /**
     * Encryption settings only; the password itself is given to the ZipFile constructor.
     */
    public static ZipParameters createZipParameters() {
        final ZipParameters zipParameters = new ZipParameters();
        zipParameters.setEncryptFiles(true);
        zipParameters.setEncryptionMethod(EncryptionMethod.AES);
        zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        return zipParameters;
    }

    public static boolean isOtherFile(String directory, Path filePath) {
        // Keeps regular files, so directories met while walking are not added to the zip.
        return !filePath.equals(directory) && filePath.toFile().isFile();
    }

    public static File toFile(Path filePath) {
        return filePath.toFile();
    }

    public static InputStream extractLogcatLogToFile(String directoryPath) {
        // Fixed name, so each call replaces the previous dump; deleting it first means no stale
        // dump survives a failed run.
        File logFile = new File(directoryPath, "acme-logcat.log");
        String outFile = logFile.getAbsolutePath() + ".out";
        BufferedOutputStream logWriter = null;
        BufferedReader logReader = null;

        if( logFile.exists() ) {
            logFile.delete();
        }
        try {
            // Dump the Android logcat buffer into a temporary file so that it can be filtered
            Process process = Runtime.getRuntime().exec("logcat -d -v threadtime -f " + outFile);
            int ret = process.waitFor();
            // On a non-zero exit the log file was already deleted, so opening it below throws
            // FileNotFoundException, which is caught and turned into a null return.
            if (ret == 0) {
                // File is now available for filtering
                logReader = new BufferedReader(new FileReader(outFile));
                logWriter = new BufferedOutputStream(new FileOutputStream(logFile));
                // One matcher is reset for each line. matches() needs the whole line, but the
                // leading and trailing .* make it a substring test for bt, ble, com.aaecosystem,
                // gatt or Gatt.
                Matcher m = TAG_FILTER.matcher("");
                String curr;
                while ((curr = logReader.readLine()) != null) {
                    // Only log bluetooth and our own log entries.
                    if(m.reset(curr).matches()) {
                        logWriter.write(curr.getBytes());
                        // readLine strips the line terminator, so a newline is written back after
                        // each kept line.
                        logWriter.write('\n');
                    }
                }

                // ensure all data is written to the log file
                logWriter.flush();

                // release the current file
                logWriter.close();
                logReader.close();
                // remove the temporary file
                File tmpFile = new File(outFile);
                tmpFile.delete();
            }
            // The caller owns this stream and must close it.
            return new FileInputStream(logFile);
        } catch (Exception e) {
            LOGGER.error("Error extracting log file", e);
        } finally {
            try {
                // The finally block covers paths where an exception skipped the explicit closes
                // above.
                if (logWriter != null) logWriter.close();
            } catch (IOException ignored) { }
            try {
                if (logReader != null) logReader.close();
            } catch (IOException ignored) { }
        }
        return null;
    }

    public static List<File> listLogFiles(String logsDirectory) throws IOException {
        List<File> fileList = new ArrayList<>();
        // Files.walk recurses, so files in subdirectories are included too; try-with-resources
        // closes the directory stream.
        try (Stream<Path> paths = Files.walk(Paths.get(logsDirectory))) {
            paths.filter(filePath -> isOtherFile(logsDirectory, filePath))
                    .map(LogUtil::toFile)
                    .forEach(fileList::add);
        }
        return fileList;
    }

    public static File getZippedLogs(Context context) {
        Context applicationContext = context.getApplicationContext();
        File cacheDirectory = applicationContext.getExternalCacheDir();
        try {
            // Create the zip file
            File zipfile = new File(cacheDirectory, "acme-logs-" + UUID.randomUUID().toString() + ".zip");
            // The zip password is the key GetEncryptDataUtil returns for LOG_KEY.
            ZipFile logfile = new ZipFile(zipfile, GetEncryptDataUtil.getKey(context, EncryptedDataType.LOG_KEY).toCharArray());
            // Parameters for Zip
            ZipParameters parameters = createZipParameters();
            String logsDirectory = BrabeFenUtils.getLogsDir(applicationContext);
            InputStream logcatStream = extractLogcatLogToFile(logsDirectory);
            // Only the dump file written as a side effect is needed, so the stream is closed at
            // once. A null stream just means no dump was produced, and zipping continues.
            if (logcatStream != null) logcatStream.close();
            LOGGER.info("Zipping log files");
            // Because the dump was written into the logs directory, acme-logcat.log is part of
            // this list.
            logfile.addFiles(listLogFiles(logsDirectory), parameters);
            return logfile.getFile();
        } catch (Throwable t) {
            LOGGER.error("Failed to zip log files", t);
        }
        return null;
    }

}
