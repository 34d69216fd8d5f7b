// Stand-in for Firebase Auth's FirebaseAuth: one instance; signing in with a credential makes the
// user it describes the current user (no Firebase server is reached) until signOut().
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        // No FirebaseApp is needed here, while the real getInstance throws IllegalStateException
        // until Firebase is initialized.
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        currentUser = new FirebaseUser(credential);
        return new Task<>(new AuthResult(currentUser), null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
