/*
 * Robolectric tests of the app's start against the StubServer. Launching shows the login view once
 * the client is connected; registration and login go to the server, and logging out finishes the
 * activity. One test closes the server to make the Connect button appear and then reconnects to a
 * new server. Another feeds the login each refusal it can get: a wrong password, a reserved name,
 * a duplicate session and a suspended account.
 */
package com.albenix.estmeshmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.widget.TextView;

import com.albenix.estmeshmobile.client.lobby.GameLobbyView;
import com.albenix.estmeshmobile.client.lobby.LoginView;
import com.albenix.estmeshmobile.client.widget.InputField;
import com.albenix.estmeshmobile.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start: connect, register, log in, reach the lobby and log out; a dropped
 * connection and connecting again; and the login's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void startConnectsRegistersAndLogsInToTheLobby() {
        MainActivity activity = launch();
        pump(() -> find(activity, LoginView.class) != null);
        // Both fields are text fields, so a soft keyboard can type into them.
        for (InputField field : findAll(activity.getWindow().getDecorView(), InputField.class)) {
            assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType() & InputType.TYPE_MASK_CLASS);
        }

        submitLogin(activity, "ann", "secret", "Register");
        pump(() -> shows(activity, "Registered Successfully, You Can Log In Now."));
        // The first Register created the account, so the same name is now refused.
        submitLogin(activity, "ann", "secret", "Register");
        pump(() -> shows(activity, "User Name Taken, Please Choose Another User Name."));

        submitLogin(activity, "ann", "secret", "Log In");
        pump(() -> find(activity, GameLobbyView.class) != null);
        click(activity, "Log Out");
        // Log Out finishes the activity; it does not go back to the login view.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDropShowsConnectWhichConnectsAgain() throws Exception {
        MainActivity activity = launch();
        pump(() -> find(activity, LoginView.class) != null);
        // Closing the server drops the client's connection, and the Connect button appears.
        server.close();
        pump(() -> shows(activity, "Connect"));
        drainNetwork();
        // A new server is started on port 17100 before Connect is tapped, so the reconnect finds a
        // server and the login view shows again.
        server = StubServer.start(17100);
        click(activity, "Connect");
        pump(() -> find(activity, LoginView.class) != null);
    }

    @Test
    public void loginErrorPaths() throws Exception {
        server.createAccount("bob", "pw");
        MainActivity activity = launch();
        submitLogin(activity, "bob", "wrong", "Log In");
        pump(() -> shows(activity, "Invalid User Name Or Password."));

        submitLogin(activity, "system", "pw", "Log In");
        // This is asserted without pumping, so the message must show as soon as Log In is tapped.
        assertTrue(shows(activity, "(empty) and (system) are reserved words."));

        server.createAccount("cid", "pw");
        // Cid is already logged in through a ProtocolClient, so the app's login as cid is refused.
        new ProtocolClient().login("cid", "pw");
        submitLogin(activity, "cid", "pw", "Log In");
        pump(() -> shows(activity, "You Are Already Logged In."));

        server.createAccount("dee", "pw");
        // The stand-in server bans no one; its account record is given a ban that ends tomorrow.
        ReflectionHelpers.setField(account("dee"), "banEndMillis", System.currentTimeMillis() + 86_400_000L);
        submitLogin(activity, "dee", "pw", "Log In");
        // Only the start of the message is matched, so the rest of the suspension text is left
        // unchecked.
        pump(() -> findAll(activity.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(view -> view.getText().toString().startsWith("Your account is suspended")));
    }
}
