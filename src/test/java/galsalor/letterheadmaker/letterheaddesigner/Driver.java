package galsalor.letterheadmaker.letterheaddesigner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user does, through its screens only: starts the launcher, taps views by id
 * name or text, types, presses Back, waits for background work, answers requests to other apps,
 * takes screenshots and reads the screen's texts. The start command and the tests share it.
 */
public class Driver {
    /** An activity on the back stack, with the request that started it. */
    static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Screen caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Screen caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /** A request to another app (gallery, camera, share) waiting for its answer. */
    public static class Request {
        public final Intent intent;
        final Screen caller;
        final int requestCode;

        Request(Intent intent, Screen caller, int requestCode) {
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    static {
        // The VM's name as on a device: libraries that look for Android by it (Retrofit hands its
        // callbacks to the main thread there) find it.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Screen> stack = new ArrayList<>();
    public final List<Request> requests = new ArrayList<>();
    private int toastCount;

    /** Grants the app's permissions and starts the activity the manifest names as launcher. */
    public Driver start() {
        grantPermissions();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts one activity of the app with the given intent, as another screen would. */
    public Driver start(Intent intent) {
        grantPermissions();
        network(true);
        push(intent, null, -1);
        settle();
        return this;
    }

    private void grantPermissions() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
            // The manifest's content providers start with the app, as on a device (TedPermission reads its context from its
            // own); FileProvider, whose static cache would keep the first test's folders, starts when it is first asked.
            for (ProviderInfo provider : info.providers != null && stack.isEmpty() ? info.providers : new ProviderInfo[0]) {
                if (!provider.name.equals(FileProvider.class.getName())) {
                    Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
                }
            }
            // The device's camera app, that answer stands for.
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "com.android.camera";
            camera.activityInfo.name = "com.android.camera.Camera";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the device's network up (connected and validated, as a phone online is) or down. */
    public void network(boolean online) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    private void push(Intent intent, Screen caller, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no such activity: " + intent.getComponent(), e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == cls) {
                    while (stack.size() > i) {
                        stack.get(stack.size() - 1).controller.get().finish();
                        popFinished();
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(new Screen(controller, intent, caller, requestCode));
        controller.setup();
    }

    /** The activity on top, or null once the app has closed. */
    public Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The dialog on top of the activity, if one is showing. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The root view of what is on top: the showing dialog, else the activity. */
    public View root() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = activity();
        if (activity == null) {
            throw new IllegalStateException("the app has closed");
        }
        return activity.getWindow().getDecorView();
    }

    /** Runs what is due on the main thread and follows the screens it starts or finishes. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(getMainLooper()).idle();
            boolean changed = popFinished() | startRequested();
            if (!changed) {
                return;
            }
        }
    }

    private boolean popFinished() {
        boolean changed = false;
        while (!stack.isEmpty() && activity().isFinishing()) {
            Screen top = stack.remove(stack.size() - 1);
            ShadowActivity shadow = shadowOf(top.controller.get());
            // What it started as it finished (a screen that hands over to the next) opens after it.
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            top.controller.pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
            if (top.caller != null && top.requestCode >= 0 && stack.contains(top.caller)) {
                shadowOf(top.caller.controller.get()).receiveResult(top.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (started != null) {
                open(started, top);
            }
            changed = true;
        }
        return changed;
    }

    private boolean startRequested() {
        Activity top = activity();
        if (top == null) {
            return false;
        }
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (next == null) {
            return false;
        }
        open(next, stack.get(stack.size() - 1));
        return true;
    }

    private void open(ShadowActivity.IntentForResult next, Screen caller) {
        Intent intent = next.intent;
        // Another app's request keeps its intent as sent: its answer is matched by it.
        ComponentName component = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app.getPackageManager());
        if (component != null && component.getPackageName().equals(app.getPackageName())) {
            push(intent.setComponent(component), caller, next.requestCode);
        } else {
            requests.add(new Request(intent, caller, next.requestCode));
        }
    }

    private View find(String target, int index) {
        View root = root();
        int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        collect(root, id, target, found);
        if (found.size() <= index) {
            throw new AssertionError("no view '" + target + "' #" + index + " on " + describe());
        }
        return found.get(index);
    }

    private void collect(View view, int id, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        CharSequence said = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if ((id != 0 && view.getId() == id) || (said != null && said.toString().trim().equalsIgnoreCase(text))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, text, found);
            }
        }
    }

    /**
     * Taps the index-th shown view with that id name, or with that text (a TextView's, or what a
     * view says of itself): a click on a clickable view, else a touch at its centre.
     */
    public Driver tap(String target, int index) {
        View found = find(target, index);
        if (found.getParent() instanceof AdapterView && ((AdapterView<?>) found.getParent()).getOnItemClickListener() != null) {
            // a row of a list, as a dialog's items are
            AdapterView<?> list = (AdapterView<?>) found.getParent();
            int position = list.getPositionForView(found);
            list.performItemClick(found, position, list.getItemIdAtPosition(position));
            settle();
            return this;
        }
        if (found.isClickable()) {
            draw(found.getRootView());
            if (!found.performClick()) {
                throw new AssertionError("'" + target + "' does nothing on " + describe());
            }
        } else {
            touch(found, 0.5f, 0.5f, 0, 0);
        }
        settle();
        return this;
    }

    /** Drags the index-th view with that id name or text by dx, dy (in dp), as a finger does. */
    public Driver drag(String target, int index, float dx, float dy) {
        return touch(target, index, 0.5f, 0.5f, dx, dy);
    }

    /** A finger down at (fx, fy), fractions of the view's size, moved by dx, dy (in dp), then lifted. */
    public Driver touch(String target, int index, float fx, float fy, float dx, float dy) {
        float density = app.getResources().getDisplayMetrics().density;
        touch(find(target, index), fx, fy, dx * density, dy * density);
        settle();
        return this;
    }

    /** A finger down at (fx, fy) of the view, moved by dx, dy (pixels) in steps, then lifted. */
    private void touch(View view, float fx, float fy, float dx, float dy) {
        // As a finger first scrolls the view into sight.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * view.getScaleX() * fx, y = at[1] + view.getHeight() * view.getScaleY() * fy;
        View root = view.getRootView();
        draw(root);
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // it moves all the way before it lifts; the first moves are short, as a finger starts
            float f = Math.min(1f, i * i / 25f);
            MotionEvent event = MotionEvent.obtain(start, start + i * 20L, action, x + dx * f, y + dy * f, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** As on a device, the screen has been drawn before the finger lands (a view may lay itself out as it draws). */
    private static void draw(View root) {
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    public Driver tap(String target) {
        return tap(target, 0);
    }

    /** Replaces the text of the field with that id name, as typing does. */
    public Driver type(String target, String text) {
        View view = find(target, 0);
        if (!(view instanceof EditText)) {
            throw new AssertionError("'" + target + "' is not a text field");
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
        return this;
    }

    /** Presses Back on what is on top. */
    public Driver back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            activity().onBackPressed();
        }
        settle();
        return this;
    }

    /**
     * Waits until the app's background work is done: runs the main thread, moving its clock on to
     * timers due within a few seconds, until no worker thread of the app is running. A timer that
     * keeps coming back (a text cursor's blink) is left once the clock is a few seconds on.
     */
    public Driver waitIdle() {
        long end = System.currentTimeMillis() + 60_000;
        int quiet = 0;
        long moved = 0;
        while (System.currentTimeMillis() < end && quiet < 5) {
            settle();
            boolean busy = workersBusy();
            Duration next = shadowOf(getMainLooper()).getNextScheduledTaskTime();
            long due = next.isZero() ? Long.MAX_VALUE : next.toMillis() - SystemClock.uptimeMillis();
            moved = busy ? 0 : moved;
            if (!busy && (due > 5_000 || moved > 5_000)) {
                quiet++;
                sleep(30);
            } else {
                quiet = 0;
                if (due <= 5_000) {
                    long step = Math.max(1, Math.min(due, 100));
                    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(step));
                    moved += step;
                } else {
                    sleep(20);
                }
            }
        }
        settle();
        return this;
    }

    private static boolean workersBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread == Thread.currentThread() || thread.getThreadGroup() == null
                    || "system".equals(thread.getThreadGroup().getName())
                    || thread.getName().startsWith("surefire") || thread.getName().startsWith("content-server")
                    || thread.getName().startsWith("RenderThread") || thread.getName().startsWith("hwui")) {
                continue;
            }
            Thread.State state = thread.getState();
            if (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The oldest request to another app that has no answer yet. */
    public Request pendingRequest() {
        settle();
        return requests.isEmpty() ? null : requests.get(0);
    }

    /**
     * Answers the oldest request to another app with a file: a picked image for the gallery, the
     * photo for the camera; a share is taken as sent.
     */
    public Driver answer(File file) throws IOException {
        Request request = pendingRequest();
        if (request == null) {
            throw new AssertionError("no request to another app is pending");
        }
        requests.remove(request);
        Intent result = new Intent();
        String action = request.intent.getAction();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = app.getContentResolver().openOutputStream(output)) {
                in.transferTo(out);
            }
        } else if (file != null) {
            File copy = new File(app.getCacheDir(), "picked_" + file.getName());
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                in.transferTo(out);
            }
            result.setData(Uri.fromFile(copy));
        }
        // A screen that asked as it finished (the permission screen, for the one under it) leaves the answer to the one on top.
        Screen caller = stack.contains(request.caller) || stack.isEmpty() ? request.caller : stack.get(stack.size() - 1);
        if (request.requestCode >= 0 && stack.contains(caller)) {
            shadowOf(caller.controller.get()).receiveResult(request.intent, Activity.RESULT_OK, result);
        }
        settle();
        return this;
    }

    /** Saves a PNG of the screen on top, a showing dialog drawn over its dimmed activity. */
    public File screenshot(String name) throws IOException {
        View decor = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Robolectric draws no frames, so the views' drawing clock stays at 0 and view animations
        // (a list's layout animation) never move: start them now, end them, then draw.
        Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        decor.draw(canvas);
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis() + 10_000);
        decor.draw(canvas);
        bitmap.eraseColor(Color.TRANSPARENT);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // Its animations too are started and ended before it is drawn.
            Object topInfo = ReflectionHelpers.getField(top, "mAttachInfo");
            Canvas scratch = new Canvas(Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888));
            ReflectionHelpers.setField(topInfo, "mDrawingTime", SystemClock.uptimeMillis());
            top.draw(scratch);
            ReflectionHelpers.setField(topInfo, "mDrawingTime", SystemClock.uptimeMillis() + 10_000);
            top.draw(scratch);
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.save();
            canvas.translate(Math.max(0, (bitmap.getWidth() - top.getWidth()) / 2f),
                    Math.max(0, (bitmap.getHeight() - top.getHeight()) / 2f));
            top.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    /** The texts shown on the screen on top, in layout order, then any new toast. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collectTexts(root(), texts);
        if (ShadowToast.shownToastCount() > toastCount) {
            toastCount = ShadowToast.shownToastCount();
            texts.add("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Names the screen on top, for messages. */
    public String describe() {
        Activity activity = activity();
        Dialog dialog = dialog();
        return (activity == null ? "(closed)" : activity.getClass().getSimpleName())
                + (dialog != null ? " + " + dialog.getClass().getSimpleName() : "");
    }
}
