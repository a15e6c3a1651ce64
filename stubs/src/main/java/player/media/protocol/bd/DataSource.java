/* Stand-in for the Blu-ray player: the JMF DataSource for bd:// playlist locators. */
package player.media.protocol.bd;

import java.io.IOException;

import javax.media.Time;

/**
 * Connect, start and stop do nothing; Handler uses only its locator.
 */
public class DataSource extends javax.media.protocol.DataSource {
    public String getContentType() {
        return "bd";
    }

    public void connect() throws IOException {
    }

    public void disconnect() {
    }

    public void start() throws IOException {
    }

    public void stop() throws IOException {
    }

    public Object getControl(String type) {
        return null;
    }

    public Object[] getControls() {
        return new Object[0];
    }

    public Time getDuration() {
        return DURATION_UNKNOWN;
    }
}
