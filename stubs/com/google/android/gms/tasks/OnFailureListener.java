// Stand-in for Google Play services tasks (not served here): every Task is already complete.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
