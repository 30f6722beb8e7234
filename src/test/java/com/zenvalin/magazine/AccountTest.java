/*
 * Robolectric tests that drive the reader-account screens against the fake server of
 * ServerTestCase. They cover sign-in, sign-up, password reset, the profile, code redemption, the
 * PIN preview, deep links, and how the password and reader data are kept. Every test starts from a
 * shelf with no session, fills fields with type, presses buttons with click, and checks what
 * reached the server with requestWith. Because Reader is a singleton, it is pointed at this run's
 * file and emptied by reflection before and after each test.
 */
package com.zenvalin.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvalin.magazine.activities.ForgotPasswordActivity;
import com.zenvalin.magazine.activities.PinActivity;
import com.zenvalin.magazine.activities.ProfileActivity;
import com.zenvalin.magazine.activities.RedeemActivity;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.activities.SigninActivity;
import com.zenvalin.magazine.activities.SignupActivity;
import com.zenvalin.magazine.activities.SubscribeActivity;
import com.zenvalin.magazine.managers.ActivityManager;
import com.zenvalin.magazine.managers.SharedPreferenceManager;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServerTestCase {

    /**
     * The shelf every test starts from. Screens it opens are read back through its shadow's next
     * started activity.
     */
    private ShelfActivity shelf;

    @Before
    public void startShelfSignedOut() throws Exception {
        // The session is cleared before the shelf is created, so the shelf builds its signed-out
        // drawer.
        signOutEarlierTests();
        // A null intent opens the shelf without a link.
        shelf = start(ShelfActivity.class, null);
    }

    /** The app's singletons outlive a test: unregister its activities, end its session and preview. */
    @After
    public void closeAll() throws Exception {
        // Activities are closed before the session is cleared.
        closeActivities();
        signOutEarlierTests();
        // Clears the app id that the PIN preview test switches to 2.
        Bundle.getInstance().setAppId(null);
    }

    // ---- 1. Sign in

    @Test
    public void signInKeepsSessionReloadsShelfAndOpensProfile() throws Exception {
        // Reaches the sign-in screen through the shelf's drawer account button.
        signIn(openSignin(), "reader@example.com", "secret123");

        Reader reader = Reader.getInstance();
        assertTrue(reader.isUserSession());
        assertEquals("tok-ada-0001", reader.token);
        // The session is written to the same file that signOutEarlierTests points Reader at.
        assertTrue(app.getFileStreamPath("tmp_usr.json").exists());
        // A manifest request for app 1 carrying the new token shows that the shelf reloaded for
        // the reader.
        assertTrue(requestWith("GET /manifest/1/", "reader_token=tok-ada-0001"));
        assertEquals("Ada Reader", ((TextView) shelf.findViewById(R.id.account_name)).getText().toString());
        // Taking this intent consumes it. Tests that later expect another screen from the shelf
        // must first drain this profile intent.
        assertEquals(ProfileActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invalidEmailOrShortPasswordShowsMessageAndSendsNothing() throws Exception {
        SigninActivity signin = start(SigninActivity.class, openSignin());
        // An email without an at sign is rejected on the device.
        type(signin, R.id.input_email, "reader.example.com");
        type(signin, R.id.input_password, "secret123");
        click(signin.findViewById(R.id.button_login));
        assertEquals("Please check the Email field.", ShadowToast.getTextOfLatestToast());

        type(signin, R.id.input_email, "reader@example.com");
        type(signin, R.id.input_password, "123");
        click(signin.findViewById(R.id.button_login));
        // Settling first means a sign-in sent in the background would already be recorded.
        settle();
        assertEquals("Please check the Password field.", ShadowToast.getTextOfLatestToast());
        // No request path containing /signin was sent by either attempt.
        assertFalse(requestWith("/signin"));
    }

    @Test
    public void wrongPasswordShowsServersError() throws Exception {
        SigninActivity signin = signIn(openSignin(), "reader@example.com", "wrong-pass");

        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        // A failed sign-in empties the password field and leaves the session off.
        assertEquals("", ((EditText) signin.findViewById(R.id.input_password)).getText().toString());
        assertFalse(Reader.getInstance().isUserSession());
    }

    // ---- 2. Sign up

    @Test
    public void signUpCreatesReaderOnServerAndSignsIn() throws Exception {
        SigninActivity signin = start(SigninActivity.class, openSignin());
        click(signin.findViewById(R.id.button_signup));
        // The sign-up screen is opened from the sign-in screen, so its intent comes from that
        // screen's shadow.
        SignupActivity signup = start(SignupActivity.class, shadowOf(signin).getNextStartedActivity());
        type(signup, R.id.input_name, "Cleo New");
        type(signup, R.id.input_email, "cleo@example.com");
        type(signup, R.id.input_password, "cleo-pass1");
        click(signup.findViewById(R.id.button_signup));
        settle();

        // Sign-up is followed by an automatic sign-in, and both requests must have been sent.
        assertTrue(requestWith("POST /api/app/v1/readers/1/signup"));
        assertTrue(requestWith("POST /api/app/v1/readers/1/signin"));
        assertTrue(Reader.getInstance().isUserSession());
        assertEquals("cleo@example.com", Reader.getInstance().email);
        assertTrue(signup.isFinishing());
        // The profile opens from the shelf, not from the sign-up screen, which finishes.
        assertEquals(ProfileActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- 3. Forgot password

    @Test
    public void forgotPasswordSendsEmailToServer() throws Exception {
        SigninActivity signin = start(SigninActivity.class, openSignin());
        click(signin.findViewById(R.id.button_forgot));
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, shadowOf(signin).getNextStartedActivity());
        type(forgot, R.id.input_email, "reader@example.com");
        click(forgot.findViewById(R.id.button_send));
        settle();

        assertTrue(requestWith("PATCH /api/app/v1/readers/1/passwords/new"));
        assertEquals(app.getString(R.string.FORGOT_PASSWORD_SUCCESS), ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
    }

    // ---- 4. Profile

    @Test
    public void profileShowsReaderSavesResendsAndSignsOut() throws Exception {
        // This reader's email is unconfirmed, so the profile shows the confirmation block.
        signIn(openSignin(), "unconfirmed@example.com", "secret123");
        ProfileActivity profile = start(ProfileActivity.class, shadowOf(shelf).getNextStartedActivity());
        assertEquals("Ben Newcomer", ((EditText) profile.findViewById(R.id.input_name)).getText().toString());
        assertEquals("unconfirmed@example.com", ((TextView) profile.findViewById(R.id.text_email)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_confirm).getVisibility());

        type(profile, R.id.input_name, "Ben Reader");
        ((CheckBox) profile.findViewById(R.id.checkbox_newsletter)).setChecked(true);
        click(profile.findViewById(R.id.button_save));
        settle();
        // The save carries the reader's email and token in the path.
        assertTrue(requestWith("PUT /api/app/v1/readers/1/unconfirmed@example.com/tok-ben-0002"));
        assertEquals("Ben Reader", Reader.getInstance().fullname);
        assertTrue(Reader.getInstance().isSubscribeNewsletter);

        click(profile.findViewById(R.id.button_resend_confirm));
        settle();
        assertEquals("A confirmation email was sent to unconfirmed@example.com.", ShadowToast.getTextOfLatestToast());

        click(profile.findViewById(R.id.button_signout));
        // Signing out takes effect only after the dialog's positive button is pressed.
        confirm();
        assertFalse(Reader.getInstance().isUserSession());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void drawerAccountButtonSignsOutAfterConfirmation() throws Exception {
        signIn(openSignin(), "reader@example.com", "secret123");
        TextView account = shelf.findViewById(R.id.button_account);
        // The button text follows the session: My account when signed in, Sign in after sign-out.
        assertEquals("My account", account.getText().toString());

        click(account);
        confirm();
        assertFalse(Reader.getInstance().isUserSession());
        assertEquals("Sign in", account.getText().toString());
    }

    // ---- 5. Redeem

    @Test
    public void redeemThroughDrawerUnlocksIssueAndReloadsShelf() throws Exception {
        // Before redeeming, the issue cannot be read.
        assertEquals("unlockable", IssueCollection.getInstance().getIssueByName("autumn-2024").getStatus());
        drawer(R.id.nav_redeem);
        Intent signinForRedeem = shadowOf(shelf).getNextStartedActivity();
        // Choosing redeem while signed out leads to sign-in first. The redeem screen is then
        // opened from the shelf.
        signIn(signinForRedeem, "reader@example.com", "secret123");

        RedeemActivity redeem = redeem(shadowOf(shelf).getNextStartedActivity(), "AUTUMN-GIFT");
        assertEquals(app.getString(R.string.REDEEM_CODE_SUCCESS), ShadowToast.getTextOfLatestToast());
        assertTrue(redeem.isFinishing());
        assertTrue(requestWith("POST /api/app/v1/readers/1/reader@example.com/tok-ada-0001/coupon"));
        // The issue is no longer unlockable once the shelf has reloaded.
        assertEquals("remote", IssueCollection.getInstance().getIssueByName("autumn-2024").getStatus());
    }

    @Test
    public void wrongRedeemCodeShowsServersError() throws Exception {
        signIn(openSignin(), "reader@example.com", "secret123");
        // Drains the profile intent left by sign-in, so the next intent is the redeem screen.
        shadowOf(shelf).getNextStartedActivity();
        drawer(R.id.nav_redeem);

        RedeemActivity redeem = redeem(shadowOf(shelf).getNextStartedActivity(), "NO-SUCH-CODE");
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        // The screen stays open so another code can be tried.
        assertFalse(redeem.isFinishing());
    }

    // ---- 6. PIN preview

    @Test
    public void pinPreviewLoadsOtherAppsBundleIntoShelf() throws Exception {
        ViewGroup banners = shelf.findViewById(R.id.shelfHeaderView);
        // A long press on the first banner opens the PIN screen.
        banners.getChildAt(0).performLongClick();
        Intent pinIntent = shadowOf(shelf).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), pinIntent.getComponent().getClassName());

        PinActivity pin = start(PinActivity.class, pinIntent);
        // Five digits in the hidden field are enough to send the request; no button is pressed.
        type(pin, R.id.tHiddenField, "24680");
        settle();
        assertTrue(requestWith("GET /api/app/v1/bundle/auth/24680"));
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertTrue(pin.isFinishing());

        // The PIN screen's result is delivered to the shelf by hand.
        shadowOf(shelf).receiveResult(pinIntent, Activity.RESULT_OK, null);
        settle();
        // The shelf switches to app 2, loads its manifest and takes that bundle's toolbar color.
        assertEquals("2", AppConfiguration.appID());
        assertTrue(requestWith("GET /manifest/2/"));
        int previewNav = Color.parseColor("#6A1B9A");
        assertEquals(previewNav, ((ColorDrawable) shelf.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    // ---- 7. Links

    @Test
    public void authLinkFillsSignInWhichSwitchesReaderOnConfirmAndSubscribeLinkOpensSubscribe() throws Exception {
        Intent auth = new Intent(Intent.ACTION_VIEW, Uri.parse("zenvalin://auth/reader@example.com/secret123"));
        Intent subscribe = new Intent(Intent.ACTION_VIEW, Uri.parse("zenvalin://subscribe"));
        for (Intent link : new Intent[]{auth, subscribe}) {
            // Both links must resolve to the shelf as browsable links, which the manifest's intent
            // filters declare.
            ResolveInfo target = app.getPackageManager().resolveActivity(link.addCategory(Intent.CATEGORY_BROWSABLE), 0);
            assertNotNull(link.getDataString(), target);
            assertEquals(ShelfActivity.class.getName(), target.activityInfo.name);
        }

        // Another reader is signed in first, so the test can show that the link alone does not
        // switch readers.
        signIn(openSignin(), "unconfirmed@example.com", "secret123");
        ShelfActivity linked = start(ShelfActivity.class, auth);
        SigninActivity signin = start(SigninActivity.class, shadowOf(linked).getNextStartedActivity());
        assertEquals("reader@example.com", ((EditText) signin.findViewById(R.id.input_email)).getText().toString());
        // The link only fills the form; the session keeps the earlier reader until login is
        // pressed.
        assertEquals("unconfirmed@example.com", Reader.getInstance().email);
        // Login is pressed without typing, so the password from the link reaches the sign-in as
        // well.
        click(signin.findViewById(R.id.button_login));
        settle();
        assertTrue(Reader.getInstance().isUserSession());
        assertEquals("reader@example.com", Reader.getInstance().email);

        ShelfActivity subscribing = start(ShelfActivity.class, subscribe);
        // The subscribe link makes the shelf open the subscribe screen.
        assertEquals(SubscribeActivity.class.getName(), shadowOf(subscribing).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- 8. Password check

    @Test
    public void signInKeepsTypedPasswordNotAnEarlierReaders() throws Exception {
        // what an earlier reader's sign-in left in the preferences
        SharedPreferenceManager.getInstance().saveStringWithKey(AppConfiguration.KEY_CACHE_USER_PASSWORD, "earlier-pass");

        // The typed password must win over the cached one.
        signIn(openSignin(), "reader@example.com", "secret123");
        assertEquals("secret123", Reader.getInstance().password);
        // The cached value is left as it was, so sign-in did not write the new password to the
        // preferences.
        assertEquals("earlier-pass", SharedPreferenceManager.getInstance().getStringWithKey(AppConfiguration.KEY_CACHE_USER_PASSWORD));
    }

    @Test
    public void signInWithTheShelfGoneKeepsTheSession() throws Exception {
        Intent intent = openSignin();
        // Clearing the shelf instance lets sign-in finish without a shelf to reload.
        ActivityManager.getInstance().setShelfActivityInstance(null);
        SigninActivity signin = signIn(intent, "reader@example.com", "secret123");
        assertTrue(Reader.getInstance().isUserSession());
        assertTrue(signin.isFinishing());
    }

    // ---- Reader data

    @Test
    public void readerFileKeepsNoPassword() throws Exception {
        // a sign-in reply that carries the password back
        server.answer("POST /api/app/v1/readers/1/signin", 200, "{\"name\":\"Ada Reader\",\"email\":\"reader@example.com\","
                + "\"password\":\"secret123\",\"token\":\"tok-ada-0001\",\"email_confirmed\":true,\"newsletter\":true}");
        // The server reply for this test echoes the password.
        signIn(openSignin(), "reader@example.com", "secret123");
        assertTrue(Reader.getInstance().isUserSession());
        // The password stays in memory for the session, but the file written for the reader must
        // not contain it.
        assertEquals("secret123", Reader.getInstance().password);
        String file = new String(Files.readAllBytes(app.getFileStreamPath("tmp_usr.json").toPath()));
        assertFalse(file, file.contains("secret123"));
    }

    @Test
    public void signOutDropsTheReadersCustomData() throws Exception {
        signIn(openSignin(), "reader@example.com", "secret123");
        // Drains the profile intent so the drawer button can be used next.
        shadowOf(shelf).getNextStartedActivity();
        assertEquals("gold", Reader.getInstance().customData.optString("plan"));
        click(shelf.findViewById(R.id.button_account));
        confirm();

        // a reader with no custom data
        signIn(openSignin(), "unconfirmed@example.com", "secret123");
        assertEquals("unconfirmed@example.com", Reader.getInstance().email);
        // After sign-out and a sign-in as a reader without custom data, the earlier plan must not
        // be left behind.
        assertFalse(Reader.getInstance().customData.toString(), Reader.getInstance().customData.has("plan"));
    }

    // ---- helpers

    private <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        // controller comes from the superclass and creates the activity for the intent.
        T activity = controller(type, intent).get();
        settle();
        return activity;
    }

    /** The drawer's account button while signed out: the sign-in screen's intent. */
    private Intent openSignin() {
        click(shelf.findViewById(R.id.button_account));
        // Valid only while signed out; when signed in the same button asks to sign out instead.
        return shadowOf(shelf).getNextStartedActivity();
    }

    private SigninActivity signIn(Intent intent, String email, String password) throws InterruptedException {
        SigninActivity signin = start(SigninActivity.class, intent);
        type(signin, R.id.input_email, email);
        type(signin, R.id.input_password, password);
        click(signin.findViewById(R.id.button_login));
        settle();
        return signin;
    }

    private RedeemActivity redeem(Intent intent, String code) throws InterruptedException {
        assertEquals(RedeemActivity.class.getName(), intent.getComponent().getClassName());
        RedeemActivity redeem = start(RedeemActivity.class, intent);
        type(redeem, R.id.input_redeem_code, code);
        click(redeem.findViewById(R.id.button_redeem_code));
        settle();
        return redeem;
    }

    private void drawer(int itemId) {
        NavigationView navigation = shelf.findViewById(R.id.nav_view);
        // Runs the menu item as if it had been tapped, without opening the drawer.
        navigation.getMenu().performIdentifierAction(itemId, 0);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void confirm() throws InterruptedException {
        // Takes the most recently shown dialog, which is the sign-out confirmation when this is
        // called.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
    }

    /**
     * True only if one recorded request contains every part. For example, a GET manifest request
     * and a separate request with the token do not match the pair together.
     */
    private boolean requestWith(String... parts) {
        for (String request : server.getRequests()) {
            boolean all = true;
            // Keeps checking the remaining parts; one miss leaves the result false.
            for (String part : parts) all &= request.contains(part);
            if (all) return true;
        }
        return false;
    }

    /**
     * Reader is built once per JVM: point it at this test's files and drop a session an earlier
     * test left behind.
     */
    private void signOutEarlierTests() throws Exception {
        // readerFile is private, so reflection sets it to this run's tmp_usr.json.
        Field file = Reader.class.getDeclaredField("readerFile");
        file.setAccessible(true);
        file.set(Reader.getInstance(), app.getFileStreamPath("tmp_usr.json"));
        // Only the token and password are cleared; other reader fields keep their values until the
        // next sign-in.
        Reader.getInstance().token = null;
        Reader.getInstance().password = null;
    }
}
