/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.blurayx.s3d.ui;

public class HGraphicsConfigTemplateS3D extends org.havi.ui.HGraphicsConfigTemplate {
    public static final int S3D = 100;

    public HGraphicsConfigTemplateS3D() {
    }
}
