// Stand-in for the Firebase Realtime Database's DatabaseError. Never raised: the in-memory tree has no
// security rules or network to refuse a listener.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
