/* Stand-in for the Blu-ray player: the launcher that does the player's part on a desktop. */
package player;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.dvb.event.EventManager;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

import player.media.content.bd.Handler;

/**
 * Shows the video plane (black, with the playing playlist and its media time) under the graphics
 * plane, turns keyboard keys into remote keys (arrows, Enter = OK, F1-F4 = colour keys, digits,
 * P = pop-up menu) and starts the disc's first title, or the title named as the argument.
 */
public final class Launcher {
    private static final ExecutorService REMOTE = Executors.newSingleThreadExecutor();

    public static void main(String[] args) {
        System.setProperty("bluray.vfs.root", new File(System.getProperty("bluray.vfs.root", "stubs/disc")).getAbsolutePath());
        File data = new File("target/player").getAbsoluteFile();
        if (System.getProperty("bluray.bindingunit.root") == null) System.setProperty("bluray.bindingunit.root", new File(data, "bindingunit").getPath());
        if (System.getProperty("dvb.persistent.root") == null) System.setProperty("dvb.persistent.root", new File(data, "persistent").getPath());
        System.setProperty("bluray.profile.5", Disc.get().setting("profile.5"));

        final HScene scene = HSceneFactory.getInstance().getDefaultHScene();
        final JPanel screen = new JPanel() {
            protected void paintComponent(Graphics g) {
                g.setColor(Color.black);
                g.fillRect(0, 0, getWidth(), getHeight());
                Handler p = Engine.presenting();
                g.setColor(Color.gray);
                g.setFont(new Font("SansSerif", Font.PLAIN, 16));
                g.drawString(p == null ? "stopped" : String.format("playlist %05d  %.1f s", p.getPlaylistNumber(), p.time()), 12, 24);
                g.drawImage(scene.getPlane(), 0, 0, getWidth(), getHeight(), null);
            }
        };
        screen.setPreferredSize(new Dimension(960, 540));
        JFrame frame = new JFrame("Stand-in Blu-ray player");
        frame.add(screen);
        frame.pack();
        frame.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                final int code = remoteCode(e.getKeyCode());
                if (code > 0) REMOTE.execute(new Runnable() {
                    public void run() {
                        EventManager.getInstance().press(code);
                    }
                });
            }
        });
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                Titles.destroy();
                System.exit(0);
            }
        });
        new Timer(40, e -> screen.repaint()).start();
        frame.setVisible(true);
        Titles.start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(Disc.get().setting("first")));
    }

    private static int remoteCode(int key) {
        if (key >= KeyEvent.VK_LEFT && key <= KeyEvent.VK_DOWN) return key;
        if (key >= KeyEvent.VK_0 && key <= KeyEvent.VK_9) return key;
        if (key >= KeyEvent.VK_F1 && key <= KeyEvent.VK_F4) return 403 + key - KeyEvent.VK_F1;
        if (key == KeyEvent.VK_ENTER) return 10;
        if (key == KeyEvent.VK_P) return 461;
        return 0;
    }
}
