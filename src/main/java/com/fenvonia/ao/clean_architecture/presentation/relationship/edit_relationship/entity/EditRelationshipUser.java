package com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity;

import android.support.annotation.NonNull;

/**
 * A class holding info about a user inside a Relationship.
 */
public class EditRelationshipUser {
  /**
   * The three names are final. Only the checked state changes after construction.
   */
  @NonNull private final String userName;
  @NonNull private final String personalName;
  @NonNull private final String userRole;

  private boolean isChecked;

  /**
   * Instantiates a new Edit relationship user.
   *
   * @param userName the user name
   * @param personalName the personal name
   * @param userRole the user role
   * @param isChecked the is checked
   */
  public EditRelationshipUser(
          @NonNull String userName,
          @NonNull String personalName,
          @NonNull String userRole,
          boolean isChecked) {
    this.userName = userName;
    this.personalName = personalName;
    this.userRole = userRole;
    this.isChecked = isChecked;
  }

  /**
   * Gets user name.
   *
   * @return the user name
   */
  @NonNull
  public String getUserName() {
    return userName;
  }

  /**
   * Gets personal name.
   *
   * @return the personal name
   */
  @NonNull
  public String getPersonalName() {
    return personalName;
  }

  /**
   * Gets user role.
   *
   * @return the user role
   */
  @NonNull
  public String getUserRole() {
    return userRole;
  }

  /**
   * Is checked boolean.
   *
   * @return the boolean
   */
  public boolean isChecked() {
    return isChecked;
  }

  /**
   * Sets checked.
   *
   * @param checked the checked
   */
  public void setChecked(boolean checked) {
    // This is the only mutator. It lets a list toggle selection on the same object without
    // rebuilding it.
    isChecked = checked;
  }
}
