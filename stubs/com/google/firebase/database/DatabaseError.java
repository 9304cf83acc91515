// Stand-in for the Firebase Realtime Database (a server no registry serves): the in-memory tree
// never cancels a listener, so nothing makes one of these.
package com.google.firebase.database;

public class DatabaseError {
}
