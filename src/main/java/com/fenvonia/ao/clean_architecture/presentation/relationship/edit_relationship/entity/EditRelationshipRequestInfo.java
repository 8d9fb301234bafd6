package com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * A class (model) holding the info of an edit relationship request.
 */
public class EditRelationshipRequestInfo {
  /**
   * The four flags and the user count are final. Type, id and name can be changed later through
   * the setters.
   */
  private final boolean groupRelationship;
  private final boolean defaultRelationship;
  private final boolean canEditGroupRelationshipType;
  private final boolean canEditDefaultRelationshipType;

  private final int totalUsersCount;

  @Nullable private String relationshipType;
  @Nullable private String relationshipId;
  @Nullable private String relationshipName;

  @NonNull private final ArrayList<String> addUsersList;
  @NonNull private final ArrayList<String> removeUsersList;

  /**
   * Instantiates a new Edit relationship request info.
   *
   * @param canEditGroupRelationshipType the can edit group relationship type
   * @param groupRelationship the group relationship
   * @param canEditDefaultRelationshipType the can edit default relationship type
   * @param defaultRelationship the default relationship
   * @param totalUsersCount the total users count
   * @param relationshipType the relationship type
   * @param relationshipId the relationship id
   * @param relationshipName the relationship name
   * @param addUsersList the add users list
   * @param removeUsersList the remove users list
   */
  public EditRelationshipRequestInfo(
          boolean canEditGroupRelationshipType,
          boolean   groupRelationship,
          boolean   canEditDefaultRelationshipType,
          boolean   defaultRelationship,
          int       totalUsersCount,
          @Nullable String  relationshipType,
          @Nullable String  relationshipId,
          @Nullable String  relationshipName,
          @NonNull ArrayList<String>  addUsersList,
          @NonNull ArrayList<String>  removeUsersList) {
    // The constructor takes canEditGroupRelationshipType first and groupRelationship second, which
    // is not the order the fields are declared in. Four booleans sit next to each other, so
    // callers must follow the parameter order exactly or the flags end up swapped.
    this.canEditGroupRelationshipType = canEditGroupRelationshipType;
    this.groupRelationship = groupRelationship;
    this.canEditDefaultRelationshipType = canEditDefaultRelationshipType;
    this.defaultRelationship = defaultRelationship;
    // The count is stored without any check, so zero or a negative value passes through unchanged.
    this.totalUsersCount = totalUsersCount;
    this.relationshipType = relationshipType;
    this.relationshipId = relationshipId;
    this.relationshipName = relationshipName;
    // Both lists are stored by reference, not copied. Later changes made by the caller show up in
    // this request, and the reverse is also true.
    this.addUsersList = addUsersList;
    this.removeUsersList = removeUsersList;
  }

  /**
   * Sets relationship id.
   *
   * @param relationshipId the relationship id
   */
  public void setRelationshipId(@NonNull String relationshipId) {
    // This overwrites the id given to the constructor. It is the only way to set the id after
    // construction.
    this.relationshipId = relationshipId;
  }

  /**
   * Sets relationship name.
   *
   * @param relationshipName the relationship name
   */
  public void setRelationshipName(@Nullable String relationshipName) {
    this.relationshipName = relationshipName;
  }

  /**
   * Is group relationship boolean.
   *
   * @return the boolean
   */
  public boolean isGroupRelationship() {
    return groupRelationship;
  }

  /**
   * Is default relationship boolean.
   *
   * @return the boolean
   */
  public boolean isDefaultRelationship() {
    return defaultRelationship;
  }

  /**
   * Is can edit group relationship type boolean.
   *
   * @return the boolean
   */
  public boolean isCanEditGroupRelationshipType() {
    return canEditGroupRelationshipType;
  }

  /**
   * Is can edit default relationship type boolean.
   *
   * @return the boolean
   */
  public boolean isCanEditDefaultRelationshipType() {
    return canEditDefaultRelationshipType;
  }

  /**
   * Gets total users count.
   *
   * @return the total users count
   */
  public int getTotalUsersCount() {
    return totalUsersCount;
  }

  /**
   * Sets relationship type.
   *
   * @param relationshipType the relationship type
   */
  public void setRelationshipType(@Nullable String relationshipType) {
    this.relationshipType = relationshipType;
  }

  /**
   * Gets relationship type.
   *
   * @return the relationship type
   */
  @Nullable
  public String getRelationshipType() {
    return relationshipType;
  }

  /**
   * Gets relationship id.
   *
   * @return the relationship id
   */
  @NonNull
  public String getRelationshipId() {
    return relationshipId;
  }

  /**
   * Gets relationship name.
   *
   * @return the relationship name
   */
  @Nullable
  public String getRelationshipName() {
    return relationshipName;
  }

  /**
   * Gets add users list.
   *
   * @return the add users list
   */
  @NonNull
  public ArrayList<String> getAddUsersList() {
    // This returns the stored list itself, so adding to it changes the users this request will
    // add.
    return addUsersList;
  }

  /**
   * Gets remove users list.
   *
   * @return the remove users list
   */
  @NonNull
  public ArrayList<String> getRemoveUsersList() {
    // This returns the stored list itself, so removing from it changes the users this request will
    // remove.
    return removeUsersList;
  }
}
