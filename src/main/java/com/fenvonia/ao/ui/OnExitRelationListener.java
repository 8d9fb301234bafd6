package com.fenvonia.ao.ui;

/**
 * Listener that the relationship list adapters accept for leaving a relationship. The adapters
 * only keep it and call nothing on it, so it declares no methods.
 */
public interface OnExitRelationListener {
}
