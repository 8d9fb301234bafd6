package com.fenvonia.ao.clean_architecture.presentation.account_activity.entity;

/**
 * A row of the account activity list: the header or one session entry.
 */
public abstract class AccountActivityItem {
}
