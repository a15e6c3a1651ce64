/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.havi.ui;

public class HSceneFactory {
    private static final HSceneFactory INSTANCE = new HSceneFactory();
    private final HScene scene = new HScene();

    public static HSceneFactory getInstance() {
        return INSTANCE;
    }

    public HScene getDefaultHScene() {
        return scene;
    }
}
