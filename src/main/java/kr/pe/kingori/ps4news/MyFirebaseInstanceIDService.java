/*
 * Receives token-refresh events but only defers to the base class; no token is stored or sent.
 */
package kr.pe.kingori.ps4news;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
