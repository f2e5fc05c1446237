/*
 * A JsonTreeReader is handed to its own o() method. Any other reader has its pending state i
 * remapped, and that state is first computed through access$2300 when it is 0.
 */
package com.google.a.d;

import com.google.a.b.JsonReaderInternalAccess;
import com.google.a.b.a.JsonTreeReader;

import java.io.IOException;

final class a$1 extends JsonReaderInternalAccess {
  @Override public void a(JsonReader reader) throws IOException {
    if (reader instanceof JsonTreeReader) {
      ((JsonTreeReader)reader).o();
      return;
    }
    int p = reader.i;
    if (p == 0) {
      p = JsonReader.access$2300(reader);
    }
    // Only states 13, 12 and 14 are accepted, and they become 9, 8 and 10; any other state throws
    // with the reader's line, column and path.
    if (p == 13) {
      reader.i = 9;
    } else if (p == 12) {
      reader.i = 8;
    } else if (p == 14) {
      reader.i = 10;
    } else {
      throw new IllegalStateException("Expected a name but was " + reader.f() + "  at line " + reader.v() + " column " + reader.w() + " path " + reader.q());
    }
  }
}
