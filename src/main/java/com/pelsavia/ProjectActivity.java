/*
 * Loads two native libraries when the class loads and supplies a fixed movie path.
 */
package com.pelsavia;

public class ProjectActivity extends VR360Activity {

    static {
        System.loadLibrary("ovrplatformloader");
        System.loadLibrary( "frda" );
    }

    @Override
    public String getMovieSubPath() {
        return "Oculus/cds_portal/cds_portal.mp4";
    }

}
