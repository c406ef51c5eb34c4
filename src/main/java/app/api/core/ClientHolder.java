/*
 * Lazily builds one shared HttpClient with 30-second connect, read and write timeouts, and hands
 * that same instance to every caller through INSTANCE.
 */
package app.api.core;

import java.util.concurrent.TimeUnit;

import app.upload.HttpClient;

public final class ClientHolder {
    private static HttpClient client;

    public static final ClientHolder INSTANCE = new ClientHolder();

    private ClientHolder() {
    }

    /**
     * Synchronized, so two threads calling this at once cannot each build their own client.
     */
    public final synchronized HttpClient getClient() {
        if (client == null) {
            client = new HttpClient();
            client.setConnectTimeout(30L, TimeUnit.SECONDS);
            client.setReadTimeout(30L, TimeUnit.SECONDS);
            client.setWriteTimeout(30L, TimeUnit.SECONDS);
        }
        return client;
    }
}
