/*
 * Parses a JSON localisation payload and passes it to the application's LocalisationManager
 * through fillMap. It then checks that a non-empty server label replaces the resource text
 * returned by getLocalisedString. It also checks that an entry with an empty label leaves the
 * resource text in place.
 */
package com.fenvonia.ao.utils.localisation;

import static org.junit.Assert.assertEquals;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.localisation.LocalisationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalisationManagerTest {

    @Test
    public void labelsFromTheServerReplaceTheResourceTextTheyAreKeyedBy() throws Exception {
        AOApplication app = (AOApplication) RuntimeEnvironment.getApplication();
        LocalisationManager manager = app.getLocalisationManager();
        // As the first assertion shows, the id ao-forgot-pwd is keyed to the resource
        // st_ao_forgot_pwd. The PLACEHOLDERS and DASHBOARD arrays are given empty.
        String json = "{\"STATIC\":[{\"id\":\"ao-forgot-pwd\",\"l\":\"Lost your password?\"},{\"id\":\"ao-gen-user-pwd-reset\",\"l\":\"\"}],"
                + "\"PLACEHOLDERS\":[],\"DASHBOARD\":[]}";
        // The app's shared JSON parser reads the payload, so its field names must match
        // LocalisationInfo.
        manager.fillMap(AOApplication.getJsonParser().readValue(json, LocalisationInfo.class));

        assertEquals("Lost your password?", app.getLocalisedString(R.string.st_ao_forgot_pwd));
        // an empty label is not stored, so the resource text stays
        assertEquals(app.getString(R.string.st_ao_gen_user_pwd_reset), manager.getValueIfExists(R.string.st_ao_gen_user_pwd_reset));
    }
}
