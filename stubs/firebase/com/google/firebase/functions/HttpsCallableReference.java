// Stand-in for com.google.firebase.functions.HttpsCallableReference (Cloud Functions for Firebase is not served
// here): runs the callable named in FirebaseFunctions in process.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        Map<?, ?> input = data instanceof Map ? (Map<?, ?>) data : new LinkedHashMap<>();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The real client sends the call without a token when nobody is signed in and reports
        // errors as FirebaseFunctionsException with a Code; here a missing user or an unknown name
        // fails at once with a plain FirebaseException.
        if (user == null) return Tasks.forException(new FirebaseException("UNAUTHENTICATED"));
        Map<String, Object> result = new LinkedHashMap<>();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        switch (name) {
            case "dfuCheckPermission": {
                Object platform = input.get("platform");
                Task<DocumentSnapshot> read = db.collection("firmware").document(platform == null ? "android" : platform.toString()).get();
                Map<String, Object> release = read.getResult().getData();
                Object latest = release == null ? null : release.get("versionName");
                if (latest == null) {
                    result.put("success", false);
                    result.put("message", "no firmware release");
                } else if (compareVersions(String.valueOf(input.get("version")), latest.toString()) >= 0) {
                    result.put("success", false);
                    result.put("message", "firmware is up to date");
                } else {
                    result.put("success", true);
                    result.put("data", release);
                }
                break;
            }
            case "dfuUpdateProcess": {
                Map<String, Object> record = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : input.entrySet()) record.put(String.valueOf(e.getKey()), e.getValue());
                record.put("uid", user.getUid());
                record.put("createdAt", FieldValue.serverTimestamp());
                db.collection("dfu_update_process").document().set(record);
                result.put("success", true);
                break;
            }
            default:
                return Tasks.forException(new FirebaseException("NOT_FOUND: no callable " + name));
        }
        return Tasks.forResult(new HttpsCallableResult(result));
    }

    /** Compares dotted versions part by part as numbers ("1.10.0" is after "1.9.3"). */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\D+");
        String[] pb = b.split("\\D+");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (x != y) return Long.compare(x, y);
        }
        return 0;
    }
}
