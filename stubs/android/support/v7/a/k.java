// Stands in for the obfuscated name of the Support Library's android.support.v7.app.AlertDialog.Builder
// (appcompat-v7 28.0.0).
package android.support.v7.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class k extends AlertDialog.Builder {

    public k(Context context) {
        super(context);
    }

    /** setMessage */
    public k b(CharSequence message) {
        setMessage(message);
        return this;
    }

    /** setPositiveButton */
    public k a(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    /** create */
    public AlertDialog b() {
        return create();
    }
}
