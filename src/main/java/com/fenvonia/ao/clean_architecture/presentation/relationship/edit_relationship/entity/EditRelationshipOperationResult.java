package com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity;

import android.support.annotation.Nullable;

/**
 * A class (model) holding the success message of an edit relationship operation.
 */
public class EditRelationshipOperationResult {
  /**
   * Holds one nullable success message that is set once in the constructor and never changed.
   */
  @Nullable
  private final String successMsg;

  /**
   * Instantiates a new Edit relationship operation result.
   *
   * @param successMsg the success msg
   */
  public EditRelationshipOperationResult(@Nullable String successMsg) {
    // Null is accepted and kept as given, so callers of getSuccessMsg must handle a null message.
    this.successMsg = successMsg;
  }

  /**
   * Gets success msg.
   *
   * @return the success msg
   */
  @Nullable
  public String getSuccessMsg() {
    return successMsg;
  }
}
