/*
 * Base class for Robolectric tests that run the whole client against a stub server. Each test
 * starts the server on a fixed port in startServer, then launches clients with launch or loggedIn,
 * which records them for teardown. The tests drive those clients through the view-finding and
 * tapping helpers, which pump the main looper while the network threads work. Teardown destroys
 * every client, lets the main looper settle, and waits for the client's network tasks and reading
 * thread to finish before it closes the server. The find helpers see only views that are shown,
 * searched depth first from the window's decor view.
 */
package com.albenix.estmeshmobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.albenix.estmeshmobile.client.lobby.GameLobbyView;
import com.albenix.estmeshmobile.client.messages2.NewPasswordMessage;
import com.albenix.estmeshmobile.client.presence.UserStatusPanel;
import com.albenix.estmeshmobile.client.runtime.RuntimeManager;
import com.albenix.estmeshmobile.client.widget.InputField;
import com.albenix.estmeshmobile.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the stand-in server on the client's port and the program as its launcher starts it, and
 * drives the screen the way a user would.
 */
public abstract class AppTestBase {
    /** The lobby's game modes, as its mode popup names them. */
    protected static final String[] MODES = {"Estimation", "Estimation-C", "Tarneeb"};
    /** The message category of each game in MODES. */
    protected static final int[] CATEGORIES = {5, 6, 8};

