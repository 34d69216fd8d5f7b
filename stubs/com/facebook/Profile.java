// Stand-in for the Facebook SDK's Profile: the name of the user of the last Facebook login.
package com.facebook;

public class Profile {
    /**
     * Holds only a name; the SDK's Profile also carries an id and name parts.
     */
    private static Profile currentProfile;

    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public static synchronized Profile getCurrentProfile() {
        return currentProfile;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getName() {
        return name;
    }
}
