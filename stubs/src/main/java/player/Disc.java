/* Stand-in for the Blu-ray player: the disc in the drive, read from the stand-in disc folder. */
package player;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The disc folder is bluray.vfs.root (stubs/disc by default); its disc.txt holds "key value"
 * lines: the disc's ids, titles, player settings and playlists. A player setting can be
 * overridden by the system property "player." + key.
 */
public final class Disc {
    private static Disc disc;

    private final File root;
    private final Map<String, String> settings = new LinkedHashMap<String, String>();
    private final Map<Integer, Playlist> playlists = new HashMap<Integer, Playlist>();

    /** One playlist: its length, chapter marks (seconds) and stream and angle counts. */
    public static final class Playlist {
        public final int number;
        public double seconds;
        public double[] marks = {0};
        public int angles = 1;
        public int audio = 1;
        public int subtitles = 1;

        Playlist(int number) {
            this.number = number;
        }

        /** The chapter (mark index + 1) that holds the given media time. */
        public int chapterAt(double time) {
            int chapter = 1;
            for (int i = 0; i < marks.length; i++) if (marks[i] <= time) chapter = i + 1;
            return chapter;
        }
    }

    private Disc(File root) throws IOException {
        this.root = root;
        BufferedReader in = new BufferedReader(new FileReader(new File(root, "disc.txt")));
        try {
            for (String line; (line = in.readLine()) != null;) {
                String[] words = line.trim().split("\\s+");
                if (words.length < 2 || words[0].startsWith("#")) continue;
                if (words[0].equals("playlist")) readPlaylist(words);
                else settings.put(words[0], words[1]);
            }
        } finally {
            in.close();
        }
    }

    private void readPlaylist(String[] words) {
        Playlist p = new Playlist(Integer.parseInt(words[1]));
        p.seconds = Double.parseDouble(words[2]);
        for (int i = 3; i < words.length; i++) {
            String[] kv = words[i].split("=");
            if (kv[0].equals("marks")) {
                String[] times = kv[1].split(",");
                p.marks = new double[times.length];
                for (int m = 0; m < times.length; m++) p.marks[m] = Double.parseDouble(times[m]);
            } else if (kv[0].equals("angles")) p.angles = Integer.parseInt(kv[1]);
            else if (kv[0].equals("audio")) p.audio = Integer.parseInt(kv[1]);
            else if (kv[0].equals("subtitles")) p.subtitles = Integer.parseInt(kv[1]);
        }
        playlists.put(p.number, p);
    }

    public static synchronized Disc get() {
        if (disc == null) {
            try {
                disc = new Disc(new File(System.getProperty("bluray.vfs.root", "stubs/disc")).getAbsoluteFile());
            } catch (IOException e) {
                throw new IllegalStateException("no disc: " + e);
            }
        }
        return disc;
    }

    public File root() {
        return root;
    }

    public String setting(String key) {
        return System.getProperty("player." + key, settings.get(key));
    }

    public Map<String, String> settings() {
        return settings;
    }

    /** The playlist, or null when the disc does not hold it. */
    public Playlist playlist(int number) {
        return playlists.get(number);
    }
}
