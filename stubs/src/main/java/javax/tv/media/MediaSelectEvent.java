/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package javax.tv.media;

public class MediaSelectEvent extends java.util.EventObject {
    public MediaSelectEvent(Object source) {
        super(source);
    }
}
