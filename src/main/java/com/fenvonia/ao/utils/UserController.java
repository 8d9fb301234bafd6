/*
 * Turns the signed-in user's stored data into permission and feature checks. The constructor reads
 * that user's row from the content provider, keyed by the user name saved in PrefsUtils, into a
 * UserInfo; setUserInfo installs a UserInfo directly instead. Both paths then configure a
 * RelationshipEditRulesResolver from the company type, the EDIT_RELATION right, the
 * required-default-relationship indicator and the SEND_INVITATION right. Most instance checks read
 * one right string through getUserRight and compare it with "Y"; others combine rights with
 * company type, user role, stored preferences or device features. The static helpers need no
 * instance: they check login, request missed-conversation totals for every stored relationship,
 * and split colon-separated user names.
 */
package com.fenvonia.ao.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipEditRulesResolver;
import com.fenvonia.ao.io.models.relations.ApiRelationship;
import com.fenvonia.ao.io.models.relations.UserRelation;
import com.fenvonia.ao.io.models.relations.UserRelations;
import com.fenvonia.ao.io.models.user.Company;
import com.fenvonia.ao.io.models.user.UserInfo;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.provider.BaseAsyncQueryListener;
import com.fenvonia.ao.services.AOService;

import java.util.ArrayList;

public class UserController {

    private static final String TAG = "UserController";

    private Context mContext;
    /**
     * Stays null until the constructor finds a matching user row or setUserInfo is called, and
     * nearly every instance check reads it.
     */
    private UserInfo mUserInfo;
    /**
     * Built together with mUserInfo and rebuilt on each setUserInfo call; it stays null when the
     * constructor finds no user row.
     */
    private RelationshipEditRulesResolver mRelationshipEditRulesResolver;

    public UserController(Context context) {
        mContext = context;

        // The stored system user name selects which row of the users table is loaded.
        String userName = PrefsUtils.getSystemUserName();

        Cursor data = mContext.getContentResolver().query(AoContract.UsersContract.buildUserUri(userName),
                null, null, null, null);
        if (data != null) {
            data.moveToFirst();
            // The count check keeps the column reads from running when no row exists for the
            // stored user name.
            if (data.getCount() > 0) {

                mUserInfo = new UserInfo();

                mUserInfo.reqDefRelationInd = data.getString(data.getColumnIndex("req_def_relation_ind"));
                mUserInfo.reqCodeNewDeviceFlag = data.getString(data.getColumnIndex("req_code_new_device_flag"));

                // user rights
                mUserInfo.setRights(data.getString(data.getColumnIndex("user_rights")));

                //fields that can't be edit
                mUserInfo.addUserNonEditFieldList(data.getString(data.getColumnIndex("user_non_edit_field_list")));

                // Only the company type and the no-contacts-helper flag are filled in from the
                // row; no other Company field is set here.
                mUserInfo.company = new Company();
                mUserInfo.company.type = data.getString(data.getColumnIndex("company_type"));
                mUserInfo.company.flagShowNoContactsHelper = data.getString(data.getColumnIndex("company_flag"));

                // The resolver is built last because it reads the rights, indicator and company
                // type stored just above; getUserRight and canSendInvitation both go through
                // mUserInfo, which must already be assigned.
                mRelationshipEditRulesResolver = new RelationshipEditRulesResolver(mUserInfo.company.type);

                mRelationshipEditRulesResolver.setEditRelationshipIndex(getUserRight("EDIT_RELATION"));
                mRelationshipEditRulesResolver.setReqDefaultRelationshipIndex(getReqDefRelationInd());
                mRelationshipEditRulesResolver.setCanSendInvitation(canSendInvitation());
            }
            // The cursor is closed whether or not a row was found, but only when the query
            // returned a cursor at all.
            data.close();
        }
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Replaces the user and rebuilds the resolver with the same three settings as the constructor;
     * userInfo and its company must be non-null, because company.type is read immediately.
     */
    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;

        mRelationshipEditRulesResolver = new RelationshipEditRulesResolver(mUserInfo.company.type);

        mRelationshipEditRulesResolver.setEditRelationshipIndex(mUserInfo.getRight("EDIT_RELATION"));
        mRelationshipEditRulesResolver.setReqDefaultRelationshipIndex(mUserInfo.reqDefRelationInd);
        mRelationshipEditRulesResolver.setCanSendInvitation(canSendInvitation());
    }


