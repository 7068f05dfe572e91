/*
 * Wraps a declared-type adapter and, when writing, may switch to the adapter for the value's
 * actual class. Reading always goes straight to the delegate. Writing works out a runtime type,
 * asks the Gson instance for that type's adapter, and falls back to the delegate under the rule
 * below.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    private final Gson gson;
    private final TypeAdapter<T> delegate;
    private final Type declaredType;

    RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type declaredType) {
        this.gson = gson;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return this.delegate.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter<T> chosen = this.delegate;
        // The comparison below is by reference. A value whose class is exactly the declared Class
        // skips the lookup. Example: a field declared Number holding an Integer resolves to
        // Integer.class, so Gson is asked for the Integer adapter.
        Type runtimeType = runtimeType(this.declaredType, value);
        if (runtimeType != this.declaredType) {
            TypeAdapter<T> runtimeTypeAdapter = (TypeAdapter<T>) this.gson.getAdapter(TypeToken.get(runtimeType));
            chosen = runtimeTypeAdapter;
            // Keep the declared adapter when only the runtime type would fall back to the reflective one
            if ((runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter) && !(this.delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                chosen = this.delegate;
            }
        }
        chosen.write(out, value);
    }

    /**
     * Any Class, Object.class or type variable is replaced by the value's own class. Parameterized
     * and other Type kinds keep the declared type. A null value also keeps the declared type, so
     * the delegate writes the null.
     */
    private Type runtimeType(Type type, Object value) {
        return value != null && (type == Object.class || (type instanceof TypeVariable) || (type instanceof Class)) ? value.getClass() : type;
    }
}
