package com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities;

/**
 * The contact fields a user edit may need to confirm with a code.
 */
public enum UserEditVerifyField {
    EMAIL,
    MOBILE,
    SECOND_EMAIL
}
