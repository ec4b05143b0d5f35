package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

import app.dialogs.ConnectionUtil;
import app.letterhead.listeners.ShowAdClickListener;
import app.letterhead.listeners.TemplateAdCallback;
import app.letterhead.ui.TemplateAdapter;
import backend.UploadBackend;
import crashnative.NativeComponent;
import crashnative.NativeComponentHolder;
import deferred.Deferred;
import deferred.ValueSource;
import encoding.EncodeException;
import guard.SyncGuard;
import jsonencoding.JsonDataEncoder;
import logging.Logging;
import messaging.BindingConnection;
import messaging.BindingService;
import persistence.EventStore;
import requests.UploadResult;
import requests.UploadResultValue;
import tasks.CompletionListener;
import tasks.PendingTask;
import transport.EncodingType;
import upload.EventUploader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Each constructor fixes kind from the target's type, and each method casts target back. In apply,
 * kind 2 uploads a request and kind 5 clears dropped-event data. Any other kind treats target as a
 * Map and the argument as a Cursor.
 */
public final class DispatchingTask implements SyncGuard.Section, EventStore.Action, EventStore.Mapper, Deferred.Handler, CompletionListener, TemplateAdapter.TemplateListener {

    public final int kind;
    public final Object target;

    public DispatchingTask(SQLiteDatabase target) {
        this.kind = 4;
        this.target = target;
    }

    public DispatchingTask(LetterHeadMainActivity target) {
        this.kind = 10;
        this.target = target;
    }

    public DispatchingTask(ShowAdClickListener target) {
        this.kind = 11;
        this.target = target;
    }

    public DispatchingTask(UploadBackend target) {
        this.kind = 2;
        this.target = target;
    }

    public DispatchingTask(Map target) {
        this.kind = 6;
        this.target = target;
    }

    public DispatchingTask(ScheduledFuture target) {
        this.kind = 9;
        this.target = target;
    }

    public DispatchingTask(EventUploader target) {
        this.kind = 3;
        this.target = target;
    }

    public DispatchingTask(NativeComponentHolder target) {
        this.kind = 7;
        this.target = target;
    }

    public DispatchingTask(EventStore target) {
        this.kind = 5;
        this.target = target;
    }

    public DispatchingTask(BindingConnection.Request target) {
        this.kind = 8;
        this.target = target;
    }

    @Override
    public Object apply(Object object) {
        try {
            int n = this.kind;
            switch (n) {
                case 2: {
                    UploadBackend backend = (UploadBackend) this.target;
                    UploadBackend.Request request = (UploadBackend.Request) object;
                    Objects.requireNonNull(backend);
                    Logging.info("CctTransportBackend", "Making request to: %s", request.url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed here. A 301, 302 or 307 is returned with its
                    // Location, so the caller decides whether to retry.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.6"));
                    // Must match the GZIPOutputStream the body is written through below.
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    // The key header is sent only when a key is set.
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Resources close in reverse order: the gzip stream finishes before the
                    // connection stream closes.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream();
                         OutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
                        ((JsonDataEncoder) backend.encoder).encode(request.body, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                    }
                    catch (ConnectException | UnknownHostException exception) {
                        Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", exception);
                        return new UploadBackend.Response(500, null, 0L);
                    }
                    catch (EncodeException | IOException exception) {
                        Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", exception);
                        return new UploadBackend.Response(400, null, 0L);
                    }
                    // An IOException from here on leaves apply unchecked through sneakyThrow.
                    int responseCode = httpURLConnection.getResponseCode();
                    Logging.info("CctTransportBackend", "Status Code: %d", responseCode);
                    Logging.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
                    Logging.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String location = httpURLConnection.getHeaderField("Location");
                        // A missing Location makes new URL throw, and that also leaves through
                        // sneakyThrow.
                        return new UploadBackend.Response(responseCode, new URL(location), 0L);
                    }
                    if (responseCode != 200) {
                        // Other non-200 codes return without reading a body, with a wait of 0.
                        return new UploadBackend.Response(responseCode, null, 0L);
                    }
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                         InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                                 ? new GZIPInputStream(inputStream) : inputStream) {
                        long waitMillis = ((UploadResultValue) UploadResult.fromJson(new BufferedReader(new InputStreamReader(responseStream)))).waitMillis;
                        return new UploadBackend.Response(responseCode, null, waitMillis);
                    }
                }
                case 5: {
                    EventStore eventStore = (EventStore) this.target;
                    SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) object;
                    EncodingType encoding = EventStore.defaultEncoding;
                    Objects.requireNonNull(eventStore);
                    // Both statements run on the given database, and no transaction is opened
                    // here.
                    sQLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The clock time is appended as a plain number literal.
                    String string = "UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime();
                    sQLiteDatabase.compileStatement(string).execute();
                    return null;
                }
                default: {
                    Map map = (Map) this.target;
                    Cursor cursor = (Cursor) object;
                    EncodingType encoding = EventStore.defaultEncoding;
                    // Groups rows by column 0: each id maps to a set of Metadata built from
                    // columns 1 and 2. The set is created the first time an id appears.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        Set set = (Set) map.get(id);
                        if (set == null) {
                            set = new HashSet<>();
                            map.put(id, set);
                        }
                        set.add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2), null));
                    }
                    return null;
                }
            }
        } catch (IOException e) {
            // Lets an IOException leave apply even though apply declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object call() {
        ((EventUploader) this.target).metrics.reset();
        return null;
    }

    @Override
    public void onTemplateClick(int n, LetterHeadTemplate letterHeadTemplate) {
        LetterHeadMainActivity letterHeadMainActivity = (LetterHeadMainActivity) this.target;
        // The index is stored before the connection check, whatever the check returns.
        letterHeadMainActivity.pendingTemplateIndex = n;
        if (ConnectionUtil.isConnectedOrShowError(letterHeadMainActivity, true, new TemplateAdCallback(letterHeadMainActivity, n, letterHeadTemplate))) {
            // The template is applied right away only when the check returns true.
            letterHeadMainActivity.applyTemplate(n, letterHeadTemplate);
        }
    }

    @Override
    public void accept(ValueSource source) {
        NativeComponentHolder holder = (NativeComponentHolder) this.target;
        Objects.requireNonNull(holder);
        // Level 3 is Log.DEBUG. The message is logged only when that level is enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // Throws ClassCastException if the source value is not a NativeComponent.
        holder.component.set((NativeComponent) source.get());
    }

    @Override
    public Object perform() {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        EncodingType encoding = EventStore.defaultEncoding;
        // The transaction is left open. The caller must mark it successful and end it.
        database.beginTransaction();
        return null;
    }

    @Override
    public void onComplete(PendingTask task) {
        int n = this.kind;
        switch (n) {
            case 8: {
                BindingConnection.Request request = (BindingConnection.Request) this.target;
                int count = BindingService.instanceCount;
                request.finish();
                return;
            }
            default: {
                ((ScheduledFuture) this.target).cancel(false);
                return;
            }
        }
    }

    public void refresh(boolean value) {
        ((ShowAdClickListener) this.target).activity.interstitial.show();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, this cast is not checked, so the original throwable propagates
        // unwrapped. The RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
