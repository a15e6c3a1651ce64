/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package javax.tv.media;

public interface MediaSelectControl extends javax.media.Control {
    void addMediaSelectListener(MediaSelectListener listener);
}