    /**
     * Helper functions
     */
    public String getUserRight(String rightName) {
        // Callers mostly write "Y".equals(...) on this result, so a missing right (null) counts as
        // not granted without a separate null check.
        return mUserInfo.getRight(rightName);
    }

    @Nullable
    public ArrayList<String> getNonEditFields() {
        return mUserInfo.userNonEditFieldList;
    }

    /**
     * Scans the groups in order and returns the first relationship id from the first SOLO group
     * with a non-empty list; empty SOLO groups are passed over. For example, groups [TEAM:[r1],
     * SOLO:[], SOLO:[r7,r8]] give r7, and a null argument or no match gives null.
     */
    public String getSoloRelationshipId(UserRelations userRelationList) {
        if (userRelationList != null) {
            ArrayList<UserRelation> list = userRelationList.userRelationList;
            for (int i = 0; i < list.size(); i++) {
                UserRelation userRelation = list.get(i);
                if (userRelation.typeIdent.equals("SOLO")) {
                    ArrayList<ApiRelationship> relationships = userRelation.typeRelList;
                    if (relationships != null && relationships.size() > 0) {
                        return relationships
                                .get(0).id;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Role checks compare exactly and are case-sensitive, while the company-type checks below
     * ignore case.
     */
    public boolean isClient() {
        return mUserInfo.userRole != null && (mUserInfo.userRole.equals("CLIENT"));
    }

    public boolean isAgent() {
        return mUserInfo.userRole != null && mUserInfo.userRole.equals("AGENT");
    }

    public boolean isPersonalCompany(){
        return  "PERSONAL".equalsIgnoreCase(mUserInfo.company.type);
    }

    public boolean isChatFOSSCompany(){
        return  "CHATFOSS".equalsIgnoreCase(mUserInfo.company.type);
    }

    public boolean isStandardCompany(){
        return "STANDARD".equalsIgnoreCase(mUserInfo.company.type);
    }

    public boolean canControlInvitation(int type){
        // With type 1000, every company except a CHATFOSS one qualifies; for any other type, only
        // a STANDARD company does.
        if (type == 1000) {
            return !isChatFOSSCompany();
        }else{
            return isStandardCompany();
        }
    }

    public boolean canShowUserType(){
        return isStandardCompany();
    }

    public boolean canShowUserId(int type){
        return  isChatFOSSCompany() && type != 1001;
    }

    public boolean canShowFromExistingUserList(int type) {
        // A STANDARD company passes whatever the type; any other company passes only when the type
        // is not 1000.
        return isStandardCompany() || (type != 1000);
    }

    public boolean canShowFromPrivateContactList() {
        // Depends on a stored preference, not on the user's rights, so it does not read mUserInfo.
        return "Y".equals(PrefsUtils.getContactDirectoryAvailability());
    }

    public boolean canShowNoContactsHelper(){
        // A missing flag is written back as "Y", so the helper shows by default and later calls
        // see the stored value.
        if (mUserInfo.company.flagShowNoContactsHelper == null){
            mUserInfo.company.flagShowNoContactsHelper = "Y";
        }
        return "Y".equals(mUserInfo.company.flagShowNoContactsHelper);
    }

    public boolean canEnterNewUser(int type) {
        return true;
    }

    public boolean canSendQuickEmail() {
        // All three must hold: the right is "Y", the role is not exactly CLIENT, and the company
        // type is not CHATFOSS in any letter case.
        return "Y".equals(getUserRight("SEND_QUICK_EMAIL_INVITE")) && !isClient() && !isChatFOSSCompany();
    }

    public String getReqDefRelationInd() {
        return mUserInfo.reqDefRelationInd;
    }

    public boolean isReqCodeNewDeviceFlag() {
        return mUserInfo.reqCodeNewDeviceFlag.equals("Y");
    }

    public boolean isCompanyWithDefaultRelationships() {
        boolean canEdit = false;

        String editRelationPermission = getUserRight("EDIT_RELATION");
        String reqDefRelInd = getReqDefRelationInd();

        // True only when the indicator is "Y" or "S" and the EDIT_RELATION right is present and
        // not "N". For example, indicator "S" with right "P" gives true, while indicator "Y" with
        // a null right gives false.
        if ( (reqDefRelInd.equals( "Y" ) || reqDefRelInd.equals("S") ) &&
                (editRelationPermission != null && !editRelationPermission.equals("N")) ) {
            canEdit = true;
        }
        return canEdit;
    }

    public boolean canShowFromPhonebookContact(){
        return true;
    }

    /**
     * manage accounts
     */
    public boolean canManageAccounts() {
        return "Y".equals(getUserRight("MANAGE_ACCOUNTS"));
    }


    /**
     * vault access
     */
    public String vaultAccessType(){
        // A missing VAULT_ACCESS right is reported as "N", so the four type checks below never
        // compare against null, and isVaultAccessTypeNo is true for users without the right.
        if(getUserRight("VAULT_ACCESS") == null){
            return "N";
        }
        return getUserRight("VAULT_ACCESS");
    }
    /**
     * vault access
     */
    public boolean isVaultAccessTypeFull(){
        return "F".equals(vaultAccessType());
    }

    /**
     * vault access
     */
    public boolean isVaultAccessTypeUploadNew(){
        return "U".equals(vaultAccessType());
    }

    /**
     * vault access
     */
    public boolean isVaultAccessTypeReadOnly(){
        return "R".equals(vaultAccessType());
    }

    /**
     * vault access
     */
    public boolean isVaultAccessTypeNo(){
        return "N".equals(vaultAccessType());
    }

    /**
     * show Add Note button
     */
    public boolean canAddNotes() {
        return "Y".equals(getUserRight("ADD_NOTES"));
    }


    /**
     * whether do system call
     */
    public boolean canDoSystemCalls() {
        // Requires both the right and a microphone on the device, as reported by
        // SystemFeatureController.
        return "Y".equals(getUserRight("DO_SYSTEM_CALLS"))
                && SystemFeatureController.hasMicrophoneFeature(mContext);
    }

    /**
     * show External Call button
     */
    public boolean canDoExternalCalls() {
        boolean isExternalCallOn = false;

        // The null checks leave the flag false when there is no user or no flags object.
        if (mUserInfo != null && mUserInfo.flags != null) {
            isExternalCallOn = "Y".equals(mUserInfo.flags.externalCallOn);
        }

        // The right is only looked up once the flag is on, so a null mUserInfo short-circuits
        // before getUserRight is reached; the final result also needs the configuration check from
        // ConfigSettingsUtils.
        boolean hasExternalCallsRight = isExternalCallOn && "Y".equals(getUserRight("DO_EXTERNAL_CALLS"));

        boolean hasExternalCallsNumber = ConfigSettingsUtils.canPerformExternalCalls(mContext);

        return isExternalCallOn && hasExternalCallsRight && hasExternalCallsNumber;
    }

    /**
     * show Send Message button
     */
    public boolean canSendMessage() {
        return "Y".equals(getUserRight("SEND_MESSAGE"));
    }

    /**
     * show Send File button
     */
    public boolean canSendFile() {
        return "Y".equals(getUserRight("SEND_FILE"));
    }

    /**
     * record voice button
     */
    public boolean canRecordVoiceMsg() {
        return "Y".equals(getUserRight("RECORD_VOICE_MSG"));
    }

    /**
     * text chat
     */
    public boolean canDoTextChat() {
        return "Y".equals(getUserRight("DO_TEXT_CHAT"));
    }

    /**
     * BE controller
     */
    public boolean canBeController() {
        return "Y".equals(getUserRight("BE_CONTROLLER"));
    }

    /**
     * SEND ESIGN EMAIL
     * allow sending eSign email if this permission is set to "Y"
     */
    public boolean canSendESignEmail() {
        return "Y".equals(getUserRight("SEND_ESIGN_EMAIL"));
    }

    /**
     * show Send Invitation button
     */
    public boolean canSendInvitation() {
        return "Y".equals(getUserRight("SEND_INVITATION"));
    }

    /**
     * reporting flag
     */
    public boolean canFlagNotification() {
        return "Y".equals(getUserRight("FLAG_NOTIFICATION"));
    }

    public boolean canControlSendInvite() {
        return "Y".equals(getUserRight("CONTROL_SEND_INVITE"));
    }

    public boolean canScheduleMeeting() {
        return "Y".equals(getUserRight("SCHEDULE_MEETING"));
    }

    public String getCompanyAccessType() {
        return getUserRight("COMPANY_ACCESS");
    }

    public String getPromotionAccessType() {
        return getUserRight("PROMOTION_ACCESS");
    }

    public boolean canAccessOtherAccount() {
        return "Y".equals(getUserRight("ACCESS_OTHER_ACCOUNT"));
    }

    public boolean canCreateUser() {
        return "Y".equals(getUserRight("CREATE_USER"));
    }

    public boolean canEditOwnData() {
        // Accepts either "Y" or "P", unlike the single-value checks around it.
        return "Y".equals(getUserRight("EDIT_OWN_DATA"))
                || "P".equals(getUserRight("EDIT_OWN_DATA"));
    }

    public boolean canEditUserData() {
        return "Y".equals(getUserRight("EDIT_USER_DATA"));
    }

    public boolean canResetUserPwd() {
        return "Y".equals(getUserRight("RESET_USER_PWD"));
    }

    public boolean canDeleteUser() {
        return "Y".equals(getUserRight("DELETE_USER"));
    }

    /**
     * Returns the raw scope string rather than a yes/no answer, as do the other scope getters
     * below; callers interpret the value.
     */
    public String canManageUserScope() {
        return getUserRight("MANAGE_USER_SCOPE");
    }

    public boolean canCreateRelation() {
        return "Y".equals(getUserRight("CREATE_RELATION"));
    }

    public boolean canEditRelation() {
        return "Y".equals(getUserRight("EDIT_RELATION"));
    }

    public boolean canDeleteRelation() {
        return "Y".equals(getUserRight("DELETE_RELATION"));
    }

    public boolean canCreateRelForOthers() {
        return "Y".equals(getUserRight("CREATE_REL_FOR_OTHERS"));
    }

    public String getCreateRelUserScope() {
        return getUserRight("CREATE_REL_USER_SCOPE");
    }

    public String canAddUserToRelScope() {
        return getUserRight("ADD_USER_TO_REL_SCOPE");
    }

    public String canEditRelScope() {
        return getUserRight("EDIT_REL_SCOPE");
    }

    public String canDeleteRelScope() {
        return getUserRight("DELETE_REL_SCOPE");
    }

    public boolean canAddSelfToRel() {
        return "Y".equals(getUserRight("ADD_SELF_TO_REL"));
    }

    public boolean canRemoveSelfFromRel() {
        return "Y".equals(getUserRight("REMOVE_SELF_FROM_REL"));
    }

    public boolean canManageControllers() {
        return "Y".equals(getUserRight("MANAGE_CONTROLLERS"));
    }

    public static boolean isUserLoggedIn() {
        // Logged in means only that both the stored user name and the auth token are non-empty;
        // nothing is checked with the server.
        return !TextUtils.isEmpty(PrefsUtils.getSystemUserName())
                && !TextUtils.isEmpty(PrefsUtils.getUserAuthToken());
    }

    /**
     * update the new count for conversations
     */
    public static void updateConverseHistoryTotals(final Context context) {
        BaseAsyncQueryListener listener = new BaseAsyncQueryListener() {
            @Override
            public void onQueryComplete(int token, Object cookie, Cursor data) {
                // An empty result skips the service call entirely.
                if (data.getCount() <= 0) {
                    return;
                }
                ArrayList<String> relationshipIdList = new ArrayList<>();
                // Collects every rel_id in row order, then asks AOService for the missed totals of
                // all of them in one request, using the stored credentials.
                for (data.moveToFirst(); !data.isAfterLast(); data.moveToNext()) {
                    relationshipIdList.add(data.getString(data
                            .getColumnIndex("rel_id")));
                }

                AOService.getMissedConverseHistoryTotal(context, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), relationshipIdList);
            }
        };

        // The query runs asynchronously, so this method returns before the totals are requested.
        AoAsyncQueryHandler handler = new AoAsyncQueryHandler(context.getContentResolver(), listener);
        handler.startQuery(AoContract.RelationshipsContract.CONTENT_URI, null, null, null, null);
    }

    public static boolean hasNoPrivateArea() {
        // Depends only on whether the stored solo relationship id is null; an empty string still
        // counts as present.
        return PrefsUtils.getSoloRelId() == null;
    }

    /**
     * Flattens the ids of every relationship in every group, in order, skipping null groups and
     * groups with a null list. For example, [[a,b], null, [c]] gives [a,b,c]; the result is never
     * null and is empty when the input is null or has no groups.
     */
    public static ArrayList<String> getUserRelationIds(UserRelations userRelations) {
        ArrayList<String> relationIdList = new ArrayList<>();
        if (userRelations != null) {
            if (userRelations.userRelationList != null && userRelations.userRelationList.size() > 0) {
                for (int i = 0, sizeI = userRelations.userRelationList.size(); i < sizeI; i++) {
                    UserRelation userRelation = userRelations.userRelationList.get(i);
                    if (userRelation == null || userRelation.typeRelList == null) {
                        continue;
                    }
                    for (int j = 0, sizeJ = userRelation.typeRelList.size(); j < sizeJ; j++) {
                        relationIdList.add(userRelation.typeRelList.get(j).id);
                    }
                }
            }
        }
        return relationIdList;
    }

    public static String getSystemUserName(Cursor userData) {
        String userName = null;

        if (!ValidationHelper.isNullOrEmpty(userData)){
            // the stored name is colon-separated; the first part is the system user name
            userName = userData.getString(userData.getColumnIndex("user_name"));

            // For example, "u1:ops" becomes "u1", while ":ops" is kept whole because its first
            // part is empty; a null or empty cursor gives null.
            final String[] splitUserName = userName.split(":");
            if (splitUserName.length != 0 && !TextUtils.isEmpty(splitUserName[0])) {
                userName = splitUserName[0];
            }
        }

        return userName;
    }

    /**
     * The same colon split as getSystemUserName, applied to a plain string; null or empty input is
     * returned as given.
     */
    public static String getFormattedManagedUser(String name){
        if (!TextUtils.isEmpty(name)) {
            final String[] splitUserName = name.split(":");
            if (splitUserName.length != 0 && !TextUtils.isEmpty(splitUserName[0])) {
                name = splitUserName[0];
            }
        }
        return name;
    }

    /**
     * show dashboard
     * @return
     */
    public boolean canViewDashboard(){
        return true;
    }

    /**
     * share content
     * @return
     */
    public boolean canShareContent(){
        // Checking mUserInfo first makes a controller without a user return false instead of
        // reading rights. Otherwise it passes with SEND_MESSAGE, DO_TEXT_CHAT, or vault access "U"
        // or "F".
        return mUserInfo != null && (  canSendMessage() ||
                                        canDoTextChat() ||
                                        "U".equals(vaultAccessType()) ||
                                        "F".equals(vaultAccessType()));
    }

    public boolean canShareContentToMyArea(){
        // Like canShareContent but without the text-chat right and without the null check on
        // mUserInfo.
        return canSendMessage() || "U".equals(vaultAccessType())
                || "F".equals(vaultAccessType());
    }

    public boolean canAllowReplyOptions() {
        return "Y".equals(getUserRight("ALLOW_REPLY_OPTIONS"));
    }

    /**
     * Returns the resolver built by the constructor or by setUserInfo; it is null if neither
     * produced a user.
     */
    @NonNull
    public RelationshipEditRulesResolver getRelationshipEditRulesResolver() {
        return mRelationshipEditRulesResolver;
    }
}
