/*
 * Converts java.sql.Time values to and from JSON strings in the 12-hour pattern "hh:mm:ss a",
 * which carries an AM/PM marker. The static factory a returns a new o only when the requested raw
 * type is exactly Time, and returns null for every other type.
 */
package com.google.a.b.a;

import com.google.a.Gson;
import com.google.a.JsonSyntaxException;
import com.google.a.TypeAdapter;
import com.google.a.TypeAdapterFactory;
import com.google.a.c.TypeToken;
import com.google.a.d.JsonReader;
import com.google.a.d.JsonToken;
import com.google.a.d.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class o extends TypeAdapter<Time> {
  public static final TypeAdapterFactory a = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new o() : null;
    }
  };

  private final DateFormat b_3 = new SimpleDateFormat("hh:mm:ss a");

  @Override public Time b(JsonReader in) throws IOException {
    return a(in);
  }

  /**
   * Synchronized because the single SimpleDateFormat instance is shared and is not thread-safe.
   * Text that fails to parse, such as "14:30" with no seconds or marker, raises
   * JsonSyntaxException wrapping the ParseException.
   */
  public synchronized Time a(JsonReader in) throws IOException {
    if (in.f() == JsonToken.NULL) {
      in.j();
      return null;
    }
    try {
      long millis = b_3.parse(in.h()).getTime();
      return new Time(millis);
    } catch (ParseException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Override public synchronized void a(JsonWriter out, Time value) throws IOException {
    // A null Time is written as null rather than formatted.
    out.b(value == null ? null : b_3.format(value));
  }
}
