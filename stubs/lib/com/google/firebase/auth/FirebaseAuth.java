// Stand-in for Firebase Auth: email/password accounts kept in memory for the life of the process.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, FirebaseUser> users = new HashMap<>();
    private static FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** For tests: forgets every account and signs out. */
    public static synchronized void reset() {
        passwords.clear();
        users.clear();
        currentUser = null;
    }

    /** Stands for the admin access the backend uses: moves the account with this uid to a new email, its password kept. */
    public static synchronized void updateEmail(String uid, String email) {
        for (FirebaseUser user : users.values()) {
            if (user.getUid().equals(uid)) {
                String key = email.toLowerCase(Locale.ROOT);
                passwords.put(key, passwords.remove(user.getEmail()));
                users.remove(user.getEmail());
                users.put(key, new FirebaseUser(uid, key));
                return;
            }
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase(Locale.ROOT);
        if (!users.containsKey(key)) {
            // Fails with the base FirebaseAuthException, where the SDK uses subclasses such as
            // FirebaseAuthInvalidUserException, so instanceof checks on those never match here.
            return answer(null, new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!passwords.get(key).equals(password)) {
            return answer(null, new FirebaseAuthException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        currentUser = users.get(key);
        return answer(currentUser, null);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase(Locale.ROOT);
        if (users.containsKey(key)) {
            return answer(null, new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        // Any password and any email string are accepted, where the SDK fails with
        // ERROR_WEAK_PASSWORD under six characters and ERROR_INVALID_EMAIL for a malformed
        // address.
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28), key);
        users.put(key, user);
        passwords.put(key, password);
        currentUser = user;
        return answer(user, null);
    }

    // Completes the Task on the main looper, as the service's answer would arrive.
    private static Task<AuthResult> answer(final FirebaseUser user, final Exception error) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    source.setException(error);
                } else {
                    source.setResult(new AuthResult() {
                        @Override
                        public FirebaseUser getUser() {
                            return user;
                        }
                    });
                }
            }
        });
        return source.getTask();
    }
}
