// Stand-in for the realtime client library's typed array interface (obfuscated name com.e.b.a.a.a_2).
package com.e.b.a.a;

public interface a_2 {

    int b();

    a_2 h(int index);

    b i(int index);

    Short e(int index);

    void b(int value);

    void a(String value);

    void a(short value);

    void a(a_2 value);
}
