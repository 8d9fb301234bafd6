package com.fenvonia.ao.clean_architecture.presentation.share;

/**
 * Passed as a Serializable extra under "ARG_SHARE_BY" to choose the fragment ShareActivity
 * creates.
 */
public enum ShareContentBy {
    /*IF YOU WANT ADD NEW VALUE ADD HANDLING CODE IN ShareActivity*/
    VAULT,
    CHAT,
    EMAIL
}