    /**
     * Replaced for every test by startServer.
     */
    protected StubServer server;
    /**
     * Every client a test launches, so that stopAll can take each one through pause, stop and
     * destroy.
     */
    protected final List<ActivityController<MainActivity>> clients = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(17100);
    }

    @After
    public void stopAll() {
        for (ActivityController<MainActivity> client : clients) {
            // Each client goes through the full lifecycle so its screens can run their detach and
            // disconnect code before the server closes.
            client.pause().stop().destroy();
        }
        // The condition holds at once, so this idles the main looper exactly once and runs what
        // the destroyed clients posted.
        pump(() -> true);
        drainNetwork();
        // Closed last, after drainNetwork, so the clients' queued sends and close have already
        // run.
        server.close();
    }

    /**
     * Waits until the client's queued socket tasks (sends, and the close that disconnect queues)
     * have run and its reading thread has ended, then runs what that thread posted, so a close
     * cannot reach the next test's connection.
     */
    public static void drainNetwork() {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so this task counts down only
        // after every task queued before it has run.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            // Fails the test if the earlier queued tasks take longer than 10 seconds.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            long deadline = System.currentTimeMillis() + 10000;
            // Unlike the executor wait, running out of these 10 seconds does not fail the test;
            // the method goes on to idle the looper.
            while (readerAlive() && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Runs on the main thread whatever the reading thread posted before it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean readerAlive() {
        // Finds the reading thread by its stack: any thread currently inside a readLoop method of
        // a class whose name ends in SocketClient counts.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().endsWith("SocketClient") && frame.getMethodName().equals("readLoop")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The stand-in server's record of an account, for data its commands cannot set. */
    protected Object account(String name) {
        // Calls the server's findAccount by reflection, so that method need not be public; the
        // result comes back untyped.
        return ReflectionHelpers.callInstanceMethod(server, "findAccount", ClassParameter.from(String.class, name));
    }

    /** Launches MainActivity; the home screen connects to the server. */
    protected MainActivity launch() {
        // setup takes the activity through create, start and resume, so its first screen is built
        // when this returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        clients.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds (the network runs on its own threads). */
    protected static void pump(BooleanSupplier condition) {
        // The loop runs at least once and idles the looper before the first check, so pump(() ->
        // true) idles exactly once.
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
        // After the 10-second deadline the condition is tested one last time, and the test fails
        // with "timed out" if it still does not hold.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Only shown views are collected, but the walk still enters every group, depth first, with
        // a parent before its children.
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
        // Returns null, not an exception, when no shown view of the type exists, so callers can
        // pump on find(...) != null.
        return found.isEmpty() ? null : found.get(0);
    }

    protected static TextView findText(MainActivity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    protected static TextView findText(View root, String text) {
        for (TextView view : findAll(root, TextView.class)) {
            // contentEquals compares the characters, so styled text still matches a plain string.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    protected static boolean shows(MainActivity activity, String text) {
        return findText(activity, text) != null;
    }

    /** The room box of a lobby room list ("Room 1" is room 0). */
    protected static View room(MainActivity activity, int roomId) {
        pump(() -> findText(activity, "Room " + (roomId + 1)) != null);
        // The room box is taken as the third ancestor of its title text, so this depends on how
        // the room list nests its views.
        return (View) findText(activity, "Room " + (roomId + 1)).getParent().getParent().getParent();
    }

    /** The tappable row of a seat in a lobby room box. */
    protected static View seat(MainActivity activity, int roomId, int seat) {
        for (TextView view : findAll(room(activity, roomId), TextView.class)) {
            // Seat rows are told apart by an Integer tag equal to the seat number.
            if (Integer.valueOf(seat).equals(view.getTag())) {
                return view;
            }
        }
        throw new AssertionError("no seat " + seat);
    }

    protected static void click(MainActivity activity, String text) {
        TextView view = findText(activity, text);
        assertTrue("no " + text, view != null);
        tap(view);
    }

    /** Taps a view: the click goes to it or to the nearest ancestor that handles clicks. */
    protected static void tap(View view) {
        // Climbs the ancestors until one has a click listener; the assertion fails if that view's
        // performClick reports that nothing handled it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        pump(() -> true);
    }

    /** The shown images under root drawn from this drawable resource. */
    protected static List<ImageView> icons(View root, int drawable) {
        // Drawables loaded from one resource share a ConstantState, so the identity comparison
        // below matches every view showing that resource.
        Drawable.ConstantState icon = root.getContext().getDrawable(drawable).getConstantState();
        List<ImageView> found = new ArrayList<>();
        for (ImageView view : findAll(root, ImageView.class)) {
            if (view.getDrawable() != null && view.getDrawable().getConstantState() == icon) {
                found.add(view);
            }
        }
        return found;
    }

    /** Taps the n-th (from 0) shown icon drawn from this drawable resource. */
    protected static void clickIcon(MainActivity activity, int drawable, int n) {
        List<ImageView> found = icons(activity.getWindow().getDecorView(), drawable);
        assertTrue("no icon " + n, found.size() > n);
        tap(found.get(n));
    }

    /** Opens the lobby's mode popup from the mode shown and picks this game. */
    protected static void pickMode(MainActivity activity, String mode) {
        for (String shown : MODES) {
            // Clicks the first mode name on screen, which opens the popup from whichever mode is
            // current.
            if (shows(activity, shown)) {
                click(activity, shown);
                choose(mode);
                return;
            }
        }
        throw new AssertionError("no mode shown");
    }

    /** Picks an item of the popup list shown last. */
    protected static void choose(String item) {
        // Only the most recently created list popup is searched, so this must follow the click
        // that opened it.
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListAdapter items = popup.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(items.getItem(i))) {
                assertTrue(popup.performItemClick(i));
                pump(() -> true);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    /** Types the credentials into the login screen and taps the button. */
    protected static void submitLogin(MainActivity activity, String name, String password, String button) {
        pump(() -> find(activity, InputField.class) != null);
        List<InputField> fields = findAll(activity.getWindow().getDecorView(), InputField.class);
        // The first input field in the tree takes the name and the second takes the password.
        fields.get(0).setText(name);
        fields.get(1).setText(password);
        click(activity, button);
    }

    /** Starts a client and logs it in with a new account; returns once the lobby shows. */
    protected MainActivity loggedIn(String name) {
        // Every account gets the password "pw".
        server.createAccount(name, "pw");
        MainActivity activity = launch();
        submitLogin(activity, name, "pw", "Log In");
        pump(() -> find(activity, GameLobbyView.class) != null);
        return activity;
    }

    protected static boolean statusShows(MainActivity activity, int icon) {
        return !icons(find(activity, UserStatusPanel.class), icon).isEmpty();
    }

    /** Waits until the room screen is gone and the lobby shows as after the user's own exit. */
    protected static void backInLobby(MainActivity activity, Class<? extends View> roomView) {
        // The lobby counts as reached only when the room view is gone, the runtime is no longer
        // ready, no "Back To Game" entry is shown and the status panel shows the free icon.
        pump(() -> find(activity, roomView) == null && !RuntimeManager.isReady() && !shows(activity, "Back To Game")
                && statusShows(activity, R.drawable.status_free_menu_item));
    }

    /** Another user takes seat 0 of room 1 (the lobby's "Room 2") of this game and locks it with "zz9". */
    protected ProtocolClient lockRoomOne(int category) throws Exception {
        server.createAccount("yan", "pw");
        NewPasswordMessage lock = new NewPasswordMessage();
        lock.newPassword = "zz9";
        // The returned client keeps the locking player's connection open for the rest of the test.
        ProtocolClient other = new ProtocolClient().login("yan", "pw").join(category, 1, 0);
        other.send(category, 8, lock);
        return other;
    }
}
