/*
 * Empty class with no members, state or behaviour.
 */
package com.fenvonia.ao.ui.views;

public class AddLiveConnectionActivity {}
