// Stand-in for the realtime client library's typed array under its readable name (the same thing as com.e.b.a.a.a_2).
package com.client.data.types.collections;

import com.e.b.a.a.a_2;

public interface DataArray extends a_2 {

    Integer getInt(int index);

    String getString(int index);

    Boolean getBool(int index);

    DataArray getArray(int index);

    int size();
}
