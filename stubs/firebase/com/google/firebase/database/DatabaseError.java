package com.google.firebase.database;

/** Stand-in for the realtime database's error (stubs/); never raised. */
public class DatabaseError {
}
