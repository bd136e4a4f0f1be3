/*
 * Wraps another Moshi adapter so a JSON null fails in both directions. Reading peeks at the next
 * token and writing checks the value, each before anything reaches the delegate, and a null throws
 * JsonDataException with the current path. Anything else passes straight to the delegate.
 */
package adapter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import javax.annotation.Nullable;

public final class NonNullAdapter<T> extends JsonAdapter<T> {

    public final JsonAdapter<T> delegate;
    public NonNullAdapter(JsonAdapter<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    @Nullable
    public T fromJson(JsonReader reader) throws IOException {

        // peek leaves the token unread, so the delegate still reads the whole value.
        if (reader.peek() == JsonReader.Token.NULL) {
            throw new JsonDataException("Unexpected null at " + reader.getPath());
        }
        return delegate.fromJson(reader);
    }

    @Override
    public void toJson(JsonWriter writer, @Nullable T value) throws IOException {
        if (value == null) {
            throw new JsonDataException("Unexpected null at " + writer.getPath());
        }
        delegate.toJson(writer, value);
    }

    @Override
    public String toString() {
        return delegate + ".nonNull()";
    }

    public JsonAdapter<T> getDelegate()
    {
        return this.delegate;
    }
}
