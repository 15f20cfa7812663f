package com.google.firebase.database;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

/** Stand-in for the realtime database (stubs/); its tree is the JSON file -Dfirebase.database.file names, else empty. */
public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        String file = System.getProperty("firebase.database.file");
        try {
            return new DatabaseReference(path, new JSONObject(file == null ? "{}" : Files.readString(Paths.get(file))).opt(path));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
