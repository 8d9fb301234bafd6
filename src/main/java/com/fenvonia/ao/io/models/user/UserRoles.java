/*
 * Role name strings; interface fields are implicitly public static final, and SALES_AGENT carries
 * the text "AGENT", not its own name.
 */
package com.fenvonia.ao.io.models.user;

public interface UserRoles {

    final String MANAGER = "MANAGER";
    final String SALES_AGENT = "AGENT";
    final String CLIENT = "CLIENT";

}
