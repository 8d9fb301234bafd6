package com.fenvonia.ao.clean_architecture.domain.invite.entity;

/**
 * Where invite contacts come from: relationships, existing (related or managed) users, the phone
 * book, or the company's private contact list.
 */
public enum InviteContactSourceType {
    RELATIONS,
    EXISTING,
    TELEPHONE,
    PRIVATE_LIST
}
