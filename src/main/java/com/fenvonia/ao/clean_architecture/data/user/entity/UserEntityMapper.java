/*
 * Converts user API entities into presentation models. Account activity maps every entry in list
 * order, resolving fallbacks through the given ResourceManager. Storage usage is built from the
 * first record alone.
 */
package com.fenvonia.ao.clean_architecture.data.user.entity;

import android.support.annotation.NonNull;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivity;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivityContent;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivityItem;
import com.fenvonia.ao.clean_architecture.presentation.storage_usage.entities.StorageUsage;

import java.util.ArrayList;
import java.util.List;

public class UserEntityMapper {

    /**
     * For each entry, a null description becomes the localized R.string.unknown text, and the
     * still-logged-in flag becomes true only for "Y"; "N" or null give false. The current IP
     * address is passed through unchanged.
     */
    @NonNull
    public AccountActivity transform(@NonNull ApiAccountActivity apiAccountActivity, @NonNull ResourceManager resourceManager) {
        List<AccountActivityItem> items = new ArrayList<>();
        for (ApiAccountActivityItem item : apiAccountActivity.activityInfo) {
            AccountActivityContent content = new AccountActivityContent(item.accessDesc != null ? item.accessDesc : resourceManager.getLocalizedString(R.string.unknown),
                item.accessTimeUTC,
                item.lastUsedDateUTC,
                item.countryISOCode,
                item.countryName,
                item.ipAddress,
                item.userAgent,
                item.stillLoggedInFlag != null && item.stillLoggedInFlag.equals("Y"));
            items.add(content);
        }

        return new AccountActivity(items, apiAccountActivity.currentIPAddress);
    }

    /**
     * Only the first record is used and any others are ignored. An empty list makes next() throw
     * NoSuchElementException, which getStorageUsage in UserRepositoryImpl turns into an all-null
     * StorageUsage.
     */
    @NonNull
    public StorageUsage transform(@NonNull List<ApiStorageUsage> apiStorageUsageList) {
        final ApiStorageUsage leadUsage = apiStorageUsageList.iterator().next();
        return new StorageUsage(leadUsage.companyId, leadUsage.companyName, leadUsage.totalFiles, leadUsage.totalSizeMb, leadUsage.userName,
            leadUsage.displayFileName, leadUsage.storedDate, leadUsage.sizeMb);
    }
}
