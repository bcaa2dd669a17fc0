/*
 * Stand-in for Firebase's FirebaseInstanceId, not Firebase's code. The served firebase-iid (19.0.0
 * and later) needs play-services-basement 17 and AndroidX, which cannot sit beside
 * play-services-auth 16.0.1, so this plain stand-in lets the app's bootstrap request run: it makes
 * one push token per app instance.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken() {
        return token;
    }
}
