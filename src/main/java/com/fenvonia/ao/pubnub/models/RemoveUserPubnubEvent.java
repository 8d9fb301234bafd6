/*
 * Has no fields, so an instance carries nothing but its type.
 */
package com.fenvonia.ao.pubnub.models;

public class RemoveUserPubnubEvent {
}
