// Stand-in for Firebase Analytics (not served from Maven Central): the code only names the type.
package com.google.firebase.analytics;

public class FirebaseAnalytics {
}
