/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.havi.ui;

public class HSound {
    public void dispose() {
    }
}
