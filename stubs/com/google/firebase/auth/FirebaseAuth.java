package com.google.firebase.auth;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase's sign-in service: it keeps the accounts created in this process.
 * Creating one fails for an empty field or an email already taken, and signs the new account in;
 * signing in succeeds only with the account's password. Auth-state listeners are told when one
 * is added and whenever the signed-in user changes.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Any non-empty password is accepted here; Firebase rejects ones under six characters.
        if (email.isEmpty() || password.isEmpty()) {
            return new Task<>(new IllegalArgumentException("email and password are needed"));
        }
        if (accounts.containsKey(email)) {
            // Firebase fails this with FirebaseAuthUserCollisionException instead.
            return new Task<>(new IllegalStateException("the email is already in use"));
        }
        FirebaseUser user = new FirebaseUser(email, password);
        accounts.put(email, user);
        return signIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null || !user.password.equals(password)) {
            return new Task<>(new IllegalArgumentException("wrong email or password"));
        }
        return signIn(user);
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
        return new Task<>(null);
    }
}
