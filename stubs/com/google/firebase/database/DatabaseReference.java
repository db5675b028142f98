// Stand-in for Firebase Realtime Database (not served here): a reference that nothing reads.
package com.google.firebase.database;

public class DatabaseReference {
}
