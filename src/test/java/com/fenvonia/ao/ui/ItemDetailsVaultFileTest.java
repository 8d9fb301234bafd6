/*
 * Checks the details screen opened by the vault's File info action. A second login as demo uploads
 * terms.txt to 101 through the server, and the vault is opened and polled until it lists that one
 * item. The details screen's visible text is then checked for the file name, Anna Agent, the
 * Upload new version action and the access time the server reports.
 */
package com.fenvonia.ao.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultActivity;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultBottomActionsDialog;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultKit;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailsVaultFileTest {

    /** "File info" on a vault file opens its details screen. */
    @Test
    public void opensTheFileDetailsWithItsAccessDate() {
        AppHost.login("demo", "demo123");
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        web.upload("101", null, "terms.txt", "text");
        VaultActivity vault = VaultKit.openVault("101");
        // The upload goes through the server, so the vault list fills in asynchronously and is
        // polled.
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 1);

        VaultKit.action(vault, "terms.txt", VaultBottomActionsDialog.ACTION_FILE_INFO);
        ItemDetailsActivity details = AppHost.next(ItemDetailsActivity.class);

        // the file's entry: its name, the relationship, and the file actions
        AppHost.runUntil(() -> text(details.getWindow().getDecorView()).contains("|terms.txt|"));
        String shown = text(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Anna Agent") && shown.contains("Upload new version"));
        // A fresh login asks getConverseHist.php for the history and reads the first AccessTimeUTC
        // value, which is in seconds.
        long accessed = OtherDevice.login("demo", "demo123", null).call("getConverseHist.php").findValue("AccessTimeUTC").asLong();
        // Seconds are multiplied by 1000 to get a Date. The value is formatted in the JVM's
        // default zone with the pattern the screen is expected to use, and the surrounding pipes
        // make it match one whole text view.
        assertTrue(shown, shown.contains("|" + new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss").format(new Date(accessed * 1000)) + "|"));
    }

    /**
     * Flattens the visible text of a view tree depth first, appending each shown TextView's text
     * followed by a pipe. A search for |name| then matches exactly one text view's full text, and
     * text views not shown add nothing.
     */
    private static String text(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && v.isShown()) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }
}
