package com.ralrovex.saleshoodlib.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's part for tests and the start: the stand-in server once per JVM, launching
 * activities from the intents the app sends, the main looper, reading the screen.
 */
public final class Host {
    public static final int PORT = 8089;
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();
    private static com.ralrovex.saleshoodlib.managers.communication.CommunicationManager network;

    private Host() {
    }

    /**
     * Once per JVM (test classes of other Robolectric configurations run in other class loaders);
     * a later call, from the next test class, restarts it from the seed.
     */
    public static void startServer() {
        synchronized (System.class) {
            if (System.getProperty("stubserver.started") == null) {
                // The app's config names one port: test JVMs running side by side on this machine
                // take turns (the lock goes with the JVM).
                try {
                    java.nio.channels.FileChannel channel = java.nio.channels.FileChannel.open(
                            new File(System.getProperty("stubserver.lockdir", System.getProperty("java.io.tmpdir")), "stubserver-" + PORT + ".lock").toPath(),
                            java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE);
                    System.getProperties().put("stubserver.lock", channel.lock());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                stubserver.StubServer.start(PORT);
                System.setProperty("stubserver.started", "true");
                System.getProperties().put("stubserver.restart", (Runnable) () -> {
                    stubserver.StubServer.stop();
                    stubserver.StubServer.start(PORT);
                });
                System.getProperties().put("stubserver.unreachable", (java.util.function.Consumer<Boolean>) stubserver.StubServer::unreachable);
            } else {
                // Each test class starts from the seed: what other classes changed is gone.
                ((Runnable) System.getProperties().get("stubserver.restart")).run();
            }
        }
    }

    /**
     * While true the network between device and server is down. The running server is the one the
     * first test class's class loader started: StubServer's own flag in this class loader reaches it not.
     */
    @SuppressWarnings("unchecked")
    public static void serverUnreachable(boolean down) {
        ((java.util.function.Consumer<Boolean>) System.getProperties().get("stubserver.unreachable")).accept(down);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity the launcher intent names, as the device's launcher does. */
    public static Activity launch() {
        Context context = context();
        // The device runs one app at a time: the screens earlier tests left open end (they would
        // still get the app's broadcasts and events), and the app's singleton uses this test's app.
        for (ActivityController<? extends Activity> old : STARTED) {
            if (old.get().getApplication() != context) {
                try {
                    old.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // already ended
                }
            }
        }
        STARTED.removeIf(c -> c.get().getApplication() != context);
        com.ralrovex.saleshoodlib.managers.AppManager app = com.ralrovex.saleshoodlib.managers.AppManager.getInstance();
        if (app != null) {
            app.updateContextBase(context);
            // Requests of the ended screens get no answer now (that app's network client is gone).
            if (network != null && network != app.getCommService()) {
                network.cancelAllRequests();
            }
            network = app.getCommService();
        }
        // The device's storage is mounted (each test's own, as on a new device).
        // A new process reads the file provider's paths afresh (the cached ones lie in an earlier test's storage).
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The device is online on Wi-Fi (Robolectric's default network reports no internet capability).
        android.net.ConnectivityManager cm = context.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            STARTED.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another screen covers this one (started through Host): the system pauses and stops it. */
    public static void cover(Activity activity) {
        controller(activity).pause().stop();
        idle();
    }

    /** The screen on top finished: the one underneath restarts and resumes. */
    public static void uncover(Activity activity) {
        controller(activity).restart().resume();
        idle();
    }

    /** The screen closes (the user leaves it, or the system ends it): it finishes and is destroyed. */
    public static void close(Activity activity) {
        activity.finish();
        controller(activity).pause().stop().destroy();
    }

    private static ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : STARTED) {
            if (c.get() == activity) return c;
        }
        throw new AssertionError(activity + " was not started through Host");
    }

    /** Drops what the app started before the step under test. */
    public static void drain() {
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The next intent the app starts. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next started intent naming that activity (others started on the way, e.g. Home under a link, are passed). */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until the activity starts another one, then starts that one. */
    public static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; network replies come from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    /**
     * Signs in from the sign-in screen through the app's flow: the e-mail goes into the screen, the
     * provider's page opens in the app's web view, where the host plays the page as a browser would
     * (submits the password, follows the redirect to the app's callback) and hands the web view
     * client the callback URL. Returns the screen the app opens after signing in.
     */
    public static Activity signIn(Activity lookup, String email, String password) throws IOException {
        ((TextView) lookup.findViewById(com.ralrovex.saleshoodlib.R.id.etEmail)).setText(email);
        lookup.findViewById(com.ralrovex.saleshoodlib.R.id.btnNext).performClick();
        waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        Intent page = shadowOf(lookup).getNextStartedActivity();
        Activity web = start(page);
        android.webkit.WebView webView = web.findViewById(com.ralrovex.saleshoodlib.R.id.webView);
        String pageUrl = shadowOf(webView).getLastLoadedUrl();
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(new java.net.URL(pageUrl), "/sso").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(("email=" + java.net.URLEncoder.encode(email, "UTF-8")
                + "&password=" + java.net.URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        String callback = post.getHeaderField("Location");
        if (callback == null) {
            throw new AssertionError("the sign-in page refused " + email + ": " + post.getResponseCode());
        }
        shadowOf(webView).getWebViewClient().onPageStarted(webView, callback, null);
        idle();
        shadowOf(lookup).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        return follow(lookup);
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Taps the view as a finger does: a touch at its centre, dispatched from its window's root, so
     * a view drawn at no size, or covered by another, misses it.
     */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // The click is posted; a layout requested meanwhile holds it back until the next frame.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static boolean shows(Activity activity, String text) {
        return texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    /** Whether the dialog shown last is showing and holds the text. */
    public static boolean dialogShows(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out.stream().anyMatch(t -> t.contains(text));
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
