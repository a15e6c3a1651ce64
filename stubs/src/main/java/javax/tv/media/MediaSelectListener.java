/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package javax.tv.media;

public interface MediaSelectListener extends java.util.EventListener {
    void selectionComplete(MediaSelectEvent event);
}
