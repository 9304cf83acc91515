// Stand-in for the Firebase Realtime Database (a server no registry serves): told the value at its
// place when added and after each change there.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
