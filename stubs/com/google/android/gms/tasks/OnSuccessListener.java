// Stand-in for Google Play services tasks (not served here): every Task is already complete.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
