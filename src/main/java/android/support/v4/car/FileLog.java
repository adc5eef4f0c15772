/*
 * Appends one line per call to a single log file in a configured directory, starting each line
 * with a configured header. Until init supplies a non-empty file name and header, writeEntries
 * drops every entry. log and logThrowable each wrap one entry, a plain string or a printed stack
 * trace, in a list and hand it to writeEntries. Every method locks the class, so writes from
 * different threads don't interleave. Any error while writing is swallowed.
 */
package android.support.v4.car;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class FileLog {
    public static String header = "";
    public static String logDir = "";
    public static String fileName = "";

    public static synchronized void init(String aLogDir, String aFileName, String aHeader) {
        logDir = aLogDir;
        fileName = aFileName;
        header = aHeader;
    }

    public static synchronized void logThrowable(Throwable throwable) {
        List<String> entries = new ArrayList<String>();
        String entry;
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            throwable.printStackTrace(new PrintWriter(sw));
            entry = sw.toString();
        } else {
            entry = "";
        }
        entries.add(entry);
        writeEntries(entries);
    }

    public static synchronized void log(String entry) {
        List<String> entries = new ArrayList<String>();
        entries.add(entry);
        writeEntries(entries);
    }

    public static synchronized void writeEntries(List<String> entries) {
        // An empty or null file name or header disables logging.
        if (StringUtils.isEmpty(fileName) || StringUtils.isEmpty(header)) {
            return;
        }
        StringBuffer allEntries = new StringBuffer();
        allEntries.append(header);
        for (String entry : entries) {
            // For example, header "H" with entries ["a", "b"] produces "H, a, b\n".
            allEntries.append((", " + entry));
        }
        allEntries.append("\n");
        try {
            File parent = new File(logDir);
            if (!parent.exists()) {
                parent.mkdirs();
            }

            File file = new File(logDir, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            FileWriter writer;
            // 50 KB; once exceeded the file is overwritten instead of appended to
            int LOCAL_LOG_FILE_SIZE_LIMIT = 10 * 1024 * 5;
            // The limit is 51200 and is compared with the file's length plus the line's length in
            // characters. For example, a 51190-byte file plus a 20-character line goes over, so
            // the file is truncated and restarted with only this line.
            if (file.length() + allEntries.length() <= LOCAL_LOG_FILE_SIZE_LIMIT) {
                writer = new FileWriter(file, true);
            } else {
                writer = new FileWriter(file);
            }

            try {
                writer.write(allEntries.toString());
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Exception ignored) {
        }
    }
}
