package com.fenvonia.ao.io.models.converse;

/**
 * Which history items a request asks for: all of them, or only read, flagged or missed ones.
 */
public enum FilterItemState {
    ALL,
    READ,
    FLAGGED,
    MISSED
}
