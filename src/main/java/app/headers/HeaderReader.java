package app.headers;

import ib.u_2;

import o8.g_2;
import o8.n_2;

import vb.d_2;

public final class HeaderReader {
    public static final Companion companion = new Companion(null);
    private long remainingBytes;
    private final d_2 source;

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 $constructor_marker) {
            this();
        }
    }

    public HeaderReader(d_2 source) {
        n_2.f(source, "source");
        this.source = source;
        // A single budget of 262144 (256 × 1024) is shared by every line read through this reader.
        this.remainingBytes = 262144L;
    }

    public final String readLine() {
        String line = this.source.G0(this.remainingBytes);
        // Deducts the string's character count after each line, so later lines get a smaller
        // limit.
        this.remainingBytes -= (long) line.length();
        return line;
    }

    // Collects header lines until the first empty line.
    public final u_2 readHeaders() {
        u_2.a_2 builder = new u_2.a_2();
        while (true) {
            String line = readLine();
            // The empty line is not added to the builder.
            if (line.length() == 0) {
                return builder.f();
            }
            builder.c(line);
        }
    }
}
