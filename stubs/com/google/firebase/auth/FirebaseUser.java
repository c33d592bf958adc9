package com.google.firebase.auth;

import android.net.Uri;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseUser: an account of the FirebaseAuth stand-in, made from an
 * email and a password; it has no display name or photo.
 */
public class FirebaseUser {
    private final String uid = UUID.randomUUID().toString();
    private final String email;
    final String password;

    FirebaseUser(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return null;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
