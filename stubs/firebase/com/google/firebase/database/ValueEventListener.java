package com.google.firebase.database;

/** Stand-in for the realtime database's listener (stubs/). */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
