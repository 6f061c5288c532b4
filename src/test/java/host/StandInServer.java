package host;

import app.api.ServerSetting;

import java.io.File;
import java.io.IOException;

import org.junit.rules.ExternalResource;

import standin.PublisherServer;

/** A test's stand-in publisher server: started with the server setting pointed at it before the test, both undone after. */
public class StandInServer extends ExternalResource {
    private PublisherServer server;

    /** Starts a server on a free port and points the server setting at it. */
    public void start() throws IOException {
        // Port 0 lets the server take any free port, so the setting can only be set from url()
        // after start returns.
        server = new PublisherServer(new File("stubs/server/data")).start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());
    }

    public String url() {
        return server.url();
    }

    /** Stops the server; the setting still points at it, as at a server that went away. */
    public void stop() {
        server.stop();
    }

    @Override
    protected void before() throws IOException {
        start();
    }

    @Override
    protected void after() {
        // The setting is cleared before the server stops, so no later test reads an address that
        // no longer answers.
        System.clearProperty(ServerSetting.PROPERTY);
        stop();
    }
}
