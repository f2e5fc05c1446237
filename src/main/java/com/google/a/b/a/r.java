package com.google.a.b.a;

import com.google.a.TypeAdapter;
import com.google.a.a.SerializedName;
import com.google.a.d.JsonReader;
import com.google.a.d.JsonToken;
import com.google.a.d.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

final class r<T extends Enum<T>> extends TypeAdapter<T> {
  private final Map<String, T> a = new HashMap<String, T>();
  private final Map<T, String> b_3 = new HashMap<T, String>();

  public r(Class<T> classOfT) {
    try {
      for (T constant : classOfT.getEnumConstants()) {
        String name = constant.name();
        Field field = classOfT.getField(name);
        SerializedName annotation = field.getAnnotation(SerializedName.class);
        if (annotation != null) {
          name = annotation.a();
        }
        a.put(name, constant);
        b_3.put(constant, name);
      }
    } catch (NoSuchFieldException e) {
      throw new AssertionError();
    }
  }

  @Override public T b(JsonReader in) throws IOException {
    return a(in);
  }

  public T a(JsonReader in) throws IOException {
    if (in.f() == JsonToken.NULL) {
      in.j();
      return null;
    }
    return a.get(in.h());
  }

  @Override public void a(JsonWriter out, T value) throws IOException {
    out.b(value == null ? null : b_3.get(value));
  }
}
