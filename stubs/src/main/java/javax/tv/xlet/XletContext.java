/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package javax.tv.xlet;

public interface XletContext {
    Object getXletProperty(String key);
}
