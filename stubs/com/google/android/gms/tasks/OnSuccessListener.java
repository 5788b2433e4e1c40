// Stand-in for Google Play services' tasks API, which needs the Google Play services app (README).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
