package app.upload;

import java.io.File;

import okhttp3.Cache;

/**
 * The disk cache of an HttpClient: a directory and its maximum size in bytes.
 */
public final class ResponseCache {
  final Cache cache;

  public ResponseCache(File directory, long maxSize) {
    this.cache = new Cache(directory, maxSize);
  }
}
