package com.albenix.estmeshmobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albenix.estmeshmobile.client.lobby.GameLobbyView;
import com.albenix.estmeshmobile.client.widget.InputField;
import com.albenix.estmeshmobile.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the stand-in server on the client's port and the program as its launcher starts it, and
 * drives the screen the way a user would.
 */
public abstract class AppTestBase {
    protected StubServer server;
    protected final List<ActivityController<MainActivity>> clients = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(17100);
    }

    @After
    public void stopAll() {
        for (ActivityController<MainActivity> client : clients) {
            client.pause().stop().destroy();
        }
        pump(() -> true);
        server.close();
    }

    /** Launches MainActivity; the home screen connects to the server. */
    protected MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        clients.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds (the network runs on its own threads). */
    protected static void pump(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < deadline);
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    protected static <T extends View> T find(MainActivity activity, Class<T> type) {
        List<T> found = findAll(activity.getWindow().getDecorView(), type);
        return found.isEmpty() ? null : found.get(0);
    }

    protected static TextView findText(MainActivity activity, String text) {
        for (TextView view : findAll(activity.getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    protected static boolean shows(MainActivity activity, String text) {
        return findText(activity, text) != null;
    }

    protected static void click(MainActivity activity, String text) {
        TextView view = findText(activity, text);
        assertTrue("no " + text, view != null && view.performClick());
    }

    /** Types the credentials into the login screen and taps the button. */
    protected static void submitLogin(MainActivity activity, String name, String password, String button) {
        pump(() -> find(activity, InputField.class) != null);
        List<InputField> fields = findAll(activity.getWindow().getDecorView(), InputField.class);
        fields.get(0).setText(name);
        fields.get(1).setText(password);
        click(activity, button);
    }

    /** Starts a client and logs it in with a new account; returns once the lobby shows. */
    protected MainActivity loggedIn(String name) {
        server.createAccount(name, "pw");
        MainActivity activity = launch();
        submitLogin(activity, name, "pw", "Log In");
        pump(() -> find(activity, GameLobbyView.class) != null);
        return activity;
    }
}
