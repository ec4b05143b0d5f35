package app.data;

import java.nio.charset.Charset;

import crash.CrashReport;
import crashjson.ReportJson;
import sqlite.SqlDatabase;
import transport.Transform;

/**
 * Kind 0 returns the database path. Every other kind encodes a CrashReport as UTF-8 JSON bytes.
 */
public final class ProtoByteFunction implements Transform {

    public static final ProtoByteFunction UNWRAP = new ProtoByteFunction(0);
    public static final ProtoByteFunction ENCODE = new ProtoByteFunction(1);

    public final int kind;

    public ProtoByteFunction(int n) {
        this.kind = n;
    }

    @Override
    public final Object apply(Object object) {
        int n = this.kind;
        switch (n) {
            default: {
                CrashReport report = (CrashReport) object;
                return ReportJson.encoder.encode(report).getBytes(Charset.forName("UTF-8"));
            }
            // Case 0 leaves the switch and reaches the path lookup below.
            case 0:
        }
        return ((SqlDatabase) object).path();
    }
}
