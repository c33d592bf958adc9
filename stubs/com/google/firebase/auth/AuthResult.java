package com.google.firebase.auth;

/**
 * Stand-in for Firebase's AuthResult: what a successful sign-in call of the FirebaseAuth stand-in
 * gives.
 */
public interface AuthResult {
}
