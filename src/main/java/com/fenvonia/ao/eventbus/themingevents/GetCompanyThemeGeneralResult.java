/*
 * Pairs a required GetCompanyThemeResult with an optional ApiGetCompanyTheme response; both are
 * public final fields set by the constructor, and only the response may be null.
 */
package com.fenvonia.ao.eventbus.themingevents;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.theme.entities.ApiGetCompanyTheme;

public class GetCompanyThemeGeneralResult {
  @Nullable
  public final ApiGetCompanyTheme originalBrokenResponse;
  public final GetCompanyThemeResult companyThemeResult;

  public GetCompanyThemeGeneralResult(@Nullable ApiGetCompanyTheme originalBrokenResponse, @NonNull GetCompanyThemeResult companyThemeResult) {
    this.originalBrokenResponse = originalBrokenResponse;
    this.companyThemeResult = companyThemeResult;
  }
}
