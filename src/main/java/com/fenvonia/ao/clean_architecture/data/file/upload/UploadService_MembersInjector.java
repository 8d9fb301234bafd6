/*
 * Dagger members injector for UploadService: it holds one provider per @Inject field and, in
 * injectMembers, takes a value from each and assigns it to the service's package-visible fields.
 * The static create factory builds it from the three providers, and the static per-field methods
 * set a single field from its provider.
 */
package com.fenvonia.ao.clean_architecture.data.file.upload;

import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.UploadApi;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.entities.UploadedVersionedFileEvent;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class UploadService_MembersInjector implements MembersInjector<UploadService> {
  private final Provider<ExceptionMapper> mExceptionMapperProvider;

  private final Provider<UploadApi> mApiProvider;

  private final Provider<PublishSubject<UploadedVersionedFileEvent>>
      uploadedVersionedFileSubjectProvider;

  public UploadService_MembersInjector(
      Provider<ExceptionMapper> mExceptionMapperProvider,
      Provider<UploadApi> mApiProvider,
      Provider<PublishSubject<UploadedVersionedFileEvent>> uploadedVersionedFileSubjectProvider) {
    this.mExceptionMapperProvider = mExceptionMapperProvider;
    this.mApiProvider = mApiProvider;
    this.uploadedVersionedFileSubjectProvider = uploadedVersionedFileSubjectProvider;
  }

  public static MembersInjector<UploadService> create(
      Provider<ExceptionMapper> mExceptionMapperProvider,
      Provider<UploadApi> mApiProvider,
      Provider<PublishSubject<UploadedVersionedFileEvent>> uploadedVersionedFileSubjectProvider) {
    return new UploadService_MembersInjector(
        mExceptionMapperProvider, mApiProvider, uploadedVersionedFileSubjectProvider);
  }

  @Override
  public void injectMembers(UploadService instance) {
    // A null instance fails before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on each injection, so whether instances are shared depends on each provider's
    // scoping.
    instance.mExceptionMapper = mExceptionMapperProvider.get();
    instance.mApi = mApiProvider.get();
    instance.uploadedVersionedFileSubject = uploadedVersionedFileSubjectProvider.get();
  }

  /**
   * Each static variant calls get() at call time and sets only its one field.
   */
  public static void injectMExceptionMapper(
      UploadService instance, Provider<ExceptionMapper> mExceptionMapperProvider) {
    instance.mExceptionMapper = mExceptionMapperProvider.get();
  }

  public static void injectMApi(UploadService instance, Provider<UploadApi> mApiProvider) {
    instance.mApi = mApiProvider.get();
  }

  public static void injectUploadedVersionedFileSubject(
      UploadService instance,
      Provider<PublishSubject<UploadedVersionedFileEvent>> uploadedVersionedFileSubjectProvider) {
    instance.uploadedVersionedFileSubject = uploadedVersionedFileSubjectProvider.get();
  }
}
