/* Stand-in for the Blu-ray player: its title selection, which loads and runs each title's Xlet. */
package player;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;
import org.dvb.event.EventManager;
import org.havi.ui.HSceneFactory;

/**
 * Starting a title ends the running Xlet (destroyXlet, its key listeners dropped, its scene
 * cleared) and loads the new title's Xlet afresh in a new class loader, so the application's
 * classes start clean.
 */
public final class Titles {
    private static Xlet running;
    private static final List<Integer> STARTED = new ArrayList<Integer>();

    private static final class DiscTitle implements Title {
        final int number;

        DiscTitle(int number) {
            this.number = number;
        }
    }

    private static final TitleContext CONTEXT = new TitleContext() {
        public void start(Title title, boolean startMode) {
            Titles.start(((DiscTitle) title).number);
        }
    };

    private static final XletContext XLET_CONTEXT = new XletContext() {
        public Object getXletProperty(String key) {
            if (key.equals("dvb.org.id")) return Disc.get().setting("org");
            if (key.equals("dvb.app.id")) return Disc.get().setting("app");
            return null;
        }
    };

    /** Loads the application's classes anew; everything else comes from the player. */
    private static final class TitleLoader extends URLClassLoader {
        TitleLoader(URL classes, ClassLoader parent) {
            super(new URL[] {classes}, parent);
        }

        protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.startsWith("com.dornerel.")) return super.loadClass(name, resolve);
            Class<?> c = findLoadedClass(name);
            if (c == null) c = findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    public static Title title(int number) {
        if (Disc.get().setting("title." + number) == null) throw new IllegalArgumentException("no title " + number);
        return new DiscTitle(number);
    }

    public static TitleContext context() {
        return CONTEXT;
    }

    public static XletContext xletContext() {
        return XLET_CONTEXT;
    }

    /** Starts a title with its Xlet in a new class loader. */
    public static void start(int number) {
        String xlet = Disc.get().setting("title." + number).replace('.', '/') + ".class";
        URL url = Titles.class.getClassLoader().getResource(xlet);
        String s = url.toString();
        try {
            start(number, new TitleLoader(new URL(s.substring(0, s.length() - xlet.length())), Titles.class.getClassLoader()));
        } catch (java.net.MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a title with its Xlet from the given class loader. */
    public static synchronized void start(int number, ClassLoader loader) {
        title(number);
        destroy();
        new File(System.getProperty("bluray.bindingunit.root"), Disc.get().setting("org") + "/" + Disc.get().setting("id")).mkdirs();
        System.out.println("player: title " + number);
        STARTED.add(number);
        try {
            running = (Xlet) loader.loadClass(Disc.get().setting("title." + number)).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        running.initXlet(XLET_CONTEXT);
        running.startXlet();
    }

    /** The titles started so far, in order. */
    public static synchronized List<Integer> started() {
        return new ArrayList<Integer>(STARTED);
    }

    /** Ends the running Xlet, as the player does before a title change or when it closes. */
    public static synchronized void destroy() {
        if (running == null) return;
        running.destroyXlet(true);
        running = null;
        EventManager.getInstance().removeAllListeners();
        HSceneFactory.getInstance().getDefaultHScene().removeAll();
        java.awt.Graphics2D g = (java.awt.Graphics2D) HSceneFactory.getInstance().getDefaultHScene().getGraphics();
        g.setComposite(java.awt.AlphaComposite.Clear);
        g.fillRect(0, 0, 1920, 1080);
    }
}
