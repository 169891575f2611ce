/* Stand-in for Firebase Remote Config (not served): the in-app defaults only; with no server, fetchAndActivate changes nothing. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
