// Stand-in for the realtime client library's buddy variable (obfuscated name a.a.d.c.a_2), the same thing as the
// program's app.buddy.model.Attribute.
package a.a.d.c;

public interface a_2 extends app.buddy.model.Attribute {

    default String f() {
        return getStringValue();
    }

    default String asString() {
        return getStringValue();
    }
}
