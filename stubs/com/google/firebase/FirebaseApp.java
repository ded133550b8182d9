// Stand-in for FirebaseApp: there is no Firebase project here, so initialising does nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static void initializeApp(Context context) {
    }
}
