/*
 * Adapter that always reads through its fixed delegate. When writing, it may instead pick the
 * adapter that the context a returns for the value's runtime class.
 */
package com.google.a.b.a;

import com.google.a.Gson;
import com.google.a.TypeAdapter;
import com.google.a.c.TypeToken;
import com.google.a.d.JsonReader;
import com.google.a.d.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class p<T> extends TypeAdapter<T> {
  private final Gson a;
  private final TypeAdapter<T> b;
  private final Type c;

  p(Gson context, TypeAdapter<T> delegate, Type type) {
    this.a = context;
    this.b = delegate;
    this.c = type;
  }

  @Override public T b(JsonReader in) throws IOException {
    return b.b(in);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override public void a(JsonWriter out, T value) throws IOException {
    // Use the adapter for the runtime type, unless only that one is an l
    TypeAdapter chosen = b;
    // For a declared Object type and a String value, runtimeType becomes String.class and a
    // separate adapter is looked up; when the types are equal, the delegate is kept.
    Type runtimeType = a(c, value);
    if (runtimeType != c) {
      TypeAdapter runtimeTypeAdapter = a.a(TypeToken.a(runtimeType));
      if (!(runtimeTypeAdapter instanceof l)) {
        chosen = runtimeTypeAdapter;
      } else if (!(b instanceof l)) {
        chosen = b;
      } else {
        // When both adapters are l instances, the runtime-type adapter is still the one used.
        chosen = runtimeTypeAdapter;
      }
    }
    chosen.a(out, value);
  }

  /**
   * Finds a compatible runtime type if it is more specific
   */
  private Type a(Type type, Object value) {
    // A null value keeps the declared type, and so does a declared type that is neither Object, a
    // Class nor a TypeVariable, such as a parameterized type.
    if (value != null
        && (type == Object.class || type instanceof TypeVariable<?> || type instanceof Class<?>)) {
      type = value.getClass();
    }
    return type;
  }
}
