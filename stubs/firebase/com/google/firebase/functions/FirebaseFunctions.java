// Stand-in for com.google.firebase.functions.FirebaseFunctions (Cloud Functions for Firebase is not served here).
// It answers the two callables the app uses, over the Firestore and Auth stand-ins:
// - dfuCheckPermission {version, platform, appVersion}: the firmware release is the document firmware/<platform>
//   (versionName, fileName, whatsNew; the file itself under firmware/<fileName> in Storage). A pod on an older
//   version gets {success: true, data: release}; otherwise {success: false, message}.
// - dfuUpdateProcess {version, podSerial, podUUID, podStatus}: recorded in the collection dfu_update_process with
//   the caller's uid and a server timestamp; answers {success: true}.
package com.google.firebase.functions;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
