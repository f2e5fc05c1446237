// Stand-in for the Facebook SDK 4's CallbackManager (see FacebookSdk). The stand-in starts no Facebook activity, so
// no activity result is ever its own: sign-in and share answer their callbacks directly.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
