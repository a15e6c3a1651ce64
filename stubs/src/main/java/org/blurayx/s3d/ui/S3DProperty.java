/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.blurayx.s3d.ui;

/** A profile-5 player's stereoscopic output modes. */
public class S3DProperty {
    public static final S3DProperty ONE_PLANE = new S3DProperty("ONE_PLANE");
    public static final S3DProperty TWOD_OUTPUT = new S3DProperty("TWOD_OUTPUT");

    private final String name;

    private S3DProperty(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
