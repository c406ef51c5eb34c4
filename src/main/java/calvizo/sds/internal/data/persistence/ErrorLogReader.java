/*
 * Parses a UTF-8 text log into an insertion-ordered string map. Header lines become key/value
 * entries, and every line after the header is gathered into one stack trace text.
 * ErrorLogReaderLineHandler does the per-line work and shares two boolean flags, the map and a
 * StringBuilder with read(). Once every line is consumed, read() stores the built text under
 * "stackTrace".
 */
package calvizo.sds.internal.data.persistence;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Ref;

public final class ErrorLogReader {

    private final File file;

    public ErrorLogReader(File file) {
        this.file = file;
    }

    /**
     * Returns an empty map when the file is absent. A file with no "stackTrace" header line yields
     * only header entries plus an empty "stackTrace" value.
     */
    public final Map<String, String> read() throws FileNotFoundException {
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        if (this.file.exists()) {
            File file = this.file;
            Charset charset = StandardCharsets.UTF_8;
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), charset);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
            try {
                Ref.BooleanRef inHeader = new Ref.BooleanRef();
                inHeader.element = true;
                Ref.BooleanRef atErrorLocation = new Ref.BooleanRef();
                atErrorLocation.element = true;
                StringBuilder builder = new StringBuilder();
                TextStreamsKt.forEachLine(bufferedReader, new ErrorLogReaderLineHandler(inHeader, atErrorLocation, linkedHashMap, builder));
                String stackTrace = builder.toString();
                linkedHashMap.put("stackTrace", stackTrace);
            } catch (Throwable e) {
                // Closes the reader with the caught error attached and rethrows it, so the close
                // after the catch runs only on success.
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(bufferedReader, e);
                }
            }
            CloseableKt.closeFinally(bufferedReader, null);
        }
        return linkedHashMap;
    }
}
