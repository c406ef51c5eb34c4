package calvizo.sds.internal.data.persistence;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import l8.l_2;

import o8.w_2;

public final class ErrorLogReader {

    private final File file;

    public ErrorLogReader(File file) {
        this.file = file;
    }

    /**
     * Returns the header fields in file order plus a "stackTrace" entry. A missing file gives an
     * empty map. The file can still vanish between exists() and opening it, which throws
     * FileNotFoundException.
     */
    public final Map<String, String> read() throws FileNotFoundException {
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        if (this.file.exists()) {
            File file = this.file;
            Charset charset = w8.d_2.b;
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), charset);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
            try {
                // Both flags start true because the file opens with header lines, and the first
                // line after the header is the error location.
                w_2 inHeader = new w_2();
                inHeader.s = true;
                w_2 atErrorLocation = new w_2();
                atErrorLocation.s = true;
                StringBuilder builder = new StringBuilder();
                l_2.a(bufferedReader, new ErrorLogReaderLineHandler(inHeader, atErrorLocation, linkedHashMap, builder));
                String stackTrace = builder.toString();
                linkedHashMap.put("stackTrace", stackTrace);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    l8.b_2.a(bufferedReader, e);
                }
            }
            // Only reached when reading succeeded. The catch above always rethrows.
            l8.b_2.a(bufferedReader, null);
        }
        return linkedHashMap;
    }
}
