/*
 * Factories for OkHttp request bodies built from a file, a string, a ByteString, a byte array or a
 * part of one. Each factory returns an anonymous subclass that reports its media type and length
 * and writes its bytes to a BufferedSink. createFromString encodes the text and passes it to
 * createFromBytes, which calls createFromRange with the whole array. The base contentLength
 * returns -1, which OkHttp reads as an unknown length.
 */
package app.upload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;
import okio.Source;

import app.internal.IoUtils;

public abstract class UploadBody extends RequestBody {

    public static UploadBody createFromFile(MediaType contentType, File file) {
        // A null file is rejected here, before any body is built.
        if (file == null) throw new NullPointerException("content == null");

        return new UploadBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // Read again on each call, so the length reflects the file at that moment;
                // File.length gives 0 for a file that does not exist.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {

                // A new source is opened on every write, so the body can be written more than
                // once. It is closed in finally even when writeAll throws.
                Source source = null;
                try {
                    source = Okio.source(file);
                    sink.writeAll(source);
                } finally {
                    IoUtils.closeQuietly(source);
                }
            }
        };
    }

    public static UploadBody createFromString(MediaType contentType, String content) {
        Charset charset = IoUtils.UTF_8;
        // A null contentType keeps UTF-8 and stays null. A type without a charset, such as
        // text/plain, becomes text/plain; charset=utf-8 and the text is encoded as UTF-8. A
        // declared charset is used as it is.
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = IoUtils.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        // A null content throws NullPointerException here.
        byte[] bytes = content.getBytes(charset);
        return createFromBytes(contentType, bytes);
    }

    public static UploadBody createFromSource(MediaType contentType, ByteString content) {
        return new UploadBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // The ByteString's size is reported as the body length and is written whole.
                return content.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content);
            }
        };
    }

    public static UploadBody createFromBytes(MediaType contentType, byte[] content) {
        // Sends the whole array, from offset 0 to its length.
        return createFromRange(contentType, content, 0, content.length);
    }

    public static UploadBody createFromRange(
            MediaType contentType, byte[] content, int offset, int byteCount) {
        if (content == null) throw new NullPointerException("content == null");

        // Offset and count are checked against the array length when the body is created.
        IoUtils.checkOffsetAndCount(content.length, offset, byteCount);
        return new UploadBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // The length is byteCount, not the array length. Offset 2 with byteCount 3 on a
                // 10-byte array sends bytes 2 to 4 and reports 3.
                return byteCount;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The array is held by reference, so any change to it before the write is sent.
                sink.write(content, offset, byteCount);
            }
        };
    }

    public abstract MediaType contentType();

    /**
     * Subclasses that do not override this report -1, meaning the length is not known.
     */
    public long contentLength() throws FileNotFoundException {
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;
}
