package com.albenix.estmeshmobile;

import static org.junit.Assert.assertTrue;

import com.albenix.estmeshmobile.client.lobby.GameLobbyView;
import com.albenix.estmeshmobile.client.lobby.LoginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: connect, register, log in and reach the lobby, and the login's error
 * paths.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void startConnectsRegistersAndLogsInToTheLobby() {
        MainActivity activity = launch();
        pump(() -> find(activity, LoginView.class) != null);

        submitLogin(activity, "ann", "secret", "Register");
        pump(() -> shows(activity, "Registered Successfully, You Can Log In Now."));
        submitLogin(activity, "ann", "secret", "Register");
        pump(() -> shows(activity, "User Name Taken, Please Choose Another User Name."));

        submitLogin(activity, "ann", "secret", "Log In");
        pump(() -> find(activity, GameLobbyView.class) != null);
    }

    @Test
    public void loginErrorPaths() {
        server.createAccount("bob", "pw");
        MainActivity activity = launch();
        submitLogin(activity, "bob", "wrong", "Log In");
        pump(() -> shows(activity, "Invalid User Name Or Password."));

        submitLogin(activity, "system", "pw", "Log In");
        assertTrue(shows(activity, "(empty) and (system) are reserved words."));

        loggedIn("cid");
        MainActivity second = launch();
        submitLogin(second, "cid", "pw", "Log In");
        pump(() -> shows(second, "You Are Already Logged In."));
    }
}
