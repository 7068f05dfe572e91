/*
 * Converts java.sql.Date to and from a JSON string in the "MMM d, yyyy" pattern. It is registered
 * through FACTORY. Both directions share one SimpleDateFormat per adapter, which is why read and
 * write are synchronized.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    /**
     * Answers only when the raw type is exactly java.sql.Date and returns null otherwise, so Gson
     * goes on to other factories. Each call builds a new adapter with its own formatter.
     */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public synchronized Date read(JsonReader in) throws IOException {
        Date date;
        // A JSON null token is consumed and mapped to a null Date. Skipping nextNull would leave
        // the reader stuck on that token.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            date = null;
        } else {
            try {
                // Only the millisecond value of the parsed java.util.Date is kept. A
                // ParseException is rethrown as JsonSyntaxException so callers see a JSON error.
                date = new Date(this.format.parse(in.nextString()).getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException(e);
            }
        }
        return date;
    }

    @Override
    public synchronized void write(JsonWriter out, Date value) throws IOException {
        // A null value writes JSON null. Any other value writes the formatted string.
        out.value(value == null ? null : this.format.format(value));
    }
}
