package com.zenlelia.neighbourhood;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.Requests.GetLoginRequest;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.Provider;
import java.security.Security;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;

import servers.StubServers;

/** What the tests share: the replacements in stubs/, started once per JVM, and waiting on the main looper. */
public class Host {

    public static void startServers() throws Exception {
        // Robolectric puts Conscrypt first among the JVM's providers; the JDK's own TLS server, on
        // its first use, sets up curves that Conscrypt refuses. That happens once, with it set aside.
        Provider[] providers = Security.getProviders();
        for (Provider provider : providers) {
            if (provider.getClass().getName().startsWith("org.conscrypt")) Security.removeProvider(provider.getName());
        }
        try {
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(null, null, null);
            context.createSSLEngine();
        } finally {
            for (int i = 0; i < providers.length; i++) Security.insertProviderAt(providers[i], i + 1);
        }
        StubServers.start();
    }

    /** Logs in to the app's server as LoginFragment does once Google has given an ID token. */
    public static void signIn() throws Exception {
        Preferences.remove("token");
        new GetLoginRequest(RuntimeEnvironment.getApplication()).call("google-id-token");
        waitFor(() -> Preferences.has("token"));
    }

    public static void at(double latitude, double longitude) {
        Preferences.save("latitude", latitude);
        Preferences.save("longitude", longitude);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row at this position, once the list is laid out as on a screen. */
    public static View row(View list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the snackbar shown last. */
    public static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = activity.findViewById(R.id.coordinatorlayout);
        View last = root.getChildAt(root.getChildCount() - 1);
        String text = ((TextView) last.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
        forgetSnackbars();
        return text;
    }

    /**
     * The support library queues a snackbar behind the one on screen and holds the queued one
     * only weakly, so a collection before the looper runs would lose it. A fresh queue shows the
     * next snackbar at once.
     */
    public static void forgetSnackbars() {
        try {
            Field manager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
