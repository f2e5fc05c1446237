// Stands in for the obfuscated name of the Support Library's FragmentActivity (support-v4 28.0.0 supplies the class).
package android.support.v4.app;

public class r extends FragmentActivity {
}
