package app.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;

import components.Handlers;
import deferred.Deferred;
import deferred.ValueSource;
import messaging.Encoders;
import payloads.MessagePayload;
import sqlite.SqlDatabase;
import streams.StreamEncoder;
import transport.Transform;

/**
 * Kind 0 returns the attached databases. Any other kind, COMPRESS included, serializes a
 * MessagePayload to bytes.
 */
public final class SerializerFunction implements Deferred.Handler, Transform {

    public static final SerializerFunction UNWRAP = new SerializerFunction(0);
    public static final SerializerFunction ENCODE = new SerializerFunction(1);
    public static final SerializerFunction COMPRESS = new SerializerFunction(2);

    public final int kind;

    public SerializerFunction(int n) {
        this.kind = n;
    }

    @Override
    public void accept(ValueSource source) {
        Deferred.Handler<Object> ignored = Handlers.empty;
    }

    @Override
    public Object apply(Object object) {
        int n = this.kind;
        switch (n) {
            case 0: {
                return ((SqlDatabase) object).attachedDatabases();
            }
            default: {
                MessagePayload payload = (MessagePayload) object;
                // A null payload or encoder fails with NullPointerException before any bytes are
                // written.
                Objects.requireNonNull(payload);
                StreamEncoder encoder = Encoders.payloadEncoder;
                Objects.requireNonNull(encoder);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    encoder.encode(payload, byteArrayOutputStream);
                }
                catch (IOException iOException) {
                    // Encoding failures leave the bytes written so far.
                }
                // Never returns null. If nothing was written, the result is an empty array.
                return byteArrayOutputStream.toByteArray();
            }
        }
    }
}
