/*
 * Turns a localisation JSON document into a tree of plain public fields that Jackson fills when it
 * deserialises LocalisationInfo. Each upper-case top-level key selects one nested section class,
 * and that class's fields bind by @JsonProperty name to the text keys inside the section.
 * DASHBOARD, PLACEHOLDERS and STATIC are different: they bind to lists of small id-and-label
 * entries, and those entry classes carry string constants holding id values. There are no methods
 * and no shared state. Jackson creates each class through its implicit no-argument constructor and
 * assigns the fields, so a key missing from the input leaves its field null. Every class except
 * Widgets.Widget ignores keys it does not declare.
 */
package com.fenvonia.ao.io.models.localisation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Ignoring unknown properties lets the root object carry sections that have no field here. For
 * example, {"ACCMAN":{},"EXTRA":{}} fills accman and drops EXTRA without error. The annotation
 * covers only this class's own keys and does not reach nested types, so each section class needs
 * its own copy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalisationInfo {

    /**
     * Each field binds through its annotation string, which must equal the JSON key exactly,
     * letter case included. The Java field name plays no part in matching. Renaming a field leaves
     * the binding unchanged, while editing the string changes which key is read. A missing ACCMAN
     * key, or "ACCMAN": null, leaves accman null, so readers of accman's members must allow for
     * that.
     */
    @JsonProperty("ACCMAN")
    public Accman accman;

    /**
     * CALLING is read as an object. Its keys are matched with the same exactness as every other
     * section, including one key that begins with a space.
     */
    @JsonProperty("CALLING")
    public Calling calling;

    /**
     * DASHBOARD is a JSON array rather than an object. Jackson builds an ArrayList holding one
     * Dashboard per element, in array order, and keeps duplicate ids. An empty array gives an
     * empty list and an absent key gives null. Under Jackson's default settings, a JSON object in
     * this position fails deserialisation instead of becoming a one-element list.
     */
    @JsonProperty("DASHBOARD")
    public ArrayList<Dashboard> dashboardValues;

    /**
     * FIELD binds to a class with no properties, so any object given here is accepted and all of
     * its contents are discarded. When the key is present as an object, field becomes a non-null
     * but empty instance. When the key is absent, field stays null.
     */
    @JsonProperty("FIELD")
    public Field field;

    /**
     * HINTS behaves like FIELD. The nested class declares nothing, so the section's content is
     * parsed and then dropped.
     */
    @JsonProperty("HINTS")
    public Hints hints;

    @JsonProperty("INVITE")
    public Invite invite;

    @JsonProperty("LOGS")
    public Logs logs;

    @JsonProperty("MISC")
    public Misc misc;

    @JsonProperty("MSGS")
    public Msgs msgs;

    /**
     * native is a Java keyword and cannot be a field name, so the NATIVE section is stored in
     * nativeStrings. The annotation alone ties the field to the key.
     */
    @JsonProperty("NATIVE")
    public Native nativeStrings;

    @JsonProperty("NAVIGATION")
    public Navigation navigation;

    /**
     * PLACEHOLDERS, like DASHBOARD, is an array. Each element becomes a Placeholder, and the order
     * of the array is preserved in the list.
     */
    @JsonProperty("PLACEHOLDERS")
    public ArrayList<Placeholder> placeholders;

    /**
     * static is a reserved word, which is why both the field and its element class use other
     * names: the STATIC array fills staticValues, and each element becomes a Static entry.
     */
    @JsonProperty("STATIC")
    public ArrayList<Static> staticValues;

    @JsonProperty("TABS")
    public Tabs tabs;

    @JsonProperty("THEME")
    public Theme theme;

    @JsonProperty("TOGGLES")
    public Toggles toggles;

    @JsonProperty("URLS")
    public Urls urls;

    /**
     * WIDGETS is an object whose hyphenated keys each hold a nested object. Unlike the other
     * sections, those inner objects are read without ignoreUnknown.
     */
    @JsonProperty("WIDGETS")
    public Widgets widgets;

    /**
     * Only TERMS_COND is read from URLS, and any other key in that object is dropped. The value is
     * stored as a plain String, with no URL parsing or checking here.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Urls {
        @JsonProperty("TERMS_COND")
        public String termsAndConditions;

    }

    /**
     * A class with no properties: Jackson builds it and discards every key it finds. Adding a
     * field is all that is needed to start keeping a toggle value.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Toggles {
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Theme {

        @JsonProperty("border-color")
        public String borderColor;

        @JsonProperty("color")
        public String color;

        @JsonProperty("color-disabled")
        public String colorDisabled;

        @JsonProperty("color-nav-button-highlight")
        public String colorNavButtonHighlight;

        /**
         * A space before the semicolon has no effect; the JSON key is still exactly
         * widget-hover-background-color.
         */
        @JsonProperty("widget-hover-background-color")
        public String widgetHoverBackgroundColor ;

        @JsonProperty("slider-range-background-color")
        public String sliderRangeBackgroundColor;

        @JsonProperty("logo-alpha")
        public String logoAlpha;
    }


    /**
     * Most Invite keys are English display text used verbatim, with spaces, colons and capitals.
     * So "Email:" and "Email" would be different keys. Many keys come in pairs where the second
     * adds a trailing G, such as Count/CountG and Enter email address/Enter email addressG. Each
     * key in a pair binds its own field, and either may be missing on its own.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Invite {
        @JsonProperty("Agent")
        public String agent;
        @JsonProperty("Arrange Meeting")
        public String arrangeMeeting;
        @JsonProperty("Client access")
        public String clientAccess;
        @JsonProperty("Client no access")
        public String clientNoAccess;
        /**
         * Count binds countTitleContacts and CountG binds countTitleGroup. Matching is
         * case-sensitive, so a key written countg would bind neither and would be ignored.
         */
        @JsonProperty("Count")
        public String countTitleContacts;
        @JsonProperty("CountG")
        public String countTitleGroup;
        @JsonProperty("Create Contacts")
        public String createContacts;
        @JsonProperty("Create Group")
        public String createGroup;
        @JsonProperty("Create Reminder")
        public String createReminder;
        @JsonProperty("Description")
        public String description;
        @JsonProperty("Do Not Send")
        public String doNotSend;
        @JsonProperty("Enter email address")
        public String emailHint;
        @JsonProperty("Enter email addressG")
        public String emailHintG;
        /**
         * The colon is part of the key. A JSON key "Email" without it would not reach emailTitle
         * and would be dropped silently.
         */
        @JsonProperty("Email:")
        public String emailTitle;
        @JsonProperty("End")
        public String endDate;
        @JsonProperty("Event")
        public String event;
        @JsonProperty("Existing")
        public String existing;
        @JsonProperty("Existing User")
        public String existingUser;
        @JsonProperty("Explain contact email")
        public String explainContacEmail;
        @JsonProperty("Explain group email")
        public String explainGroupEmail;
        @JsonProperty("Explanation users")
        public String explanationNewUser;
        @JsonProperty("Explanation usersG")
        public String explanationNewUserG;
        @JsonProperty("Group email message")
        public String groupEmailMessage;
        @JsonProperty("Group Name")
        public String groupName;
        @JsonProperty("Group placeholder")
        public String groupNameHint;
        @JsonProperty("Introduction users")
        public String introductionNewUser;
        @JsonProperty("Introduction usersG")
        public String introductionNewUserG;
        @JsonProperty("Invalid email")
        public String invalidEmail;
        @JsonProperty("Invalid phone")
        public String invalidMobile;
        @JsonProperty("Invalid name")
        public String invalidName;
        @JsonProperty("Invalid phone and email")
        public String invalidPhoneAndEmail;
        @JsonProperty("Invalid username")
        public String invalidUsername;
        /**
         * inv_validation_error is the only snake_case identifier among the Invite keys; all the
         * others are display text. It binds the same way.
         */
        @JsonProperty("inv_validation_error")
        public String inviteValidationError;
        @JsonProperty("Mobile placeholder")
        public String mobileHint;
        @JsonProperty("Mobile placeholderG")
        public String mobileHintG;
        @JsonProperty("Mobile:")
        public String mobileTitle;
        @JsonProperty("Nameandemail")
        public String nameAndEmail;
        @JsonProperty("Name placeholder")
        public String nameHint;
        @JsonProperty("Name:")
        public String nameTitle;
        @JsonProperty("New Contacts")
        public String newContacts;
        @JsonProperty("New Group")
        public String newGroup;
        @JsonProperty("New Reminder")
        public String newReminder;
        @JsonProperty("New User")
        public String newUser;
        @JsonProperty("Select User Type:")
        public String selectUserType;
        @JsonProperty("Send")
        public String send;
        @JsonProperty("Send Invitation")
        public String sendInvitation;
        /**
         * The key Send Reminder fills a field called sendMeeting, and no sendReminder field
         * exists. Code that needs this label has to read sendMeeting.
         */
        @JsonProperty("Send Reminder")
        public String sendMeeting;
        @JsonProperty("Start")
        public String startDate;
        @JsonProperty("User type:")
        public String typeTitle;
        @JsonProperty("New User From Mobile Contacts")
        public String userFromContacts;
        @JsonProperty("New User From Mobile ContactsG")
        public String userFromContactsG;
        @JsonProperty("Private User")
        public String userFromPrivateContactList;
        @JsonProperty("Private UserG")
        public String userFromPrivateContactListG;
        @JsonProperty("Enter username")
        public String usernameHint;
        @JsonProperty("Username:")
        public String usernameTitle;
        @JsonProperty("Welcome email contacts")
        public String welcomeEmailContacts;
        /**
         * The whole sentence, final full stop included, is the key. Dropping the full stop in
         * either the JSON or the annotation breaks the binding.
         */
        @JsonProperty("Please add at least one member.")
        public String addAtLeastOneMember;
        @JsonProperty("Invite Contact")
        public String addContact;
        @JsonProperty("Invite ContactG")
        public String addContactG;
        /**
         * Group table placeholder, Group table placeholder2 and Group table placeholder3 fill
         * emptyViewPart1Group to emptyViewPart3Group. The digits are appended to the key with no
         * space. The Colleague variant below stops at part 2.
         */
        @JsonProperty("Group table placeholder")
        public String emptyViewPart1Group;
        @JsonProperty("Group table placeholder2")
        public String emptyViewPart2Group;
        @JsonProperty("Group table placeholder3")
        public String emptyViewPart3Group;
        @JsonProperty("Colleague table placeholder")
        public String emptyViewPart1Contacts;
        @JsonProperty("Colleague table placeholder2")
        public String emptyViewPart2Contacts;
        @JsonProperty("Import Contacts Placeholder")
        public String emptyViewPrivateContactList;
    }

    /**
     * Accman mixes labels with validation messages whose keys are full sentences, such as
     * "Password is empty." and "PIN is empty.". Several keys also come with a P-suffixed partner,
     * such as Email/EmailP, Name/NameP and Password/PasswordP. Each partner binds a separate
     * field.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Accman {
        @JsonProperty("Account updated")
        public String accountUpdated;
        /**
         * The trailing space is part of the key. Because unknown keys are ignored, trimming it in
         * either the JSON or the annotation would not raise an error; codeRequiredFor would simply
         * stay null.
         */
        @JsonProperty("Code required for ")
        public String codeRequiredFor;
        @JsonProperty("Confirm Password")
        public String confirmPassword;
        /**
         * ConfPasswordP and Confirm PasswordP are two distinct keys, bound to confPasswordP and
         * confirmPasswordP. Merging them would lose one value.
         */
        @JsonProperty("ConfPasswordP")
        public String confPasswordP;
        @JsonProperty("Confirm Password is empty.")
        public String confirmPasswordIsEmpty;
        @JsonProperty("Confirm PasswordP")
        public String confirmPasswordP;
        @JsonProperty("Confirm PIN is empty.")
        public String confirmPinIsEmpty;
        @JsonProperty("Confirm PinP")
        public String confirmPinP;
        /**
         * Create Group also appears in the Invite section. The two sections are separate JSON
         * objects, so each copy binds independently and the two values may differ.
         */
        @JsonProperty("Create Group")
        public String createGroup;
        @JsonProperty("Create new group")
        public String createNewGroup;
        @JsonProperty("Current Password")
        public String currentPassword;
        @JsonProperty("Current Password is empty.")
        public String currentPasswordIsEmpty;
        @JsonProperty("Current PasswordP")
        public String currentPasswordP;
        @JsonProperty("Current PIN is empty.")
        public String currentPinIsEmpty;
        @JsonProperty("Current PinP")
        public String currentPinP;
        @JsonProperty("Default Group")
        public String defaultGroup;
        @JsonProperty("Email")
        public String email;
        @JsonProperty("Email code fail")
        public String emailCodeFail;
        @JsonProperty("Email is empty.")
        public String emailIsEmpty;
        @JsonProperty("EmailP")
        public String emailP;
        @JsonProperty("Group Name")
        public String groupName;
        @JsonProperty("group name hint")
        public String groupNameHint;
        @JsonProperty("group name info")
        public String groupNameInfo;
        @JsonProperty("Groups")
        public String groups;
        /**
         * This key starts with a space. The same silent-null rule applies as for "Code required
         * for ", so the leading space must stay.
         */
        @JsonProperty(" is incorrect")
        public String isIncorrect;
        @JsonProperty("May not have updated")
        public String mayNotHaveUpdated;
        @JsonProperty("Mobile")
        public String mobile;
        @JsonProperty("Mobile number code fail")
        public String mobileCodeFail;
        @JsonProperty("MobileP")
        public String mobileP;
        @JsonProperty("My Account")
        public String myAccount;
        @JsonProperty("Name")
        public String name;
        @JsonProperty("NameP")
        public String nameP;
        @JsonProperty("New Password")
        public String newPassword;
        @JsonProperty("New Password and Confirm Password do not match.")
        public String newPasswordAndConfPasswordDoNotMatch;
        @JsonProperty("New PasswordP")
        public String newPasswordP;
        @JsonProperty("New PIN and Confirm PIN do not match.")
        public String newPinAndConfirmPinDoNotMatch;
        @JsonProperty("New PinP")
        public String newPinP;
        @JsonProperty("Password")
        public String password;
        @JsonProperty("Password and Confirm Password do not match.")
        public String passwordAndConfirmPasswordDoNotMatch;
        @JsonProperty("Password changed")
        public String passwordChanged;
        @JsonProperty("Password is empty.")
        public String passwordIsEmpty;
        @JsonProperty("PasswordP")
        public String passwordP;
        @JsonProperty("Personal Name is empty.")
        public String personalNameIsEmpty;
        @JsonProperty("Pin changed")
        public String pinChanged;
        @JsonProperty("PIN is empty.")
        public String pinIsEmpty;
        @JsonProperty("Please select a company.")
        public String pleaseSelectACompany;
        @JsonProperty("Please select a user role.")
        public String pleaseSelectAUserRole;
        @JsonProperty("Recovery email code fail")
        public String recoveryEmailCodeFail;
        @JsonProperty("Remove from all")
        public String removeFromAll;
        @JsonProperty("Remove from group")
        public String removeFromGroup;
        @JsonProperty("SecondEmail")
        public String secondEmail;
        @JsonProperty("SecondEmailP")
        public String secondEmailP;
        @JsonProperty("Undo remove")
        public String undoRemove;
        @JsonProperty("Update Account")
        public String updateAccount;
        @JsonProperty("Username")
        public String userName;
        @JsonProperty("UsernameP")
        public String userNameP;
        @JsonProperty("Username is empty.")
        public String usernameIsEmpty;
        @JsonProperty("Users")
        public String users;
        /**
         * This key ends with a space, as does "Code required for ", and must be matched with the
         * space in place.
         */
        @JsonProperty("The verification code for ")
        public String verificationCodeFor;
    }

    /**
     * Misc is the largest flat section of display-text keys. Some keys are Java keywords and so
     * bind to suffixed fields, such as Continue to continueTitle and For to forTitle. Several keys
     * differ only in case and bind different fields, such as replaced/Replaced and moved/Moved,
     * because Jackson matching is case-sensitive by default.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Misc {
        @JsonProperty("Accept")
        public String accept;
        @JsonProperty("Accept Call")
        public String acceptCall;
        @JsonProperty("Accept incoming call?")
        public String acceptIncomingCall;
        @JsonProperty("Activate relationship")
        public String activateRelationship;
        @JsonProperty("Add")
        public String add;
        @JsonProperty("Add Colleague")
        public String addColleague;
        @JsonProperty("Add Group")
        public String addGroup;
        @JsonProperty("Add New User")
        public String addNewUser;
        @JsonProperty("Add Promotion")
        public String addPromotion;
        @JsonProperty("ALL")
        public String all;
        /**
         * The three trailing full stops belong to the key, and the same holds for every other key
         * below that ends in "...". A JSON key without them binds nothing.
         */
        @JsonProperty("AO native build...")
        public String aoNativeBuild;
        @JsonProperty("Audio")
        public String audio;
        @JsonProperty("Auto Sign Out")
        public String autoSignOut;
        @JsonProperty("Back")
        public String back;
        @JsonProperty("Cancel")
        public String cancel;
        @JsonProperty("Caption")
        public String caption;
        @JsonProperty("Change Password")
        public String changePassword;
        @JsonProperty("Change Pin")
        public String changePin;
        @JsonProperty("Clear selection")
        public String clearSelection;
        @JsonProperty("Close")
        public String close;
        @JsonProperty("company user name was changed")
        public String companyUserNameChanged;
        @JsonProperty("Compile a list of members...")
        public String compileListOfMembers;
        @JsonProperty("Compile a list of new...")
        public String compileListOfNewContacts;
        @JsonProperty("Confirm")
        public String confirm;
        @JsonProperty("connecting")
        public String connecting;
        /**
         * continue is a Java keyword, so the Continue key is stored in continueTitle.
         */
        @JsonProperty("Continue")
        public String continueTitle;
        @JsonProperty("Copy to another relationship")
        public String copyToAnotherRel;
        @JsonProperty("Create")
        public String create;
        @JsonProperty("Create Folder")
        public String createFolder;
        @JsonProperty("misc_create_team_info")
        public String createTeamInfo;
        @JsonProperty("misc_create_team_switcher")
        public String createTeamSwitcher;
        @JsonProperty("created")
        public String created;
        /**
         * The key is "Date: " with a colon and a trailing space. It is unrelated to the plain Date
         * key in LOGS, which binds a different field in a different section.
         */
        @JsonProperty("Date: ")
        public String dateTitle;
        @JsonProperty("Delete")
        public String delete;
        @JsonProperty("Delete file")
        public String deleteFile;
        @JsonProperty("Deselect All")
        public String deselectAll;
        @JsonProperty("Discard")
        public String discard;
        @JsonProperty("Do you want to download...")
        public String doYouWantToDownloadFile;
        @JsonProperty("Done")
        public String done;
        @JsonProperty("Download")
        public String download;
        @JsonProperty("Downloading")
        public String downloading;
        @JsonProperty("E-Sign Accepted")
        public String eSignAccepted;
        @JsonProperty("E-Sign Rejected")
        public String eSignRejected;
        @JsonProperty("E-Sign Requested")
        public String eSignRequested;
        @JsonProperty("E-Sign Required")
        public String eSignRequired;
        @JsonProperty("Edit")
        public String edit;
        @JsonProperty("Edit Group")
        public String editGroup;
        @JsonProperty("misc_edit_team_info")
        public String editTeamInfo;
        @JsonProperty("misc_edit_team_switcher")
        public String editTeamSwitcher;
        @JsonProperty("Edit User")
        public String editUser;
        /**
         * Email is also a key in ACCMAN. Being in different sections, the two bind independently.
         */
        @JsonProperty("Email")
        public String email;
        @JsonProperty("An email address is..")
        public String emailIsRequired;
        @JsonProperty("Email securely deleted")
        public String emailSecurelyDeleted;
        @JsonProperty("Enter number (optional)")
        public String enterMobile;
        @JsonProperty("Enter my PIN")
        public String enterMyPin;
        @JsonProperty("Enter my PIN again")
        public String enterMyPinAgain;
        @JsonProperty("Error occurred")
        public String errorOccurred;
        @JsonProperty("Error Submit Feedback")
        public String errorSubmitFeedback;
        @JsonProperty("Excel")
        public String excel;
        @JsonProperty("Exit log-in process")
        public String exitLogInProcess;
        @JsonProperty("Feedback Body")
        public String feedbackBody;
        @JsonProperty("Feedback Body Instructions")
        public String feedbackBodyInstructions;
        @JsonProperty("Feedback Request")
        public String feedbackRequest;
        @JsonProperty("Feedback Subject")
        public String feedbackSubject;
        @JsonProperty("Fields cannot be empty")
        public String fieldsCannotBeEmpty;
        @JsonProperty("File moved")
        public String fileMoved;
        @JsonProperty("File name")
        public String fileName;
        @JsonProperty("File renamed")
        public String fileRenamed;
        @JsonProperty("File viewed")
        public String fileViewed;
        @JsonProperty("Folder")
        public String folder;
        @JsonProperty("Folder created")
        public String folderCreated;
        @JsonProperty("Folder moved")
        public String folderMoved;
        @JsonProperty("Folder name:")
        public String folderName;
        @JsonProperty("Folder renamed")
        public String folderRenamed;
        @JsonProperty("Folder viewed")
        public String folderViewed;
        /**
         * for is a Java keyword, so the For key is stored in forTitle; the lower-case for key in
         * LOGS binds forWhom instead.
         */
        @JsonProperty("For")
        public String forTitle;
        @JsonProperty("From")
        public String from;
        @JsonProperty("Group Name")
        public String groupName;
        @JsonProperty("Hard Sign Out")
        public String hardSignOut;
        @JsonProperty("hard_sign_out_question")
        public String hardSignOutQuestion;
        @JsonProperty("Hide")
        public String hide;
        @JsonProperty("Hide Loading Media Url")
        public String hideLoadingMediaUrl;
        @JsonProperty("Ignore")
        public String ignore;
        @JsonProperty("Image")
        public String image;
        @JsonProperty("Incoming call")
        public String incomingCall;
        @JsonProperty("Incoming call with...")
        public String incomingCallWithMessage;
        @JsonProperty("Incoming meeting call")
        public String incomingMeetingCall;
        @JsonProperty("Initial setup may...")
        public String initialSetupMayTakeSeveralMinutes;
        @JsonProperty("Initiator")
        public String initiator;
        @JsonProperty("Invitation Sent")
        public String invitationSent;
        @JsonProperty("Invite")
        public String invite;
        @JsonProperty("JOIN MEETING")
        public String joinMeeting;
        @JsonProperty("Leave")
        public String leave;
        @JsonProperty("Leave blank to copy...")
        public String leaveBlankToCopy;
        @JsonProperty("Leave Relationship")
        public String leaveRelationship;
        @JsonProperty("Leave RelationshipG")
        public String leaveRelationshipG;
        @JsonProperty("Left Meeting")
        public String leftMeeting;
        @JsonProperty("Listen recording")
        public String listenRecording;
        /**
         * The three "png format ..." keys are descriptive text that bind logoTitleMain,
         * logoTitleSmall and logoTitleThumb, in that order. The pixel sizes are part of the key
         * strings, so any edit to the wording stops the value from binding.
         */
        @JsonProperty("png format scaled up or down")
        public String logoTitleMain;
        @JsonProperty("png format height 40px width 360px")
        public String logoTitleSmall;
        @JsonProperty("png format height 40px width 100px")
        public String logoTitleThumb;
        @JsonProperty("Logout")
        public String logout;
        @JsonProperty("Message sending failed")
        public String messageSendingFailed;
        @JsonProperty("Missed call")
        public String missedCall;
        @JsonProperty("Missed call with message")
        public String missedCallWithMessage;
        @JsonProperty("Missed Meeting")
        public String missedMeeting;
        @JsonProperty("Missed meeting call")
        public String missedMeetingCall;
        @JsonProperty("Missed Meeting with message")
        public String missedMeetingWithMessage;
        @JsonProperty("Mobile")
        public String mobile;
        @JsonProperty("Move to another relationship")
        public String moveToAnotherRel;
        @JsonProperty("moved")
        public String moved;
        @JsonProperty("Multiple Areas")
        public String multipleAreas;
        @JsonProperty("Mute Mic")
        public String muteMic;
        @JsonProperty("Name")
        public String name;
        @JsonProperty("New Folder")
        public String newFolder;
        @JsonProperty("New Group")
        public String newGroup;
        @JsonProperty("New name:")
        public String newName;
        @JsonProperty("New User")
        public String newUser;
        @JsonProperty("No")
        public String no;
        @JsonProperty("No colleages")
        public String noColleages;
        @JsonProperty("No groups")
        public String noGroups;
        @JsonProperty("none open")
        public String noneOpen;
        @JsonProperty("Offline")
        public String offline;
        @JsonProperty("OK")
        public String ok;
        @JsonProperty("Old file name")
        public String oldFileName;
        @JsonProperty("Old folder name")
        public String oldFolderName;
        @JsonProperty("Online")
        public String online;
        @JsonProperty("Open file info")
        public String openFileInfo;
        @JsonProperty("Open folder")
        public String openFolder;
        @JsonProperty("Open relationship")
        public String openRelationship;
        @JsonProperty("Open user")
        public String openUser;
        @JsonProperty("Outgoing call")
        public String outgoingCall;
        @JsonProperty("Outgoing call unanswered")
        public String outgoingCallUnanswered;
        @JsonProperty("Outgoing call with message")
        public String outgoingCallWithMessage;
        @JsonProperty("Outgoing meeting call")
        public String outgoingMeetingCall;
        @JsonProperty("Outgoing meeting call unanswered")
        public String outgoingMeetingCallUnanswered;
        @JsonProperty("Paste")
        public String paste;
        @JsonProperty("PDF")
        public String pdf;
        @JsonProperty("Phone Book")
        public String phoneBook;
        @JsonProperty("PIN try again")
        public String pinTryAgain;
        @JsonProperty("Please select a file")
        public String pleaseSelectFile;
        @JsonProperty("Powerpoint")
        public String powerpoint;
        @JsonProperty("Preparing to stream...")
        public String preparingToStream;
        @JsonProperty("Preview")
        public String preview;
        @JsonProperty("misc_read_by")
        public String readBy;
        @JsonProperty("Record Audio")
        public String recordAudio;
        @JsonProperty("Record Video")
        public String recordVideo;
        @JsonProperty("Recording")
        public String recording;
        @JsonProperty("Register Here")
        public String registerHere;
        @JsonProperty("Reject")
        public String reject;
        @JsonProperty("Relationship")
        public String relationship;
        @JsonProperty("Relationship created")
        public String relationshipCreated;
        @JsonProperty("Relationship deactivated")
        public String relationshipDeactivated;
        @JsonProperty("Relationship deleted")
        public String relationshipDeleted;
        @JsonProperty("Relationship edited")
        public String relationshipEdited;
        @JsonProperty("Relationship reactivated")
        public String relationshipReactivated;
        @JsonProperty("Relationship restored")
        public String relationshipRestored;
        @JsonProperty("Remove from device")
        public String removeFromDevice;
        @JsonProperty("Rename")
        public String rename;
        @JsonProperty("Rename File To")
        public String renameFile;
        /**
         * Lower-case replaced binds replaced, while the capitalised Replaced a few lines below
         * binds replacedTitle. Both can be present in the same JSON object without clashing.
         */
        @JsonProperty("renamed")
        public String renamed;
        @JsonProperty("replaced")
        public String replaced;
        @JsonProperty("Replaced")
        public String replacedTitle;
        @JsonProperty("Request PIN reset")
        public String requestPinReset;
        @JsonProperty("Resend security code")
        public String resendSecurityCode;
        @JsonProperty("Restore relationship")
        public String restoreRelationship;
        @JsonProperty("Restore user")
        public String restoreUser;
        @JsonProperty("Root folder")
        public String rootFolder;
        @JsonProperty("Save")
        public String save;
        @JsonProperty("Save file locally")
        public String saveFileLocally;
        @JsonProperty("Save your changes?")
        public String saveYourChanges;
        @JsonProperty("Search")
        public String search;
        @JsonProperty("Security Code")
        public String securityCode;
        @JsonProperty("Select All")
        public String selectAll;
        @JsonProperty("Please select at least one...")
        public String selectAtLeastOneFilter;
        @JsonProperty("Select Contacts")
        public String selectContacts;
        @JsonProperty("Select Destination Folder")
        public String selectDestinationFolder;
        @JsonProperty("Select Members")
        public String selectMembers;
        @JsonProperty("Select Relationships")
        public String selectRelationship;
        @JsonProperty("Send")
        public String send;
        @JsonProperty("Send Code")
        public String sendCode;
        @JsonProperty("Send copy external")
        public String sendCopeExternal;
        @JsonProperty("Send copy external SMS")
        public String sendCopeExternalSms;
        @JsonProperty("Send internal only")
        public String sendInternalOnly;
        @JsonProperty("Send internal only SMS")
        public String sendInternalOnlySms;
        @JsonProperty("Sent recording")
        public String sentRecording;
        @JsonProperty("Set my PIN")
        public String setMyPin;
        @JsonProperty("Settings")
        public String settings;
        @JsonProperty("Share")
        public String share;
        @JsonProperty("Sign In")
        public String signIn;
        @JsonProperty("Sign Out")
        public String signOut;
        /**
         * sign_out_elsewhere_1 and sign_out_elsewhere_2 are identifiers rather than display text,
         * each bound to its own numbered field.
         */
        @JsonProperty("sign_out_elsewhere_1")
        public String signOutElsewhere1;
        @JsonProperty("sign_out_elsewhere_2")
        public String signOutElsewhere2;
        @JsonProperty("SMS")
        public String sms;
        @JsonProperty("Standard Sign Out")
        public String softSignOut;
        @JsonProperty("soft_sign_out_question")
        public String softSignOutQuestion;
        @JsonProperty("Stored")
        public String stored;
        @JsonProperty("Subject")
        public String subject;
        /**
         * "Subject: " with a colon and space binds subjectTitle, and plain Subject binds subject.
         * The two are separate keys.
         */
        @JsonProperty("Subject: ")
        public String subjectTitle;
        @JsonProperty("Submit Feedback")
        public String submitFeedback;
        @JsonProperty("Success Submit Feedback")
        public String successSubmitFeedback;
        @JsonProperty("Take Picture")
        public String takePhoto;
        @JsonProperty("Text")
        public String text;
        /**
         * Copied binds textCopied and Moved binds textMoved, while the lower-case moved earlier
         * binds moved.
         */
        @JsonProperty("Copied")
        public String textCopied;
        @JsonProperty("Text message for Multiple areas")
        public String textMessageMultipleAreas;
        @JsonProperty("Moved")
        public String textMoved;
        @JsonProperty("Theme")
        public String theme;
        @JsonProperty("To")
        public String to;
        /**
         * These two keys are sentence fragments ending in a question mark, and the question mark
         * is part of each key.
         */
        @JsonProperty("to log out?")
        public String toLogOut;
        @JsonProperty("to sign out elsewhere?")
        public String toLogOutEverywhere;
        @JsonProperty("Try Again")
        public String tryAgain;
        /**
         * "Type: " carries a colon and a trailing space. Invite's "User type:" is a different key
         * in a different section.
         */
        @JsonProperty("Type: ")
        public String typeTitle;
        @JsonProperty("Type your message")
        public String typeYourMessage;
        @JsonProperty("Unanswered")
        public String unanswered;
        @JsonProperty("Unknown Vault type")
        public String unknownVaultType;
        @JsonProperty("Update Relationship")
        public String updateRelationship;
        @JsonProperty("Update RelationshipG")
        public String updateRelationshipG;
        @JsonProperty("Upload File")
        public String uploadFile;
        @JsonProperty("Upload New Version")
        public String uploadNewVersion;
        @JsonProperty("uploaded")
        public String uploaded;
        @JsonProperty("Uploaded files")
        public String uploadedFiles;
        @JsonProperty("Uploading File")
        public String uploadingFile;
        @JsonProperty("Uploading Files")
        public String uploadingFiles;
        @JsonProperty("Url")
        public String url;
        @JsonProperty("User")
        public String user;
        @JsonProperty("User added to relationship")
        public String userAddedToRelationship;
        @JsonProperty("User busy")
        public String userBusy;
        @JsonProperty("Call was accepted on other device")
        public String userCallWasAcceptedOnOtherDevice;
        @JsonProperty("User created")
        public String userCreated;
        @JsonProperty("User deleted")
        public String userDeleted;
        @JsonProperty("User edited")
        public String userEdited;
        @JsonProperty("User removed from...")
        public String userRemovedFromRel;
        @JsonProperty("User renamed")
        public String userRenamed;
        @JsonProperty("User restored")
        public String userRestored;
        @JsonProperty("User role")
        public String userRole;
        @JsonProperty("Vault file renamed type")
        public String vaultFileRenamedType;
        @JsonProperty("Vault path")
        public String vaultPath;
        @JsonProperty("Verify Updates")
        public String verifyUpdates;
        @JsonProperty("Video")
        public String video;
        @JsonProperty("viewed")
        public String viewed;
        @JsonProperty("was deactivated")
        public String wasDeactivated;
        @JsonProperty("was edited")
        public String wasEdited;
        @JsonProperty("Word")
        public String word;
        @JsonProperty("Yes")
        public String yes;
    }

    /**
     * Hints declares no properties. Anything under HINTS is accepted and thrown away.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Hints {
    }

    /**
     * Msgs keys are short codes: three digits, sometimes followed by one or more letters. They are
     * JSON strings, so leading zeros matter: "083" binds acceptCallFrom, while "83" binds nothing
     * and is dropped silently. Case matters as well: 197A is upper-case but 217a is lower-case,
     * and a key written 197a would bind neither. The field names are the only description of each
     * code here.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Msgs {

        @JsonProperty("083")
        public  String acceptCallFrom;

        @JsonProperty("016")
        public  String acceptTermsErrorMessage;

        @JsonProperty("024T")
        public  String areYouSure;

        /**
         * 107 and 043 sit together with no blank line between them, but declaration order and
         * grouping have no effect on Jackson binding.
         */
        @JsonProperty("107")
        public  String noConnections;
        @JsonProperty("043")
        public  String connectionError;

        @JsonProperty("108")
        public  String contactAdministratorMessage;

        @JsonProperty("109")
        public  String contactAdministratorEnableAccountMessage;

        @JsonProperty("111")
        public  String copyToTitle;

        /**
         * 111 and 111N are separate keys, bound to copyToTitle and copyToTitleNew. The same
         * pattern appears at 112/112N further down.
         */
        @JsonProperty("111N")
        public  String copyToTitleNew;

        @JsonProperty("217a")
        public  String defaultChannelClient;

        @JsonProperty("218a")
        public  String defaultChannelClientGroup;

        /**
         * 243T binds deleteConformation and plain 243 binds deleteConformationMessage. The
         * T-suffixed key is a separate entry from the bare code.
         */
        @JsonProperty("243T")
        public  String deleteConformation;

        @JsonProperty("243")
        public  String deleteConformationMessage;

        @JsonProperty("223")
        public  String descriptionPendingRelationship;

        @JsonProperty("225")
        public  String descriptionPendingUserRelationship;

        @JsonProperty("197T")
        public  String eSignConfirmation;

        @JsonProperty("197A")
        public  String eSignConfirmationAccept;

        @JsonProperty("197B")
        public  String eSignConfirmationReject;

        @JsonProperty("153")
        public  String enterPin;

        @JsonProperty("222")
        public  String failedAddingColleagues;

        @JsonProperty("218d")
        public  String failedUpdateDefaultChannelClientGroupStatus;

        @JsonProperty("217d")
        public  String failedUpdateDefaultChannelClientStatus;

        @JsonProperty("142")
        public  String groupNameRequired;

        @JsonProperty("220")
        public  String failedUpdateGroupName;

        /**
         * 199A, 199B and 199T form a group bound to forgottenPinMessagePart1,
         * forgottenPinMessagePart2 and forgottenPinTitle. Each member is read on its own, so any
         * of them can be null while the others are set.
         */
        @JsonProperty("199A")
        public  String forgottenPinMessagePart1;

        @JsonProperty("199B")
        public  String forgottenPinMessagePart2;

        @JsonProperty("200")
        public  String forgottenPinSuccessMessage;

        @JsonProperty("199T")
        public  String forgottenPinTitle;

        @JsonProperty("216a")
        public  String inviteDialogSummaryCFGroupMessageA;

        @JsonProperty("216b")
        public  String inviteDialogSummaryCFGroupMessageB;

        @JsonProperty("216T")
        public  String inviteDialogSummaryCFGroupTitle;

        @JsonProperty("214a")
        public  String inviteDialogSummaryCFOneContactMessageByEmailA;

        @JsonProperty("214b")
        public  String inviteDialogSummaryCFOneContactMessageByEmailB;

        /**
         * 212a, 212b and 212c are three keys bound to three separate fields. The lower-case
         * letters must match the JSON exactly.
         */
        @JsonProperty("212a")
        public  String inviteDialogSummaryCFOneContactMessageByUsernameA;

        @JsonProperty("212b")
        public  String inviteDialogSummaryCFOneContactMessageByUsernameB;

        @JsonProperty("212c")
        public  String inviteDialogSummaryCFOneContactMessageByUsernameC;

        @JsonProperty("212T")
        public  String inviteDialogSummaryCFOneContactTitle;

        /**
         * Bare 215 binds inviteDialogSummaryCFSeveralContactsMessageEmailA, and 215T binds the
         * title. There is no 215a key; the A appears only in the field name.
         */
        @JsonProperty("215")
        public  String inviteDialogSummaryCFSeveralContactsMessageEmailA;

        @JsonProperty("213a")
        public  String inviteDialogSummaryCFSeveralContactsMessageUsernameA;

        @JsonProperty("213b")
        public  String inviteDialogSummaryCFSeveralContactsMessageUsernameB;

        @JsonProperty("215T")
        public  String inviteDialogSummaryCFSeveralContactsTitle;

        @JsonProperty("210")
        public  String inviteDialogSummarySUGroupMessage;

        @JsonProperty("210T")
        public  String inviteDialogSummarySUGroupTitle;

        @JsonProperty("208")
        public  String inviteDialogSummarySUOneContactMessage;

        @JsonProperty("208T")
        public  String inviteDialogSummarySUOneContactTitle;

        @JsonProperty("209")
        public  String inviteDialogSummarySUSeveralContactsMessage;

        @JsonProperty("209T")
        public  String inviteDialogSummarySUSeveralContactsTitle;

        @JsonProperty("141")
        public  String selectAtLEastTwoUsers;

        @JsonProperty("151")
        public  String setNewPin;

        @JsonProperty("112")
        public  String moveToTitle;

        @JsonProperty("112N")
        public  String moveToTitleNew;

        @JsonProperty("007")
        public  String passwordResetSuccess;

        @JsonProperty("021T")
        public  String termsAndConditions;

        @JsonProperty("022T")
        public  String termsAndPrivacyPolicy;

        @JsonProperty("198")
        public  String signOutElsewhereMessage;

        @JsonProperty("198T")
        public  String signOutElsewhereTitle;

        @JsonProperty("218TC")
        public  String titleClientGroupInfo;

        @JsonProperty("218b")
        public  String titleClientGroupUsers;

        @JsonProperty("217TC")
        public  String titleClientInfo;

        @JsonProperty("217b")
        public  String titleClientUsers;

        @JsonProperty("217T")
        public  String titleColleagueInfo;

        @JsonProperty("218T")
        public  String titleTeamInfo;

        @JsonProperty("011")
        public  String unknownServerError;

        @JsonProperty("015")
        public  String userSuspended;

        /**
         * The four 250 keys use upper-case letters C, B, A and T in the JSON, while their fields
         * repeat the code in lower case. Only the annotation string decides the match.
         */
        @JsonProperty("250C")
        public  String storage_usage_250c;

        @JsonProperty("250B")
        public  String storage_usage_250b;

        @JsonProperty("250A")
        public  String storage_usage_250a;

        @JsonProperty("250T")
        public  String storage_usage_250t;

        @JsonProperty("219")
        public  String succeededUpdateGroupName;

        @JsonProperty("221")
        public  String successedAddingColleagues;

        @JsonProperty("217c")
        public  String succeededUpdateDefaultChannelClientStatus;

        @JsonProperty("218c")
        public  String succeededUpdateDefaultChannelClientGroupStatus;

        @JsonProperty("132")
        public  String thankForFeedback;

        /**
         * Each pin_code field embeds its code in its name, and the T-suffixed keys 251T, 252T and
         * 253T bind the matching ...t fields.
         */
        @JsonProperty("251")
        public  String pin_code_251;

        @JsonProperty("251T")
        public  String pin_code_251t;

        @JsonProperty("252")
        public  String pin_code_252;

        @JsonProperty("252T")
        public  String pin_code_252t;

        @JsonProperty("253")
        public  String pin_code_253;

        @JsonProperty("253T")
        public  String pin_code_253t;

        /**
         * The security_code_msg fields follow the same naming, one per code from 226 to 239 and
         * then 245 and 246. 239T and 245T are bound at the end of the class.
         */
        @JsonProperty("226")
        public  String security_code_msg_226;

        @JsonProperty("227")
        public  String security_code_msg_227;

        @JsonProperty("228")
        public  String security_code_msg_228;

        @JsonProperty("229")
        public  String security_code_msg_229;

        @JsonProperty("230")
        public  String security_code_msg_230;

        @JsonProperty("231")
        public  String security_code_msg_231;

        @JsonProperty("232")
        public  String security_code_msg_232;

        @JsonProperty("233")
        public  String security_code_msg_233;

        @JsonProperty("234")
        public  String security_code_msg_234;

        @JsonProperty("235")
        public  String security_code_msg_235;

        @JsonProperty("236")
        public  String security_code_msg_236;

        @JsonProperty("237")
        public  String security_code_msg_237;

        @JsonProperty("238")
        public  String security_code_msg_238;

        @JsonProperty("239")
        public  String security_code_msg_239;

        @JsonProperty("245")
        public  String security_code_msg_245;

        @JsonProperty("246")
        public  String security_code_msg_246;

        @JsonProperty("239T")
        public  String security_code_msg_239t;

        @JsonProperty("245T")
        public  String security_code_msg_245t;

    }

    /**
     * The tabs key notifications is lower-case, unlike most keys in the other sections.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Tabs {
        @JsonProperty("notifications")
        public String notifications;
    }

    /**
     * Navigation keys are display text. Invite and INVITE differ only in case and bind invite and
     * inviteTitle separately. NEW goes to newTitle because new is a Java keyword.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Navigation {
        @JsonProperty("All Contacts")
        public String allContacts;
        @JsonProperty("Clients")
        public String clients;
        @JsonProperty("Colleagues List")
        public String colleaguesList;
        @JsonProperty("Contacts for Clients")
        public String contactForClient;
        @JsonProperty("Contacts")
        public String contacts;
        @JsonProperty("Dashboard")
        public String dashboard;
        @JsonProperty("Groups")
        public String groups;
        @JsonProperty("Invite")
        public String invite;
        @JsonProperty("INVITE")
        public String inviteTitle;
        @JsonProperty("List")
        public String list;
        @JsonProperty("My Area")
        public String myArea;
        @JsonProperty("My Private Area")
        public String myPrivateArea;
        @JsonProperty("NEW")
        public String newTitle;
        @JsonProperty("Recent")
        public String recent;
        @JsonProperty("Relationships")
        public String relationships;
        @JsonProperty("Teams List")
        public String teamList;
        @JsonProperty("Vault Root")
        public String vaultRoot;
    }

    /**
     * Each hyphenated WIDGETS key holds a nested object bound to Widget. A missing widget key
     * leaves its field null, and widget keys not listed here are dropped because this class
     * ignores unknown properties.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Widgets {
        @JsonProperty("join-meeting")
        public Widget joinMeeting;
        @JsonProperty("make-call")
        public Widget makeCall;
        @JsonProperty("office-tools")
        public Widget officeTools;
        @JsonProperty("rec-msg")
        public Widget recMsg;
        @JsonProperty("send-msg")
        public Widget sendMsg;
        @JsonProperty("text-chat")
        public Widget textChat;
        @JsonProperty("vault")
        public Widget vault;


        public static class Widget {

            @JsonProperty("al")
            public String al;
            @JsonProperty("apl")
            public String apl;
            @JsonProperty("l")
            public String l;
            @JsonProperty("m")
            public String m;
            @JsonProperty("p")
            public String p;
            @JsonProperty("pm")
            public String pm;
        }
    }



    /**
     * Calling keys are mostly display text. The key c_call_initial_error binds a field named
     * callAnswerError.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Calling {
        /**
         * The key is " busy" with a leading space, which must stay in place. Without it the value
         * is ignored and busy stays null.
         */
        @JsonProperty(" busy")
        public String busy;
        @JsonProperty("c_call_initial_error")
        public String callAnswerError;
        @JsonProperty("Call Disconnected")
        public String callDisconnected;
        @JsonProperty("Call Phone - Do Not Record")
        public String callPhoneDoNotRecord;
        @JsonProperty("Call Phone - Record")
        public String callPhoneRecord;
        @JsonProperty("Connecting call:")
        public String connectingCall;
        @JsonProperty("Do Not Record")
        public String doNotRecord;
        @JsonProperty("Hang Up")
        public String hangUp;
        @JsonProperty("Make Call")
        public String makeCall;
        @JsonProperty("Mute")
        public String mute;
        /**
         * Mute Mic is also a key in MISC, and the two copies bind independently.
         */
        @JsonProperty("Mute Mic")
        public String muteMic;
        @JsonProperty("Pause")
        public String pause;
        @JsonProperty("Record")
        public String record;
        @JsonProperty("Video Off")
        public String videoOff;

    }


    /**
     * Each PLACEHOLDERS element is an object with an identifier under id and text under p; the
     * text is stored in placeholder. The static constants are not JSON properties, because Jackson
     * skips static fields; they only hold id values. For input [{"id":"password","p":"Your
     * password"}], the list holds one entry whose id equals PASSWORD.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Placeholder {

        public static final String COMPANY_IDENT = "company-ident";
        public static final String PASSWORD = "password";
        public static final String USERNAME = "username";
        /**
         * These constant names do not repeat their values: PASSWORD_RESET holds pwd1-reset and
         * CONFIRM_PASSWORD_RESET holds pwd2-reset. Any comparison with id uses the value, not the
         * name.
         */
        public static final String PASSWORD_RESET = "pwd1-reset";
        public static final String CONFIRM_PASSWORD_RESET = "pwd2-reset";
        public static final String COMPANY_ID_RESET_REQUEST = "company-id-reset-request";
        public static final String USERNAME_RESET_REQUEST = "username-reset-request";
        public static final String EMAIL_ADDRESS_RESET_REQUEST = "email-address-reset-request";

        @JsonProperty("id")
        public String id;
        @JsonProperty("p")
        public String placeholder;
    }

    /**
     * Same shape as Placeholder, except the text arrives under key l. It still goes into a field
     * named placeholder. The constants are static, so Jackson neither reads nor writes them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Static {

        public static final String AO_NAV_BTN_DASHBOARD_TEXT = "ao-nav-btn-dashboard-text";
        public static final String AO_NAV_BTN_MAKE_CALL_TEXT = "ao-nav-btn-make-call-text";
        public static final String AO_NAV_BTN_SEND_MSG_TEXT = "ao-nav-btn-send-msg-text";
        public static final String AO_NAV_BTN_REC_MSG_TEXT = "ao-nav-btn-rec-msg-text";
        public static final String AO_NAV_BTN_JOIN_MEETING_TEXT = "ao-nav-btn-join-meeting-text";
        public static final String AO_NAV_BTN_TEXT_CHAT_TEXT = "ao-nav-btn-text-chat-text";
        public static final String AO_NAV_BTN_HISTORY_TEXT = "ao-nav-btn-history-text";
        public static final String AO_NAV_BTN_VAULT_TEXT = "ao-nav-btn-vault-text";
        /**
         * The value is ao-nav-btn-relationships-text, not a contacts id. The value is what an id
         * in the STATIC array has to equal.
         */
        public static final String AO_NAV_BTN_CONTACTS_TEXT = "ao-nav-btn-relationships-text";
        public static final String AO_NAV_BTN_OFFICE_TOOLS_TEXT = "ao-nav-btn-office-tools-text";
        public static final String AO_NAV_BTN_ACCOUNT_MANAGEMENT_TEXT = "ao-nav-btn-account-management-text";
        public static final String AO_NAV_BTN_THEME_TEXT = "ao-nav-btn-theme-text";
        /**
         * These ids use underscores, unlike the hyphenated ao-nav-btn ids above, so the separators
         * must be copied exactly when matching.
         */
        public static final String SETTINGS_NOTIFICATIONS = "settings_notification";
        public static final String SETTINGS_APP = "settings_app";
        /**
         * SIGN_OUT holds sign-out-mobile and SIGN_IN holds ao-login-btn. The strings are not
         * derived from the constant names.
         */
        public static final String SIGN_OUT = "sign-out-mobile";
        public static final String SIGN_OUT_ELSEWHERE = "settings_logout_else";
        public static final String SIGN_OUT_ELSEWHERE_HARD = "settings_logout_else_hard";
        public static final String SIGN_IN = "ao-login-btn";
        public static final String AO_FORGOT_PWD = "ao-forgot-pwd";
        public static final String AO_LOGIN_PWD_RESET_REQUEST_TEXT = "ao-login-pwd-reset-request-text";
        public static final String AO_GEN_USER_PWD_RESET = "ao-gen-user-pwd-reset";
        public static final String AO_GEN_USER_PWD_RESET_BACK = "ao-gen-user-pwd-reset-back";
        public static final String FEEDBACK_MOBILE = "feedback-mobile";
        public static final String FILTER_ALL = "filter_all";
        public static final String FILTER_MISSED = "filter_missed";
        public static final String FILTER_FLAGGED = "filter_flagged";
        /**
         * RESET_YOUR_PASSWORD holds ao-login-pwd-text, an id separate from the
         * ao-login-pwd-reset-request-text held by AO_LOGIN_PWD_RESET_REQUEST_TEXT.
         */
        public static final String RESET_YOUR_PASSWORD = "ao-login-pwd-text";

        @JsonProperty("id")
        public String id;
        @JsonProperty("l")
        public String placeholder;
    }

    /**
     * Field declares no properties, so the FIELD section's content is parsed and discarded.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Field {

    }

    /**
     * Each DASHBOARD element binds three strings: id, key, and l, the last stored in label. The
     * constants are static and skipped by Jackson. This class does not tie them to either id or
     * key.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Dashboard {

        /**
         * The SORT_BY values differ only in their trailing number, sort_by_option_1 to 4. The
         * FILTER_BY values work the same way with filter_by_option_1 to 6, so FILTER_BY_FLAGGED is
         * filter_by_option_6. Reordering the constants does not change the strings they hold.
         */
        public static final String SORT_BY_DATE = "sort_by_option_1";
        public static final String SORT_BY_FLAGGED = "sort_by_option_2";
        public static final String SORT_BY_TYPE = "sort_by_option_3";
        public static final String SORT_BY_FROM = "sort_by_option_4";
        /**
         * SORT_BY_ID holds sort_by_label_id, FILTER_BY_ID holds filter_by_id and MARK_ALL_READ
         * holds mark_all_id. These do not follow the numbered option pattern above.
         */
        public static final String SORT_BY_ID = "sort_by_label_id";
        public static final String FILTER_BY_EMAIL = "filter_by_option_1";
        public static final String FILTER_BY_CALL = "filter_by_option_2";
        public static final String FILTER_BY_FILE = "filter_by_option_3";
        public static final String FILTER_BY_CHAT = "filter_by_option_4";
        public static final String FILTER_BY_RECORDINGS = "filter_by_option_5";
        public static final String FILTER_BY_FLAGGED = "filter_by_option_6";
        public static final String FILTER_BY_ID = "filter_by_id";
        public static final String MARK_ALL_READ = "mark_all_id";

        @JsonProperty("id")
        public String id;
        @JsonProperty("key")
        public String key;
        @JsonProperty("l")
        public String label;
    }

    /**
     * Native is a flat table of snake_case keys. Most start with n_, but not all: mime_type_audio,
     * file_received, select_file_to_move, the ao_messages keys and the tutorial keys have no
     * prefix. So a prefix cannot be added or stripped by rule when mapping keys to fields.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Native {

        @JsonProperty("n_activated_l")
        public String activated;

        @JsonProperty("n_ao_loadingfile_msg")
        public String aoLoadingFileMsg;

        @JsonProperty("n_calling_to")
        public String callingTo;

        @JsonProperty("n_calling_progress")
        public String callingProgress;

        @JsonProperty("n_channel_name")
        public String channelName;

        @JsonProperty("n_clients_nav_label")
        public String clientsNavLabel;

        @JsonProperty("n_colleagues_nav_label")
        public String colleaguesNavLable;

        @JsonProperty("n_converse_history_empty_event")
        public String converseHistoryEmptyEvent;

        /**
         * Field spellings do not always follow their keys. The key chatmsgrecieved binds
         * dashboardEventChatMsgReceived, while recievesms binds dashboardEventRecieveSms. Search
         * by the key string when tracing where a value comes from.
         */
        @JsonProperty("n_dashboard_event_chatmsgrecieved_l")
        public String dashboardEventChatMsgReceived;

        @JsonProperty("n_dashboard_event_copied_l")
        public String dashboardEventCopied;

        @JsonProperty("n_dashboard_event_emailreceived_l")
        public String dashboardEventEmailReceived;

        @JsonProperty("n_dashboard_event_emailsent_l")
        public String dashboardEventEmailSent;

        @JsonProperty("n_dashboard_event_recieverec_l")
        public String dashboardEventReceiveRec;

        @JsonProperty("n_dashboard_event_recievesms_l")
        public String dashboardEventRecieveSms;

        @JsonProperty("n_dashboard_event_recievedby_l")
        public String dashboardEventReceivedBy;

        @JsonProperty("n_dashboard_event_sentsms_l")
        public String dashboardEventSentSms;

        @JsonProperty("n_dashboard_event_sentrecording_l")
        public String dashboardEventSentRecording;

        @JsonProperty("n_dashboard_event_smsrecieved_l")
        public String dashboardEventSmsRecieved;

        @JsonProperty("n_dashboard_event_smssent_l")
        public String dashboardEventSmsSent;

        @JsonProperty("n_dashboard_event_moved_l")
        public String dashboardEventMoved;

        @JsonProperty("n_dashboard_event_filereplace_l")
        public String dashboardEventFileReplace;

        @JsonProperty("n_dashboard_event_filecopied_l")
        public String dashboardEventFileCopied;

        @JsonProperty("n_dashboard_event_foldercopied_l")
        public String dashboardEventFolderCopied;

        @JsonProperty("n_dashboard_event_filedeleted_l")
        public String dashboardEventFileDeleted;

        @JsonProperty("n_dashboard_event_folderdeleted_l")
        public String dashboardEventFolderDeleted;

        @JsonProperty("n_dashboard_event_filerecieved_l")
        public String dashboardEventFileRecieved;

        @JsonProperty("n_dashboard_event_fileuploaded_l")
        public String dashboardEventFileUploaded;

        @JsonProperty("n_dashboard_event_vault_l")
        public String dashboardEventVault;

        @JsonProperty("n_dashboard_event_email_l")
        public String dashboardEventEmail;

        @JsonProperty("n_dashboard_event_email_new_l")
        public String dashboardEventEmailNew;

        @JsonProperty("n_dashboard_reccall_l")
        public String dashboardRecCall;

        @JsonProperty("n_dashboard_nav_mobile_label")
        public String dashboardNavMobileLabel;


        @JsonProperty("n_error_remote_google_file")
        public String errorRemoteGoogleFile;

        @JsonProperty("n_history_label")
        public String historyLabel;

        @JsonProperty("n_intent_appnotfound")
        public String intentAppNotFound;

        @JsonProperty("n_intent_open_app_msg")
        public String openAppMsg;

        @JsonProperty("n_item_details_no_participants")
        public String itemDetailsNoParticipants;

        @JsonProperty("n_notes_l")
        public String notes;

        @JsonProperty("n_max_length")
        public String maxLength;

        @JsonProperty("n_no_internet_msg")
        public String noInternetMsg;

        @JsonProperty("n_items_l")
        public String items;

        @JsonProperty("n_no_items_l")
        public String noItems;

        @JsonProperty("n_inv_country_code_title")
        public String countryCodeTitle;

        @JsonProperty("n_inv_import_contacts_placeholder")
        public String importPrivateContactsEmptyView;

        @JsonProperty("n_inv_import_device_contacts_placeholder")
        public String importDeviceContactsEmptyView;

        @JsonProperty("n_inv_import_existing_contacts_placeholder")
        public String importContactsEmptyView;

        @JsonProperty("n_usercantbeedited_msg")
        public String userCantBeEditedMsg;

        @JsonProperty("n_unknown_usermanagetype_msg")
        public String unknownUserManageTypeMsg;


        @JsonProperty("n_remove_relationship_warning_title")
        public String removeRelationshipWarningTitle;

        @JsonProperty("n_remove_relationship_warning_message")
        public String removeRelationshipWarningMessage;

        @JsonProperty("n_selected")
        public String selected;

        @JsonProperty("n_user_edit_char_restriction_msg")
        public String userEditCharRestrictionMsg;

        @JsonProperty("n_update_app_dialog_title")
        public String updateAppDialogTitle;

        @JsonProperty("n_update_app_update_button")
        public String updateAppUpdateButton;

        @JsonProperty("n_vault_fileexist_msg")
        public String vaultFileExistMsg;

        @JsonProperty("n_vault_filenameempty_msg")
        public String vaultFileNameEmptyMsg;

        @JsonProperty("n_vault_selectattach_msg")
        public String vaultSelectAttachMsg;

        @JsonProperty("n_vault_noitems_msg")
        public String vaultNoItemsMsg;

        @JsonProperty("n_vault_copyto_btn")
        public String vaultCopyToBtn;

        @JsonProperty("n_vault_moveto_btn")
        public String vaultMoveToBtn;

        @JsonProperty("n_vault_seeselectedfiles_msg")
        public String vaultSeeSelectedFilesMsg;

        @JsonProperty("n_vault_nofilesselected_msg")
        public String vaultNoFilesSelectedMsg;

        @JsonProperty("n_vault_event_file_uploaded_l")
        public String vaultFileFileUploaded;

        @JsonProperty("n_vault_newfile_msg")
        public String vaultNewFileMsg;

        @JsonProperty("n_vault_downloadfinished_msg")
        public String vaultDownloadFinishedMsg;

        @JsonProperty("n_vault_downloadstarted_msg")
        public String vaultDownloadStartedMsg;

        /**
         * n_vault_successcopied_msg and n_and_vault_successcopied_msg are distinct keys, bound to
         * vaultSuccessCopiedToFolderMsg and vaultSuccessCopieddMsg. The successmoved pair that
         * follows works the same way.
         */
        @JsonProperty("n_vault_successcopied_msg")
        public String vaultSuccessCopiedToFolderMsg;

        @JsonProperty("n_and_vault_successcopied_msg")
        public String vaultSuccessCopieddMsg;

        @JsonProperty("n_vault_successmoved_msg")
        public String vaultSuccessMovedToFolderMsg;

        @JsonProperty("n_and_vault_successmoved_msg")
        public String vaultSuccessMovedMsg;

        @JsonProperty("n_and_vault_successdeleted_msg")
        public String vaultSuccessDeletedMsg;

        @JsonProperty("n_and_vault_successavedlocally_msg")
        public String vaultSuccesSavedLocallyMsg;

        /**
         * This key has a _files suffix on the n_and_vault_successmoved_msg key above, and binds
         * vaultFilesSuccessMovedMsg, separate from vaultSuccessMovedMsg.
         */
        @JsonProperty("n_and_vault_successmoved_msg_files")
        public String vaultFilesSuccessMovedMsg;

        @JsonProperty("n_and_vault_successrenamed_msg")
        public String vaultSuccessRenamedMsg;

        @JsonProperty("n_file_successfully_deleted_from_device")
        public String fileSuccessfullyDeletedFromDevice;

        @JsonProperty("n_rel_activated_msg")
        public String relActivatedMsg;

        @JsonProperty("n_no_groups_short")
        public String noGroupsShort;

        @JsonProperty("n_no_colleages_short")
        public String noColleagesShort;

        @JsonProperty("n_me_nav_label")
        public String meNavLabel;

        @JsonProperty("n_vault_folder_emptyname_msg")
        public String vaultFolderEmptyNameMsg;

        @JsonProperty("n_timeout_error_msg")
        public String timeoutErrorMsg;

        @JsonProperty("n_downloaderror_msg")
        public String downloadErrorMsg;


        @JsonProperty("n_pincoderequired_msg")
        public String pinCodeRequiredMsg;
        @JsonProperty("n_password_validation_msg")
        public String passwordValidationMsg;

        @JsonProperty("n_msg_pwdrequired")
        public String msgPwdRequired;

        @JsonProperty("n_validation_pswdthesame")
        public String validationPswdTheSame;

        /**
         * The key is n_pswdresetling_msg while the field is pswdResetLinkMsg. The annotation keeps
         * them linked, so the key string has to stay as written.
         */
        @JsonProperty("n_pswdresetling_msg")
        public String pswdResetLinkMsg;

        @JsonProperty("n_private_area_rg_label")
        public String privateAreaRgLabel;

        @JsonProperty("n_settings_rg_label")
        public String settingsRgLabel;

        @JsonProperty("n_settings_nav_label")
        public String settingsNavLabel;

        @JsonProperty("n_invalid_pin")
        public String invalidPin;

        @JsonProperty("n_theme_color_disabled")
        public String themColorDisabledTitle;

        @JsonProperty("n_theming_thumbnail_logo_l")
        public String themingThumbnailLogo;

        @JsonProperty("n_theming_main_logo_l")
        public String themingMainLogo;

        @JsonProperty("n_theming_small_logo_l")
        public String themingSmallLogo;

        @JsonProperty("n_theming_logos_tab")
        public String themingLogosTab;

        @JsonProperty("n_theming_styles_tab")
        public String themingStylesTab;

        @JsonProperty("n_theming_choose_file_btn")
        public String themingChooseFileBtn;

        @JsonProperty("n_theming_reset_btn")
        public String themingResetBtn;

        @JsonProperty("n_theming_update_btn")
        public String themingUpdateBtn;

        @JsonProperty("n_theming_security_text")
        public String themingSecurityText;

        @JsonProperty("n_theming_bgcolor_option")
        public String themingBgColorOption;

        @JsonProperty("n_show_all_label")
        public String showAllRgLabel;

        @JsonProperty("n_notification_textchatmsg")
        public String notificationTextChatMsg;

        @JsonProperty("n_notification_text_chat_new_file")
        public String notificationTextChatNewFile;

        @JsonProperty("n_notification_voicemsg")
        public String notificationVoiceMsg;

        @JsonProperty("n_notification_vaultfiles")
        public String notificationVault;

        /**
         * The key contains a double underscore before message. A single underscore would not
         * match.
         */
        @JsonProperty("n_notification_pubnub_service__message")
        public String notificationPubnubServiceMessage;



        /**
         * The two mime_type keys have no n_ prefix and are stored as plain strings like every
         * other entry here.
         */
        @JsonProperty("mime_type_audio")
        public String mimeTypeAudio;

        @JsonProperty("mime_type_video")
        public String mimeTypeVideo;

        @JsonProperty("n_non_matching_filenames")
        public String nonMatchingFilenames;

        @JsonProperty("n_non_matching_filenames_message")
        public String nonMatchingFilenamesMessage;

        @JsonProperty("n_values_incorrect_check_items")
        public String valuesAreIncorrect;

        @JsonProperty("n_incorrect_file_extension")
        public String incorrectFileExtension;

        @JsonProperty("n_vault_move_msg")
        public String vaultMoveMsg;

        @JsonProperty("n_template_upload_file_to_vault")
        public String templateUploadFileToVault;

        @JsonProperty("n_sdcarderror_msg")
        public String sdcardErrorMsg;

        @JsonProperty("n_sdcard_unavailable")
        public String sdcardUnavailable;

        @JsonProperty("n_share_intent_not_shareable")
        public String shareIntentNotShareable;

        @JsonProperty("n_share_user_unauthorized")
        public String shareUserUnauthorized;

        @JsonProperty("n_share_error_dialog_title")
        public String shareErrorDialogTitle;

        @JsonProperty("n_move_error_title")
        public String moveErrorTitle;

        @JsonProperty("n_move_error_body")
        public String moveErrorBody;

        @JsonProperty("n_text_sharing_is_not_available")
        public String textSharingIsNotAvailable;

        @JsonProperty("n_sharing_is_not_available")
        public String sharingIsNotAvailable;


        @JsonProperty("n_recent_activity_label")
        public String recentActivityLabel;

        @JsonProperty("n_dashboard_withmsg")
        public String dashboardWithMsg;

        @JsonProperty("n_dashboard_msgsent")
        public String dashboardMsgSent;

        @JsonProperty("n_need_specify_email")
        public String needSpecifyEmail;

        @JsonProperty("n_need_specify_mobile")
        public String needSpecifyMobile;

        @JsonProperty("n_refer_to_web_version")
        public String referToWebVersion;

        @JsonProperty("n_invite_mobile_hint")
        public String inviteMobileHint;

        @JsonProperty("n_account_activity")
        public String accountActivity;

        @JsonProperty("n_additional_info")
        public String additionalInfo;

        @JsonProperty("n_logout_message")
        public String logout;

        @JsonProperty("n_success_sign_out_msg")
        public String signOutMsg;


        @JsonProperty("n_note_updated_msg")
        public String noteUpdatedMsg;

        @JsonProperty("n_msg_default_request_canceled")
        public String defaultRequestCanceled;

        @JsonProperty("n_file_not_uploaded")
        public String fileNotUploaded;

        /**
         * The ao_messages keys form a separate prefix group. They bind by their full string like
         * the n_ keys.
         */
        @JsonProperty("ao_messages_draft_message_successfully_delete")
        public String messagesDraftSuccessfullyDeleted;

        @JsonProperty("ao_messages_drafts_delete_dialog_title")
        public String messagesDraftsDeleteDialogTitle;

        @JsonProperty("ao_messages_delete_file_dialog_message_vault_file")
        public String messagesDeleteFileDialogVault;

        @JsonProperty("ao_messages_delete_file_dialog_message_vault_files")
        public String messagesDeleteFilesDialogVault;

        @JsonProperty("ao_messages_delete_file_dialog_message_item_details")
        public String messagesDeleteFileDialogItemDetails;

        @JsonProperty("ao_messages_drafts_save_dialog_title")
        public String messagesDraftsSaveDialogTitle;

        /**
         * select_file_to_move and select_files_to_move differ by one letter and bind the singular
         * and plural fields separately.
         */
        @JsonProperty("select_file_to_move")
        public String selectFileToMove;

        @JsonProperty("select_files_to_move")
        public String selectFilesToMove;

        @JsonProperty("ao_messages_drafts_tab_title")
        public String messagesDraftsTabTitle;

        /**
         * The four n_logout_elsewhere keys bind fields named for what they report:
         * logoutCommandReceived, logoutPinEdited, logoutPasswordEdited and logoutUsernameEdited.
         */
        @JsonProperty("n_logout_elsewhere_message")
        public String logoutCommandReceived;

        @JsonProperty("n_logout_elsewhere_pin_message")
        public String logoutPinEdited;

        @JsonProperty("n_logout_elsewhere_password_message")
        public String logoutPasswordEdited;

        @JsonProperty("n_logout_elsewhere_username_message")
        public String logoutUsernameEdited;

        @JsonProperty("n_misc_file_downloaded")
        public String miscFileDownloaded;

        @JsonProperty("n_misc_file_read")
        public String miscFileRead;

        @JsonProperty("n_misc_my_area_send_to_me")
        public String miscMyAreaSentToMe;

        @JsonProperty("n_send_msg_forward_email")
        public String sendMsgForwardEmail;

        @JsonProperty("n_send_msg_forward_sms")
        public String sendMsgForwardSms;

        @JsonProperty("n_manage_offline_files")
        public String manageOfflineFiles;

        @JsonProperty("n_manage_rel_all")
        public String managerRelAll;

        @JsonProperty("n_manage_rel_client_group")
        public String manageRelCleintGroup;

        @JsonProperty("n_manage_rel_group")
        public String manageRelGroup;

        @JsonProperty("n_manage_rel_client")
        public String manageRelClient;

        @JsonProperty("n_manage_rel_colleague")
        public String managerRelColleague;

        @JsonProperty("n_preview_open_document")
        public String previewOpenDocument;

        @JsonProperty("n_preview_download_document")
        public String previewDownloadDocument;

        @JsonProperty("n_preview_loading_fail")
        public String previewLoadingFail;

        @JsonProperty("n_delete_complete_file_history")
        public String deleteCompleteFileHistory;

        @JsonProperty("n_vault_history_action_will_delete_full_history")
        public String deleteFileHistory;

        @JsonProperty("n_preview_offline_message")
        public String previewOfflineMessage;

        @JsonProperty("n_login_page_text_1")
        public String loginPageTextOne;

        @JsonProperty("n_login_page_text_2")
        public String loginPageTextTwo;

        @JsonProperty("n_pref_ao_username_updated")
        public String prefUsernameUpdated;

        @JsonProperty("n_pref_ao_account_info_updated")
        public String prefAccountInfoUpdated;

        @JsonProperty("n_account_remove_relation_dialog_text")
        public String removeRelationDialogText;

        @JsonProperty("n_incoming_meeting_with_msg")
        public String incomingMeetingWithMsg;

        @JsonProperty("n_outgoing_meeting_with_msg")
        public String outgoingMeetingsWithMsg;

        @JsonProperty("n_dashboard_event_incomingemail_l")
        public String dashboardEventIncomingEmail;

        @JsonProperty("n_event_location_l")
        public String eventLocation;

        @JsonProperty("n_dashboard_event_incomingsms_l")
        public String dashboardEventIncomingSms;

        @JsonProperty("n_account_activity_block_header")
        public String accountActivityBlockHeader;

        @JsonProperty("n_account_activity_empty_state")
        public String accountActivityEmptyState;

        @JsonProperty("n_account_activity_header_1")
        public String accountActivityHeader1;

        @JsonProperty("n_account_activity_header_2")
        public String accountActivityHeader2;

        @JsonProperty("n_account_activity_header_3")
        public String accountActivityHeader3;

        @JsonProperty("n_account_activity_header_4")
        public String accountActivityHeader4;

        @JsonProperty("n_new_file_version")
        public String newFileVersion;

        @JsonProperty("n_email_this_email_no_longer_available")
        public String emailNoLongerAvailable;

        @JsonProperty("n_dialog_vault_versioned_create_message")
        public String dialogVaultVersionedMessage;

        @JsonProperty("n_dialog_vault_versioned_create_title")
        public String dialogVaultVersionedTitle;

        @JsonProperty("n_activity_copyto_title")
        public String activityCopyToTitle;

        @JsonProperty("n_activity_moveto_title")
        public String activityMoveToTitle;

        @JsonProperty("n_bottom_sheet_dialog_item_preview_action_open_file")
        public String bottomSheetDialogItemPreviewActionOpenFile;

        @JsonProperty("n_bottom_sheet_dialog_item_preview_action_play_audio")
        public String bottomSheetDialogItemPreviewActionPlayAudio;

        @JsonProperty("n_bottom_sheet_dialog_item_preview_action_play_video")
        public String bottomSheetDialogItemPreviewActionPlayVideo;

        @JsonProperty("n_bottom_sheet_dialog_item_preview_action_download_and_open")
        public String bottomSheetDialogItemPreviewActionDownloadAndOpen;

        @JsonProperty("n_bottom_sheet_dialog_item_preview_action_download")
        public String bottomSheetDialogItemPreviewActionDownload;

        @JsonProperty("n_bottom_sheet_dialog_item_preview_action_move_to_vault")
        public String bottomSheetDialogItemPreviewActionMoveToVault;

        @JsonProperty("n_bottom_sheet_dialog_item_preview_action_version_history")
        public String bottomSheetDialogItemPreviewActionVersionHistory;

        @JsonProperty("n_bottom_sheet_dialog_item_preview_action_delete")
        public String bottomSheetDialogItemPreviewActionDelete;

        @JsonProperty("n_bottom_sheet_dialog_item_action_header")
        public String bottomSheetDialogItemActionHeader;

        @JsonProperty("n_bottom_sheet_dialog_item_attachment_header")
        public String bottomSheetDialogItemAttachmentHeader;

        @JsonProperty("n_bottom_sheet_dialog_item_attachment_standard")
        public String bottomSheetDialogItemAttachmentStandard;

        @JsonProperty("n_bottom_sheet_dialog_item_attachment_e_sign")
        public String bottomSheetDialogItemAttachmentESign;

        @JsonProperty("n_bottom_sheet_sort_dialog_by_name")
        public String bottomSheetSortDialogByName;

        @JsonProperty("n_bottom_sheet_sort_dialog_by_create_time")
        public String bottomSheetSortDialogByCreateTime;

        @JsonProperty("n_bottom_sheet_sort_dialog_by_size")
        public String bottomSheetSortDialogBySize;

        @JsonProperty("n_share")
        public String share;

        @JsonProperty("n_upload_new_version_error_message")
        public String uploadNewVersionErrorMessage;

        @JsonProperty("n_updatenote_btn")
        public String updateNoteBtn;

        @JsonProperty("n_permission_denied_contacts")
        public String permissionDeniedContacts;

        @JsonProperty("n_permission_explanation_contacts")
        public String permissionExplanationContacts;

        @JsonProperty("n_permission_denied_storage")
        public String permissionDeniedStorage;

        @JsonProperty("n_permission_explanation_storage")
        public String permissionExplanationStorage;

        @JsonProperty("n_permission_denied_camera_video")
        public String permissionDeniedCameraVideo;

        @JsonProperty("n_permission_explanation_camera_video")
        public String permissionExplanationCameraVideo;

        @JsonProperty("n_permission_denied_camera_picture")
        public String permissionDeniedCameraPicture;

        @JsonProperty("n_permission_explanation_camera_picture")
        public String permissionExplanationCameraPicture;

        @JsonProperty("n_permission_denied_call")
        public String permissionDeniedCall;

        @JsonProperty("n_permission_denied_microphone")
        public String permissionDeniedMicrophone;

        @JsonProperty("n_permission_explanation_microphone")
        public String permissionExplanationMicrophone;

        @JsonProperty("n_permission_explanation_init_visualizer")
        public String permissionExplanationInitVisualizer;


        @JsonProperty("n_player_play_btn")
        public String playerPlayBtn;

        @JsonProperty("n_player_stop_btn")
        public String playerStopBtn;

        @JsonProperty("n_chat_long_click_action_copy")
        public String chatLongClickActionCopy;

        @JsonProperty("n_chat_long_click_action_quote")
        public String chatLongClickActionQuote;

        @JsonProperty("n_delete_folder")
        public String deleteFolder;

        @JsonProperty("n_device")
        public String device;

        @JsonProperty("n_msg_file_upload_canceled")
        public String fileUploadCanceled;

        @JsonProperty("n_open_folder_info")
        public String openFolderInfo;

        @JsonProperty("n_chat_message_copied_to_clipboard")
        public String chatMessageCopiedToClipboard;

        @JsonProperty("n_recording_not_available")
        public String recordingNotAvailable;

        @JsonProperty("n_video_player_unsupported_format")
        public String videoPlayerUnsupportedFormat;

        @JsonProperty("n_confirm_delete_contact_message")
        public String confirmDeleteContactMessage;

        @JsonProperty("n_confirm_delete_contact_title")
        public String confirmDeleteContactTitle;

        @JsonProperty("n_confirm_leave_group_message")
        public String confirmLeaveGroupMessage;

        @JsonProperty("n_confirm_leave_group_title")
        public String confirmLeaveGroupTitle;

        @JsonProperty("n_confirmation")
        public String confirmation;

        @JsonProperty("n_delete_email")
        public String deleteEmail;

        @JsonProperty("n_delete_latest_version")
        public String deleteLatestVersion;

        @JsonProperty("n_delivered_status")
        public String deliveredStatus;

        @JsonProperty("n_dialog_delete_managed_relationship_message")
        public String dialogDeleteManagedRelationshipMessage;

        @JsonProperty("n_dialog_delete_managed_relationship_title")
        public String dialogDeleteManagedRelationshipTitle;

        @JsonProperty("n_dialog_delete_managed_user_message")
        public String dialogDeleteManagedUserMessage;

        @JsonProperty("n_dialog_delete_managed_user_title")
        public String dialogDeleteManagedUserTitle;

        @JsonProperty("n_dialog_url_not_found_message")
        public String dialogUrlNotFoundMessage;

        @JsonProperty("n_download")
        public String download;

        @JsonProperty("n_draft_message_attachment_was_removed")
        public String draftMessageAttachmentWasRemoved;

        @JsonProperty("n_e_sign_not_available")
        public String eSignNotAvailable;

        @JsonProperty("n_e_sign_not_available_body")
        public String eSignNotAvailableBody;

        /**
         * This key mixes upper-case INVITE with mixed-case words, as does
         * n_INVITE_New_User_Heading below. The case must match exactly.
         */
        @JsonProperty("n_INVITE_Edit_User_Heading")
        public String editUserHeading;

        @JsonProperty("n_file_e_signed")
        public String fileESigned;

        /**
         * file_received and files_received have no n_ prefix and are singular and plural forms
         * bound to separate fields.
         */
        @JsonProperty("file_received")
        public String fileReceived;

        @JsonProperty("n_vault_file_successmoved_msg")
        public String fileSuccessfullyMovedToVault;

        @JsonProperty("files_received")
        public String filesReceived;

        @JsonProperty("n_pin_code_forgotten_pin")
        public String forgottenPinCode;

        @JsonProperty("n_format_event_with_when")
        public String formatEventWithWhen;

        @JsonProperty("n_from_existing_relationships")
        public String fromExistingRelationships;

        /**
         * n_has binds has_msg and n_have binds have_msg.
         */
        @JsonProperty("n_has")
        public String has_msg;

        @JsonProperty("n_have")
        public String have_msg;

        @JsonProperty("n_dialog_load_file_info_message")
        public String loadFileInfoMessage;

        @JsonProperty("n_dialog_load_file_info_title")
        public String loadFileInfoTitle;

        @JsonProperty("n_dialog_load_media_stream_url_message")
        public String loadMediaStreamUrlMessage;

        @JsonProperty("n_dialog_load_media_stream_url_message_end_timer")
        public String loadMediaStreamUrlMessageEndTimer;

        @JsonProperty("n_dialog_load_media_stream_url_title")
        public String loadMediaStreamUrlTitle;

        @JsonProperty("n_login_with_registered_account")
        public String loginWithRegisteredAccount;

        /**
         * This field reuses its key as its name, but binding still depends only on the annotation.
         */
        @JsonProperty("n_relationships_nav_mobile_label")
        public String n_relationships_nav_mobile_label;

        @JsonProperty("n_INVITE_New_User_Heading")
        public String newUserHeading;

        @JsonProperty("n_note_l")
        public String note;

        @JsonProperty("n_open_in")
        public String openIn;

        @JsonProperty("n_pref_ao_settings_date_format_subtitle")
        public String prefSettingsDateFormatSubtitle;

        @JsonProperty("n_pref_ao_settings_date_format_title")
        public String prefSettingsDateFormatTitle;

        @JsonProperty("n_pref_ao_settings_mr_in_subtitle")
        public String prefSettingsMrInSubtitle;

        @JsonProperty("n_pref_ao_settings_mr_in_title")
        public String prefSettingsMrInTitle;

        @JsonProperty("n_pref_ao_settings_mr_out_subtitle")
        public String prefSettingsMrOutSubtitle;

        @JsonProperty("n_pref_ao_settings_mr_out_title")
        public String prefSettingsMrOutTitle;

        @JsonProperty("n_pref_ao_settings_msg_copy_subtitle")
        public String prefSettingsMsgCopySubtitle;

        @JsonProperty("n_pref_ao_settings_msg_copy_title")
        public String prefSettingsMsgCopyTitle;

        @JsonProperty("n_pref_ao_settings_presence_updates_subtitle")
        public String prefSettingsPresenceUpdatedSubtitle;

        @JsonProperty("n_pref_ao_settings_presence_updates_title")
        public String prefSettingsPresenceUpdatedTitle;

        @JsonProperty("n_pref_ao_settings_prevent_auto_lock_subtitle")
        public String prefSettingsPreventAutoLockSubtitle;

        @JsonProperty("n_pref_ao_settings_prevent_auto_lock_title")
        public String prefSettingsPreventAutoLockTitle;

        @JsonProperty("n_pref_ao_settings_sam_in_subtitle")
        public String prefSettingsSamInSubtitle;

        @JsonProperty("n_pref_ao_settings_sam_in_title")
        public String prefSettingsSamInTitle;

        @JsonProperty("n_pref_ao_settings_sam_out_subtitle")
        public String prefSettingsSamOutSubtitle;

        @JsonProperty("n_pref_ao_settings_sam_out_title")
        public String prefSettingsSamOutTitle;

        @JsonProperty("n_pref_ao_settings_send_prompt_subtitle")
        public String prefSettingsSendPromptSubtitle;

        @JsonProperty("n_pref_ao_settings_send_prompt_title")
        public String prefSettingsSendPromptTitle;

        @JsonProperty("n_pref_ao_settings_sms_in_subtitle")
        public String prefSettingsSmsInSubtitle;

        @JsonProperty("n_pref_ao_settings_sms_in_title")
        public String prefSettingsSmsInTitle;

        @JsonProperty("n_pref_ao_settings_sound_chat_received_subtitle")
        public String prefSettingsSoundChatReceivedSubtitle;

        @JsonProperty("n_pref_ao_settings_sound_chat_received_title")
        public String prefSettingsSoundChatReceivedTitle;

        @JsonProperty("n_pref_ao_settings_sound_chat_sent_subtitle")
        public String prefSettingsSoundChatSentSubtitle;

        @JsonProperty("n_pref_ao_settings_sound_chat_sent_title")
        public String prefSettingsSoundChatSentTitle;

        @JsonProperty("n_pref_ao_settings_sound_email_received_subtitle")
        public String prefSettingsSoundEmailReceivedSubtitle;

        @JsonProperty("n_pref_ao_settings_sound_email_received_title")
        public String prefSettingsSoundEmailReceivedTitle;

        @JsonProperty("n_pref_ao_settings_sound_email_sent_subtitle")
        public String prefSettingsSoundEmailSentSubtitle;

        @JsonProperty("n_pref_ao_settings_sound_email_sent_title")
        public String prefSettingsSoundEmailSentTitle;

        @JsonProperty("n_pref_ao_settings_sound_file_received_subtitle")
        public String prefSettingsSoundFileReceivedSubtitle;

        @JsonProperty("n_pref_ao_settings_sound_file_received_title")
        public String prefSettingsSoundFileReceivedTitle;

        @JsonProperty("n_pref_ao_settings_sound_file_uploaded_subtitle")
        public String prefSettingsSoundFileUploadedSubtitle;

        @JsonProperty("n_pref_ao_settings_sound_file_uploaded_title")
        public String prefSettingsSoundFileUploadedTitle;

        @JsonProperty("n_pref_ao_settings_sup_in_subtitle")
        public String prefSettingsSupInSubtitle;

        @JsonProperty("n_pref_ao_settings_sup_in_title")
        public String prefSettingsSupIntitle;

        @JsonProperty("n_pref_ao_settings_sup_out_subtitle")
        public String prefSettingsSupOutSubtitle;

        @JsonProperty("n_pref_ao_settings_sup_out_title")
        public String prefSettingsSupOutTitle;

        @JsonProperty("n_pref_ao_settings_updated")
        public String prefSettingsUpdated;

        @JsonProperty("n_pref_ao_settings_vault_subtitle")
        public String prefSettingsVaultSubtitle;

        @JsonProperty("n_pref_ao_settings_vault_title")
        public String prefSettingsVaultTitle;

        /**
         * The keys say video_on, while the fields are named VideoOnOff. Only the annotation
         * strings decide what binds.
         */
        @JsonProperty("n_pref_ao_settings_video_on_subtitle")
        public String prefSettingsVideoOnOffSubtitle;

        @JsonProperty("n_pref_ao_settings_video_on_title")
        public String prefSettingsVideoOnOffTitle;

        @JsonProperty("n_progress_dialog_l")
        public String progressDialog;

        @JsonProperty("n_quick_email")
        public String quickEmail;

        @JsonProperty("n_quick_email_success")
        public String quickEmailSuccess;

        @JsonProperty("n_quick_email_success_new_relation_created")
        public String quickEmailSuccessNewRelationCreated;

        @JsonProperty("n_dialog_ready_media_stream_url_message")
        public String readyMediaStreamUrlMessage;

        @JsonProperty("n_dialog_ready_media_stream_url_ok_button")
        public String readyMediaStreamUrlOkButton;

        @JsonProperty("n_dialog_ready_media_stream_url_title")
        public String readyMediaStreamUrlTitle;

        @JsonProperty("n_removefromrel_msg")
        public String removeFromRelMsg;

        @JsonProperty("n_reply_with_history")
        public String replyWithHistory;

        @JsonProperty("n_reply_without_history")
        public String replyWithoutHistory;

        @JsonProperty("n_select_at_least_one_relationship")
        public String selectAtLeastOneRelationship;

        @JsonProperty("n_select_channels")
        public String selectChannels;

        @JsonProperty("n_select_reply_option")
        public String selectReplyOption;

        @JsonProperty("n_send_msg_message")
        public String sendMsgMessage;

        @JsonProperty("n_sharing_completed")
        public String shareCompleted;

        @JsonProperty("n_sharing_norel_msg")
        public String sharingNorelMsg;

        @JsonProperty("n_sharing_selectrel_msg")
        public String sharingSelectRelMsg;

        @JsonProperty("n_sharing_sentasmsg_btn")
        public String sharingSentAsMsgBtn;

        @JsonProperty("n_sharing_sentonchat_btn")
        public String sharingSentOnChatBtn;

        @JsonProperty("n_title_share")
        public String sharingTitle;

        @JsonProperty("n_sharing_uploadtovault_msg")
        public String sharingUploadToVaultMsg;

        @JsonProperty("n_something_wrong_error")
        public String somethingWrongError;

        @JsonProperty("n_teams_nav_label")
        public String teamsNavLabel;

        /**
         * The tutorial keys run from 1 to 5, each number with a title key and a description key,
         * plus tutorial_name. A sixth step in the JSON would be dropped unless fields are added
         * for it.
         */
        @JsonProperty("tutorial_description_1")
        public String tutorialDescription1;

        @JsonProperty("tutorial_description_2")
        public String tutorialDescription2;

        @JsonProperty("tutorial_description_3")
        public String tutorialDescription3;

        @JsonProperty("tutorial_description_4")
        public String tutorialDescription4;

        @JsonProperty("tutorial_description_5")
        public String tutorialDescription5;

        @JsonProperty("tutorial_name")
        public String tutorialName;

        @JsonProperty("tutorial_title_1")
        public String tutorialTitle1;

        @JsonProperty("tutorial_title_2")
        public String tutorialTitle2;

        @JsonProperty("tutorial_title_3")
        public String tutorialTitle3;

        @JsonProperty("tutorial_title_4")
        public String tutorialTitle4;

        @JsonProperty("tutorial_title_5")
        public String tutorialTitle5;

        @JsonProperty("n_dialog_updating_progress_cancel")
        public String updatingProgressCancel;

        @JsonProperty("n_dialog_updating_progress_hide")
        public String updatingProgressHide;

        @JsonProperty("n_dialog_updating_progress_title")
        public String updatingProgressTitle;

        /**
         * The last Native entry. Keys the JSON adds beyond this list are ignored because of the
         * class-level ignoreUnknown.
         */
        @JsonProperty("n_user_offline_for_call")
        public String userOfflineForCall;
    }

    /**
     * Logs keys include short lower-case words such as by, at, with, to, from and for, alongside
     * capitalised labels. Yes and No here are separate from the Yes and No in MISC, because each
     * section is a different JSON object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Logs{
        @JsonProperty("Chat")
        public String chat;
        @JsonProperty("File")
        public String file;
        @JsonProperty("Call")
        public String call;
        @JsonProperty("Date")
        public String date;
        @JsonProperty("Message")
        public String message;
        @JsonProperty("Open E-Sign Email")
        public String openESignEmail;
        @JsonProperty("Recording available soon")
        public String recordingAvailableSoon;
        @JsonProperty("Recording failed")
        public String recordingFailed;
        @JsonProperty("E-Sign Use PC-Mac")
        public String eSignUsePCMac;
        @JsonProperty("E-Sign Warning")
        public String eSignWarning;
        @JsonProperty("Link to E-Sign email")
        public String linkToESignEmail;
        @JsonProperty("No")
        public String no;
        @JsonProperty("Yes")
        public String yes;
        /**
         * The comma and the space belong to this key, which is distinct from the plain Date key
         * above.
         */
        @JsonProperty("Date, Time")
        public String dateTime;
        @JsonProperty("by")
        public String by;
        @JsonProperty("at")
        public String at;
        @JsonProperty("Action")
        public String action;
        @JsonProperty("File Name")
        public String fileName;
        @JsonProperty("Contact")
        public String contact;
        @JsonProperty("Duration")
        public String duration;
        @JsonProperty("Recording available")
        public String recordingAvailable;
        @JsonProperty("Status")
        public String status;
        @JsonProperty("Me")
        public String me;
        @JsonProperty("Participants")
        public String participants;
        @JsonProperty("Non-Participants")
        public String nonParticipants;
        @JsonProperty("Call Type")
        public String callType;
        @JsonProperty("Call Answered")
        public String callAnswered;
        @JsonProperty("Call Recorded")
        public String callRecorded;
        @JsonProperty("with")
        public String with;
        @JsonProperty("Action by")
        public String actionBy;
        @JsonProperty("E-Sign Responses")
        public String eSingResponses;
        @JsonProperty("Opened by")
        public String openedBy;
        /**
         * The whole sentence, including "Please wait..." and its three full stops, is the key.
         */
        @JsonProperty("File being prepared. Please wait...")
        public String fileBeingPrepared;
        @JsonProperty("deleted")
        public String deleted;
        @JsonProperty("downloaded")
        public String downloaded;
        @JsonProperty("Recorded")
        public String recorded;
        @JsonProperty("e-signed")
        public String eSigned;
        /**
         * for is a Java keyword, so the for key is stored in forWhom.
         */
        @JsonProperty("for")
        public String forWhom;
        @JsonProperty("to")
        public String to;
        @JsonProperty("from")
        public String from;
        /**
         * The trailing full stops are part of the key, as with the other keys ending in "..." in
         * this file.
         */
        @JsonProperty("Failed to archive...")
        public String failedToArchive;
        @JsonProperty("Missed call from")
        public String missedCallFrom;
        @JsonProperty("Reply")
        public String reply;
        @JsonProperty("Move to Vault")
        public String moveToVault;
    }
}
