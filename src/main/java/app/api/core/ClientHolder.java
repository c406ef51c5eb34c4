package app.api.core;

import java.util.concurrent.TimeUnit;

import app.upload.w_2;

public final class ClientHolder {
    private static w_2 client;

    public static final ClientHolder INSTANCE = new ClientHolder();

    private ClientHolder() {
    }

    /**
     * Synchronized so that concurrent first calls create only one client. The three 30-second
     * settings apply once, at creation.
     */
    public final synchronized w_2 getClient() {
        if (client == null) {
            client = new w_2();
            client.J(30L, TimeUnit.SECONDS);
            client.L(30L, TimeUnit.SECONDS);
            client.K(30L, TimeUnit.SECONDS);
        }
        return client;
    }
}
