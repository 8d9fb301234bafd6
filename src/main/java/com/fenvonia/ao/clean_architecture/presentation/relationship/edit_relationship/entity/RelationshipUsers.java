package com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * A class (holder/model) for the users to be displayed on the screen.
 */
public class RelationshipUsers {

  /**
   * There are no setters. The lists and the current user are fixed after construction, but the
   * list contents are not, because the getters hand out the stored lists.
   */
  @NonNull private ArrayList<EditRelationshipUser> managedUsers;
  @NonNull private ArrayList<EditRelationshipUser> usersInRelationship;

  @Nullable private EditRelationshipUser currentUser;

  /**
   * Instantiates a new Relationship users.
   *
   * @param managedUsers the managed users
   * @param usersInRelationship the users in relationship
   * @param currentUser the current user
   */
  public RelationshipUsers(
          @NonNull ArrayList<EditRelationshipUser> managedUsers,
          @NonNull ArrayList<EditRelationshipUser> usersInRelationship,
          @Nullable EditRelationshipUser currentUser) {
    this.managedUsers = managedUsers;
    this.usersInRelationship = usersInRelationship;
    // The current user may be null, so getCurrentUser callers must check for null.
    this.currentUser = currentUser;
  }

  /**
   * Gets managed users.
   *
   * @return the managed users
   */
  @NonNull
  public ArrayList<EditRelationshipUser> getManagedUsers() {
    // The stored list is returned directly. Any edits change what this holder reports from then
    // on.
    return managedUsers;
  }

  /**
   * Gets users in relationship.
   *
   * @return the users in relationship
   */
  @NonNull
  public ArrayList<EditRelationshipUser> getUsersInRelationship() {
    return usersInRelationship;
  }

  /**
   * Gets current user.
   *
   * @return the current user
   */
  @Nullable
  public EditRelationshipUser getCurrentUser() {
    return currentUser;
  }
}
