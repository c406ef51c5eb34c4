/*
 * Reads newline-terminated UTF-8 lines from a BufferedSource and gathers them into OkHttp Headers
 * until an empty line is reached. Every read on one instance draws on a single shared length
 * budget, so the limit applies to the whole block and not to each line.
 */
package app.headers;

import java.io.IOException;

import okhttp3.Headers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okio.BufferedSource;

public final class HeaderReader {
    public static final Companion companion = new Companion(null);
    private long remainingBytes;
    private final BufferedSource source;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public HeaderReader(BufferedSource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        this.source = source;
        // The whole block gets a budget of 262144, and each line may use only what remains of it.
        this.remainingBytes = 262144L;
    }

    public final String readLine() throws IOException {
        // readUtf8LineStrict throws an IOException when no line end appears within the limit, so
        // an over-long block fails instead of being read without bound.
        String line = this.source.readUtf8LineStrict(this.remainingBytes);
        this.remainingBytes -= (long) line.length();
        return line;
    }

    // Collects header lines until the first empty line.
    public final Headers readHeaders() throws IOException {
        Headers.Builder builder = new Headers.Builder();
        while (true) {
            String line = readLine();
            // An empty line ends the block; each line before it is added leniently, without strict
            // name and value checks.
            if (line.length() == 0) {
                return builder.build();
            }
            builder.addLenient$okhttp(line);
        }
    }
}
