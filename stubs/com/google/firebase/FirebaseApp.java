// Stand-in for the push service SDK's app entry point, which is not served here: it connects to
// nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    /**
     * Returns a new instance on every call, unlike Firebase, which keeps and returns one default
     * app.
     */
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
