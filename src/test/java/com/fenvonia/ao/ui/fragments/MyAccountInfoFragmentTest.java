package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.SecurityCodeActivity;
import com.fenvonia.ao.R;
import com.fenvonia.ao.io.AOProxyClient;
import com.fenvonia.ao.io.models.user.UserInfo;
import com.fenvonia.ao.ui.MyAccountInfoActivity;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAccountInfoFragmentTest {

    /** The user name is refused when taken, then saved with the new name; both are shown again. */
    @Test
    public void changedUserNameAndNameAreSavedAndATakenUserNameIsRefused() throws Exception {
        SettingsScreen.open("demo", "demo123").getView().findViewById(R.id.ll_my_account).performClick();
        MyAccountInfoActivity account = AppHost.next(MyAccountInfoActivity.class);
        EditText user = account.findViewById(R.id.etv_account_username);
        EditText name = account.findViewById(R.id.etv_account_name);
        AppHost.runUntil(() -> "Demo User".equals(name.getText().toString()));
        assertEquals("demo", user.getText().toString());
        View save = shadowOf(account).getOptionsMenu().findItem(R.id.action_save).getActionView()
                .findViewById(R.id.tv_save);
        user.setText("anna");
        save.performClick();
        AppHost.runUntil(() -> account.findViewById(R.id.snackbar_text) != null);
        assertEquals("This user name is taken Choose another user name",
                ((TextView) account.findViewById(R.id.snackbar_text)).getText().toString());

        user.setText("demo.new");
        name.setText("Demo Renamed");
        save.performClick();
        // the reply reloads the user, whose fields then match again: nothing left to save
        AppHost.runUntil(() -> !save.isEnabled() && !account.isShowSaveDialog());
        // the name goes in a request of its own, which may end after the user name's
        AppHost.runUntil(() -> {
            try {
                UserInfo saved = new AOProxyClient(account).getUserInfo(PrefsUtils.getSystemUserName(),
                        PrefsUtils.getUserAuthToken(), PrefsUtils.getSystemUserName(), 0);
                return "demo.new Demo Renamed".equals(saved.loginUserName + " " + saved.personalName);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // the screen shows the user read back after both were saved, which may come after an
        // earlier read
        AppHost.runUntil(() -> "demo.new Demo Renamed".equals(user.getText() + " " + name.getText()));
    }

    /** A new e-mail address is only taken once the code sent to it is entered. */
    @Test
    public void newEmailAsksForTheSecurityCode() throws Exception {
        SettingsScreen.open("demo", "demo123").getView().findViewById(R.id.ll_my_account).performClick();
        MyAccountInfoActivity account = AppHost.next(MyAccountInfoActivity.class);
        EditText email = account.findViewById(R.id.etv_account_email);
        AppHost.runUntil(() -> email.getText().length() > 0);
        email.setText("demo.new@example.test");
        shadowOf(account).getOptionsMenu().findItem(R.id.action_save).getActionView()
                .findViewById(R.id.tv_save).performClick();

        // only the changed field asks for its code; a wrong one is refused as such
        SecurityCodeActivity verify = AppHost.next(SecurityCodeActivity.class);
        TextInputLayout code = verify.findViewById(R.id.til_security_code_verify_email);
        assertTrue(code.isShown());
        assertFalse(verify.findViewById(R.id.til_security_code_verify_mobile).isShown());
        assertFalse(verify.findViewById(R.id.til_security_code_verify_second_email).isShown());
        ((EditText) verify.findViewById(R.id.tiet_security_code_verify_email)).setText("wrong");
        assertTrue(verify.findViewById(R.id.btn_security_code_send).isEnabled());
        verify.findViewById(R.id.btn_security_code_send).performClick();
        AppHost.runUntil(() -> code.getError() != null);
        assertEquals(verify.getString(R.string.security_code_accman_verification_code_for) + " demo.new@example.test"
                + verify.getString(R.string.security_code_accman_is_incorrect), code.getError().toString());
        assertEquals("demo@example.test", new AOProxyClient(account).getUserInfo(PrefsUtils.getSystemUserName(),
                PrefsUtils.getUserAuthToken(), PrefsUtils.getSystemUserName(), 0).emailAddress);
    }
}
