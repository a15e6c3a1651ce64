/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package javax.tv.locator;

public interface Locator {
    String toExternalForm();
}
