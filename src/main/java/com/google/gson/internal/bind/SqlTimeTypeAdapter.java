/*
 * Converts java.sql.Time to and from a JSON string in the 12-hour "hh:mm:ss a" pattern, which
 * carries an AM/PM marker. It mirrors the SQL date adapter. A per-adapter SimpleDateFormat is
 * shared by read and write, so both are synchronized.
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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
    /**
     * Matches only the exact raw type java.sql.Time and returns null for any other type, including
     * subclasses.
     */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeTypeAdapter() : null;
        }
    };
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public synchronized Time read(JsonReader in) throws IOException {
        Time time;
        // A null token is consumed and yields null rather than being parsed.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            time = null;
        } else {
            try {
                // A string that does not match the pattern raises ParseException, which becomes
                // JsonSyntaxException. Only the parsed millisecond value goes into the Time.
                time = new Time(this.format.parse(in.nextString()).getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException(e);
            }
        }
        return time;
    }

    @Override
    public synchronized void write(JsonWriter out, Time value) throws IOException {
        // A null Time becomes JSON null.
        out.value(value == null ? null : this.format.format(value));
    }
}
