/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package javax.tv.xlet;

public interface Xlet {
    void initXlet(XletContext ctx);
    void startXlet();
    void pauseXlet();
    void destroyXlet(boolean unconditional);
}
