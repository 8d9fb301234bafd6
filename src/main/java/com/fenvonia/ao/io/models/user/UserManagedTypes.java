/*
 * Two-letter codes for user and company management events; as interface fields they are implicitly
 * public static final strings.
 */
package com.fenvonia.ao.io.models.user;

public interface UserManagedTypes {

    String USER_EDITED = "UE";
    String USER_CREATED = "UC";
    String USER_DELETED = "UD";
    String USER_DELETION_UNDONE = "DU";
    String USER_PASSWORD_EDITED = "PE";
    String USER_PIN_EDITED = "IE";
    String COMPANY_USERNAME_EDITED = "NE";

}
