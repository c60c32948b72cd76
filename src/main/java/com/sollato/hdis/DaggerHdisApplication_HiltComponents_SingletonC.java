/*
 * Wires the app's dependency graph with Dagger and Hilt. A singleton component creates network,
 * storage, repository and event-bus objects on first request and caches them. Nested components
 * for the retained activity scope, activities, fragments, views, services and ViewModels keep
 * references to their parents and read shared objects through them. Control starts at builder()
 * and build(), which produce the singleton component; Android entry points then ask each component
 * for a child builder, one level down at a time. A ViewModel is created by looking up its class in
 * a 29-entry provider map, whose providers switch on an integer id and pass fresh use cases
 * wrapped around the cached repositories. Because the singletons are cached with DoubleCheck,
 * every consumer shares one OkHttpClient, Retrofit, preferences DataStore, SessionEventBus and
 * NotificationEventBus per built graph.
 */
package com.sollato.hdis;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.sollato.hdis.core.common.notification.NotificationEventBus;
import com.sollato.hdis.core.common.session.SessionEventBus;
import com.sollato.hdis.core.datastore.ServerUrlStore;
import com.sollato.hdis.core.datastore.SessionStore;
import com.sollato.hdis.core.datastore.di.DataStoreModule_ProvideSessionDataStoreFactory;
import com.sollato.hdis.core.network.di.NetworkModule_ProvideJsonFactory;
import com.sollato.hdis.core.network.di.NetworkModule_ProvideOkHttpClientFactory;
import com.sollato.hdis.core.network.di.NetworkModule_ProvideRetrofitFactory;
import com.sollato.hdis.core.network.interceptor.AuthInterceptor;
import com.sollato.hdis.core.network.interceptor.ServerUrlInterceptor;
import com.sollato.hdis.core.network.interceptor.SessionExpiredInterceptor;
import com.sollato.hdis.core.ui.license.LicenseBannerViewModel;
import com.sollato.hdis.core.ui.license.LicenseBannerViewModel_HiltModules;
import com.sollato.hdis.data.auth.di.AuthDataModule_Companion_ProvideAuthApiFactory;
import com.sollato.hdis.data.auth.remote.AuthApi;
import com.sollato.hdis.data.auth.repository.AuthRepositoryImpl;
import com.sollato.hdis.data.body.BodyCompositionRepositoryImpl;
import com.sollato.hdis.data.body.di.BodyDataModule_Companion_ProvideBodyApiFactory;
import com.sollato.hdis.data.body.remote.BodyApi;
import com.sollato.hdis.data.catalog.di.CatalogDataModule_Companion_ProvideCatalogApiFactory;
import com.sollato.hdis.data.catalog.di.CatalogDataModule_Companion_ProvideOrderEntryApiFactory;
import com.sollato.hdis.data.catalog.remote.CatalogApi;
import com.sollato.hdis.data.catalog.remote.OrderEntryApi;
import com.sollato.hdis.data.catalog.repository.CatalogRepositoryImpl;
import com.sollato.hdis.data.catalog.repository.MasterDataRepositoryImpl;
import com.sollato.hdis.data.catalog.repository.OrderEntryRepositoryImpl;
import com.sollato.hdis.data.dict.di.DictAdminDataModule_Companion_ProvideDictAdminApiFactory;
import com.sollato.hdis.data.dict.remote.DictAdminApi;
import com.sollato.hdis.data.dict.repository.DictAdminRepositoryImpl;
import com.sollato.hdis.data.handover.di.HandoverDataModule_Companion_ProvideHandoverApiFactory;
import com.sollato.hdis.data.handover.remote.HandoverApi;
import com.sollato.hdis.data.handover.repository.HandoverRepositoryImpl;
import com.sollato.hdis.data.inventory.di.InventoryDataModule_Companion_ProvideInventoryApiFactory;
import com.sollato.hdis.data.inventory.di.InventoryDataModule_Companion_ProvideInventoryReportApiFactory;
import com.sollato.hdis.data.inventory.di.InventoryDataModule_Companion_ProvideStockDocWriteApiFactory;
import com.sollato.hdis.data.inventory.remote.InventoryApi;
import com.sollato.hdis.data.inventory.remote.InventoryReportApi;
import com.sollato.hdis.data.inventory.remote.StockDocWriteApi;
import com.sollato.hdis.data.inventory.repository.InventoryReportRepositoryImpl;
import com.sollato.hdis.data.inventory.repository.InventoryRepositoryImpl;
import com.sollato.hdis.data.inventory.repository.StockDocWriteRepositoryImpl;
import com.sollato.hdis.data.license.di.LicenseDataModule_Companion_ProvideLicenseApiFactory;
import com.sollato.hdis.data.license.remote.LicenseApi;
import com.sollato.hdis.data.license.repository.LicenseRepositoryImpl;
import com.sollato.hdis.data.lock.LockRepositoryImpl;
import com.sollato.hdis.data.monitor.di.MonitorDataModule_Companion_ProvideMonitorApiFactory;
import com.sollato.hdis.data.monitor.remote.MonitorApi;
import com.sollato.hdis.data.monitor.repository.MonitorRepositoryImpl;
import com.sollato.hdis.data.notification.di.NotificationDataModule_Companion_ProvideNotificationApiFactory;
import com.sollato.hdis.data.notification.remote.NotificationApi;
import com.sollato.hdis.data.notification.repository.NotificationRepositoryImpl;
import com.sollato.hdis.data.orders.di.OrdersDataModule_Companion_ProvideOrdersApiFactory;
import com.sollato.hdis.data.orders.remote.OrdersApi;
import com.sollato.hdis.data.orders.repository.OrdersRepositoryImpl;
import com.sollato.hdis.data.patient.PatientRepositoryImpl;
import com.sollato.hdis.data.patient.di.PatientDataModule_Companion_ProvidePatientApiFactory;
import com.sollato.hdis.data.patient.remote.PatientApi;
import com.sollato.hdis.data.permission.di.PermissionAdminDataModule_Companion_ProvidePermissionAdminApiFactory;
import com.sollato.hdis.data.permission.remote.PermissionAdminApi;
import com.sollato.hdis.data.permission.repository.PermissionAdminRepositoryImpl;
import com.sollato.hdis.data.queue.di.QueueDataModule_Companion_ProvideQueueApiFactory;
import com.sollato.hdis.data.queue.remote.QueueApi;
import com.sollato.hdis.data.queue.repository.QueueRepositoryImpl;
import com.sollato.hdis.data.role.di.RoleAdminDataModule_Companion_ProvideRoleAdminApiFactory;
import com.sollato.hdis.data.role.remote.RoleAdminApi;
import com.sollato.hdis.data.role.repository.RoleAdminRepositoryImpl;
import com.sollato.hdis.data.schedule.di.ScheduleDataModule_Companion_ProvideScheduleApiFactory;
import com.sollato.hdis.data.schedule.remote.ScheduleApi;
import com.sollato.hdis.data.schedule.repository.ScheduleRepositoryImpl;
import com.sollato.hdis.data.security.SecurityRepositoryImpl;
import com.sollato.hdis.data.security.di.SecurityDataModule_Companion_ProvideSecurityApiFactory;
import com.sollato.hdis.data.security.remote.SecurityApi;
import com.sollato.hdis.data.serverconfig.repository.ServerConfigRepositoryImpl;
import com.sollato.hdis.data.settings.di.SettingsDataModule_Companion_ProvideSettingsApiFactory;
import com.sollato.hdis.data.settings.local.SettingsLocalStore;
import com.sollato.hdis.data.settings.remote.SettingsApi;
import com.sollato.hdis.data.settings.repository.SettingsRepositoryImpl;
import com.sollato.hdis.data.signing.SigningRepositoryImpl;
import com.sollato.hdis.data.signing.di.SigningDataModule_Companion_ProvideSigningApiFactory;
import com.sollato.hdis.data.signing.remote.SigningApi;
import com.sollato.hdis.data.treatment.TreatmentOptionsCacheImpl;
import com.sollato.hdis.data.treatment.TreatmentRepositoryImpl;
import com.sollato.hdis.data.treatment.di.TreatmentDataModule_Companion_ProvideTreatmentApiFactory;
import com.sollato.hdis.data.treatment.remote.TreatmentApi;
import com.sollato.hdis.data.update.di.AppUpdateDataModule_Companion_ProvideAppUpdateApiFactory;
import com.sollato.hdis.data.update.remote.AppUpdateApi;
import com.sollato.hdis.data.update.repository.AppUpdateRepositoryImpl;
import com.sollato.hdis.data.userrole.di.UserRoleDataModule_Companion_ProvideUserRoleApiFactory;
import com.sollato.hdis.data.userrole.remote.UserRoleApi;
import com.sollato.hdis.data.userrole.repository.UserRoleRepositoryImpl;
import com.sollato.hdis.data.workbench.di.WorkbenchDataModule_Companion_ProvideWorkbenchApiFactory;
import com.sollato.hdis.data.workbench.remote.WorkbenchApi;
import com.sollato.hdis.data.workbench.repository.WorkbenchRepositoryImpl;
import com.sollato.hdis.di.ServerUrlModule;
import com.sollato.hdis.di.ServerUrlModule_ProvideBaseUrlFactory;
import com.sollato.hdis.domain.body.BodyCompositionRepository;
import com.sollato.hdis.domain.body.CreateBodyCompositionUseCase;
import com.sollato.hdis.domain.body.FilterBodyCompositionsUseCase;
import com.sollato.hdis.domain.body.LoadBodyCompositionsUseCase;
import com.sollato.hdis.domain.body.SetDryWeightUseCase;
import com.sollato.hdis.domain.catalog.repository.CatalogRepository;
import com.sollato.hdis.domain.catalog.repository.MasterDataRepository;
import com.sollato.hdis.domain.catalog.repository.OrderEntryRepository;
import com.sollato.hdis.domain.catalog.usecase.DeleteBatchUseCase;
import com.sollato.hdis.domain.catalog.usecase.DeleteChargeItemUseCase;
import com.sollato.hdis.domain.catalog.usecase.DeleteConsumableUseCase;
import com.sollato.hdis.domain.catalog.usecase.DeleteOrderTemplateUseCase;
import com.sollato.hdis.domain.catalog.usecase.DownloadImportTemplateUseCase;
import com.sollato.hdis.domain.catalog.usecase.GetBatchesUseCase;
import com.sollato.hdis.domain.catalog.usecase.ImportCatalogUseCase;
import com.sollato.hdis.domain.catalog.usecase.LoadCatalogOptionsUseCase;
import com.sollato.hdis.domain.catalog.usecase.LoadMasterDataUseCase;
import com.sollato.hdis.domain.catalog.usecase.LoadOrderEntryCatalogUseCase;
import com.sollato.hdis.domain.catalog.usecase.SaveBatchUseCase;
import com.sollato.hdis.domain.catalog.usecase.SaveChargeItemUseCase;
import com.sollato.hdis.domain.catalog.usecase.SaveConsumableUseCase;
import com.sollato.hdis.domain.catalog.usecase.SaveOrderTemplateUseCase;
import com.sollato.hdis.domain.catalog.usecase.SubmitOrderUseCase;
import com.sollato.hdis.domain.dict.DictAdminRepository;
import com.sollato.hdis.domain.dict.ListDictItemsUseCase;
import com.sollato.hdis.domain.dict.ListDictTypesUseCase;
import com.sollato.hdis.domain.dict.SaveDictItemUseCase;
import com.sollato.hdis.domain.handover.HandoverRepository;
import com.sollato.hdis.domain.handover.LoadHandoverUseCase;
import com.sollato.hdis.domain.handover.SubmitHandoverNoteUseCase;
import com.sollato.hdis.domain.inventory.repository.InventoryReportRepository;
import com.sollato.hdis.domain.inventory.repository.InventoryRepository;
import com.sollato.hdis.domain.inventory.repository.StockDocWriteRepository;
import com.sollato.hdis.domain.inventory.usecase.LoadInOutReportUseCase;
import com.sollato.hdis.domain.inventory.usecase.LoadInventoryUseCase;
import com.sollato.hdis.domain.inventory.usecase.LoadPatientConsumeUseCase;
import com.sollato.hdis.domain.inventory.usecase.LoadStockCatalogUseCase;
import com.sollato.hdis.domain.inventory.usecase.LoadStockDocsUseCase;
import com.sollato.hdis.domain.inventory.usecase.SubmitStockDocUseCase;
import com.sollato.hdis.domain.license.repository.LicenseRepository;
import com.sollato.hdis.domain.license.usecase.GetLicenseStatusUseCase;
import com.sollato.hdis.domain.lock.ClearLockPinUseCase;
import com.sollato.hdis.domain.lock.LockScreenUseCase;
import com.sollato.hdis.domain.lock.ObserveHasLockPinUseCase;
import com.sollato.hdis.domain.lock.ObserveLockStateUseCase;
import com.sollato.hdis.domain.lock.SetLockPinUseCase;
import com.sollato.hdis.domain.lock.UnlockScreenUseCase;
import com.sollato.hdis.domain.monitor.LoadMonitorUseCase;
import com.sollato.hdis.domain.monitor.MonitorRepository;
import com.sollato.hdis.domain.monitor.RecordVitalUseCase;
import com.sollato.hdis.domain.notification.GetUnreadCountUseCase;
import com.sollato.hdis.domain.notification.LoadNotificationsUseCase;
import com.sollato.hdis.domain.notification.MarkAllNotificationsReadUseCase;
import com.sollato.hdis.domain.notification.MarkNotificationReadUseCase;
import com.sollato.hdis.domain.notification.NotificationRepository;
import com.sollato.hdis.domain.orders.CancelOrderUseCase;
import com.sollato.hdis.domain.orders.ExecuteOrderUseCase;
import com.sollato.hdis.domain.orders.LoadLongTermOrdersUseCase;
import com.sollato.hdis.domain.orders.LoadOrdersUseCase;
import com.sollato.hdis.domain.orders.OrdersRepository;
import com.sollato.hdis.domain.orders.RevokeOrderUseCase;
import com.sollato.hdis.domain.orders.StopLongTermOrderUseCase;
import com.sollato.hdis.domain.patient.CreatePatientUseCase;
import com.sollato.hdis.domain.patient.DeletePatientUseCase;
import com.sollato.hdis.domain.patient.FilterPatientsUseCase;
import com.sollato.hdis.domain.patient.LoadPatientOptionsUseCase;
import com.sollato.hdis.domain.patient.LoadPatientsPageUseCase;
import com.sollato.hdis.domain.patient.LoadPatientsUseCase;
import com.sollato.hdis.domain.patient.PatientRepository;
import com.sollato.hdis.domain.patient.UpdatePatientUseCase;
import com.sollato.hdis.domain.permission.repository.PermissionAdminRepository;
import com.sollato.hdis.domain.permission.usecase.AssignRolePermissionsUseCase;
import com.sollato.hdis.domain.permission.usecase.GetRolePermissionIdsUseCase;
import com.sollato.hdis.domain.permission.usecase.ListPermissionsUseCase;
import com.sollato.hdis.domain.queue.CheckInUseCase;
import com.sollato.hdis.domain.queue.CheckOutUseCase;
import com.sollato.hdis.domain.queue.LoadQueueUseCase;
import com.sollato.hdis.domain.queue.QueueRepository;
import com.sollato.hdis.domain.repository.AuthRepository;
import com.sollato.hdis.domain.repository.ServerConfigRepository;
import com.sollato.hdis.domain.role.repository.RoleAdminRepository;
import com.sollato.hdis.domain.role.usecase.CreateRoleUseCase;
import com.sollato.hdis.domain.role.usecase.DeleteRoleUseCase;
import com.sollato.hdis.domain.role.usecase.ListManagedRolesUseCase;
import com.sollato.hdis.domain.role.usecase.UpdateRoleUseCase;
import com.sollato.hdis.domain.schedule.repository.BedZoneRepository;
import com.sollato.hdis.domain.schedule.repository.ScheduleRepository;
import com.sollato.hdis.domain.schedule.usecase.AdjustScheduleUseCase;
import com.sollato.hdis.domain.schedule.usecase.CancelScheduleExceptionUseCase;
import com.sollato.hdis.domain.schedule.usecase.CreateBedZoneUseCase;
import com.sollato.hdis.domain.schedule.usecase.CreateScheduleUseCase;
import com.sollato.hdis.domain.schedule.usecase.DeleteBedZoneUseCase;
import com.sollato.hdis.domain.schedule.usecase.GetScheduleBoardUseCase;
import com.sollato.hdis.domain.schedule.usecase.GetScheduleListUseCase;
import com.sollato.hdis.domain.schedule.usecase.GetWeekScheduleUseCase;
import com.sollato.hdis.domain.schedule.usecase.LeaveScheduleUseCase;
import com.sollato.hdis.domain.schedule.usecase.ListBedZonesUseCase;
import com.sollato.hdis.domain.schedule.usecase.ListMachinesUseCase;
import com.sollato.hdis.domain.schedule.usecase.PauseScheduleUseCase;
import com.sollato.hdis.domain.schedule.usecase.ResumeScheduleUseCase;
import com.sollato.hdis.domain.schedule.usecase.UpdateBedZoneUseCase;
import com.sollato.hdis.domain.security.ChangePasswordUseCase;
import com.sollato.hdis.domain.security.GetSecurityProfileUseCase;
import com.sollato.hdis.domain.security.ListAuditLogsUseCase;
import com.sollato.hdis.domain.security.ListSessionsUseCase;
import com.sollato.hdis.domain.security.SecurityRepository;
import com.sollato.hdis.domain.security.SetTwoFactorUseCase;
import com.sollato.hdis.domain.security.TerminateOtherSessionsUseCase;
import com.sollato.hdis.domain.settings.repository.SettingsRepository;
import com.sollato.hdis.domain.settings.usecase.LoadPeripheralsUseCase;
import com.sollato.hdis.domain.settings.usecase.LoadSystemInfoUseCase;
import com.sollato.hdis.domain.settings.usecase.ObserveSettingsUseCase;
import com.sollato.hdis.domain.settings.usecase.SaveSettingsUseCase;
import com.sollato.hdis.domain.signing.GetDualSignRequiredUseCase;
import com.sollato.hdis.domain.signing.HasMyConfirmCodeUseCase;
import com.sollato.hdis.domain.signing.ListSignersUseCase;
import com.sollato.hdis.domain.signing.SetDualSignRequiredUseCase;
import com.sollato.hdis.domain.signing.SetMyConfirmCodeUseCase;
import com.sollato.hdis.domain.signing.SigningRepository;
import com.sollato.hdis.domain.treatment.AddTreatmentMonitoringUseCase;
import com.sollato.hdis.domain.treatment.EnsureTreatmentFormOptionsLoadedUseCase;
import com.sollato.hdis.domain.treatment.ListSheetPatientNosUseCase;
import com.sollato.hdis.domain.treatment.LoadTreatmentSheetUseCase;
import com.sollato.hdis.domain.treatment.ObserveTreatmentFormOptionsUseCase;
import com.sollato.hdis.domain.treatment.RefreshTreatmentFormOptionsUseCase;
import com.sollato.hdis.domain.treatment.SaveTreatmentDualCheckUseCase;
import com.sollato.hdis.domain.treatment.SaveTreatmentPostEvalUseCase;
import com.sollato.hdis.domain.treatment.SaveTreatmentPreEvalUseCase;
import com.sollato.hdis.domain.treatment.SaveTreatmentPrescriptionUseCase;
import com.sollato.hdis.domain.treatment.SaveTreatmentSummaryUseCase;
import com.sollato.hdis.domain.treatment.TreatmentRepository;
import com.sollato.hdis.domain.update.repository.AppUpdateRepository;
import com.sollato.hdis.domain.update.usecase.CheckForUpdateUseCase;
import com.sollato.hdis.domain.usecase.ClearServerUrlUseCase;
import com.sollato.hdis.domain.usecase.GetDeploymentSiteUseCase;
import com.sollato.hdis.domain.usecase.GetMyProfileUseCase;
import com.sollato.hdis.domain.usecase.GetServerConfigUseCase;
import com.sollato.hdis.domain.usecase.LoginUseCase;
import com.sollato.hdis.domain.usecase.LogoutUseCase;
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase;
import com.sollato.hdis.domain.usecase.RefreshSessionUseCase;
import com.sollato.hdis.domain.usecase.SaveServerUrlUseCase;
import com.sollato.hdis.domain.usecase.TestServerUrlUseCase;
import com.sollato.hdis.domain.usecase.UpdateMyPhoneUseCase;
import com.sollato.hdis.domain.userrole.repository.UserRoleRepository;
import com.sollato.hdis.domain.userrole.usecase.AssignUserRolesUseCase;
import com.sollato.hdis.domain.userrole.usecase.CreateUserUseCase;
import com.sollato.hdis.domain.userrole.usecase.DeleteUserUseCase;
import com.sollato.hdis.domain.userrole.usecase.GetUserRoleIdsUseCase;
import com.sollato.hdis.domain.userrole.usecase.ListAssignableRolesUseCase;
import com.sollato.hdis.domain.userrole.usecase.ListUsersUseCase;
import com.sollato.hdis.domain.userrole.usecase.UpdateUserUseCase;
import com.sollato.hdis.domain.workbench.LoadWorkbenchUseCase;
import com.sollato.hdis.domain.workbench.WorkbenchRepository;
import com.sollato.hdis.feature.basicdata.BasicDataViewModel;
import com.sollato.hdis.feature.basicdata.BasicDataViewModel_HiltModules;
import com.sollato.hdis.feature.body.BodyViewModel;
import com.sollato.hdis.feature.body.BodyViewModel_HiltModules;
import com.sollato.hdis.feature.handover.HandoverViewModel;
import com.sollato.hdis.feature.handover.HandoverViewModel_HiltModules;
import com.sollato.hdis.feature.inventory.InventoryViewModel;
import com.sollato.hdis.feature.inventory.InventoryViewModel_HiltModules;
import com.sollato.hdis.feature.inventory.StockDocsViewModel;
import com.sollato.hdis.feature.inventory.StockDocsViewModel_HiltModules;
import com.sollato.hdis.feature.inventory.StockReportViewModel;
import com.sollato.hdis.feature.inventory.StockReportViewModel_HiltModules;
import com.sollato.hdis.feature.login.LoginViewModel;
import com.sollato.hdis.feature.login.LoginViewModel_HiltModules;
import com.sollato.hdis.feature.monitor.MonitorViewModel;
import com.sollato.hdis.feature.monitor.MonitorViewModel_HiltModules;
import com.sollato.hdis.feature.notifications.NotificationsViewModel;
import com.sollato.hdis.feature.notifications.NotificationsViewModel_HiltModules;
import com.sollato.hdis.feature.orderentry.OrderEntryViewModel;
import com.sollato.hdis.feature.orderentry.OrderEntryViewModel_HiltModules;
import com.sollato.hdis.feature.orders.OrdersViewModel;
import com.sollato.hdis.feature.orders.OrdersViewModel_HiltModules;
import com.sollato.hdis.feature.patient.PatientViewModel;
import com.sollato.hdis.feature.patient.PatientViewModel_HiltModules;
import com.sollato.hdis.feature.queue.QueueViewModel;
import com.sollato.hdis.feature.queue.QueueViewModel_HiltModules;
import com.sollato.hdis.feature.roles.RolesViewModel;
import com.sollato.hdis.feature.roles.RolesViewModel_HiltModules;
import com.sollato.hdis.feature.roles.roleperm.RolePermsViewModel;
import com.sollato.hdis.feature.roles.roleperm.RolePermsViewModel_HiltModules;
import com.sollato.hdis.feature.roles.userrole.UserRolesViewModel;
import com.sollato.hdis.feature.roles.userrole.UserRolesViewModel_HiltModules;
import com.sollato.hdis.feature.schedule.ScheduleViewModel;
import com.sollato.hdis.feature.schedule.ScheduleViewModel_HiltModules;
import com.sollato.hdis.feature.schedule.bedzone.BedZoneManageViewModel;
import com.sollato.hdis.feature.schedule.bedzone.BedZoneManageViewModel_HiltModules;
import com.sollato.hdis.feature.settings.SettingsViewModel;
import com.sollato.hdis.feature.settings.SettingsViewModel_HiltModules;
import com.sollato.hdis.feature.settings.dict.DictMaintenanceViewModel;
import com.sollato.hdis.feature.settings.dict.DictMaintenanceViewModel_HiltModules;
import com.sollato.hdis.feature.treatment.TreatmentViewModel;
import com.sollato.hdis.feature.treatment.TreatmentViewModel_HiltModules;
import com.sollato.hdis.feature.workbench.WorkbenchViewModel;
import com.sollato.hdis.feature.workbench.WorkbenchViewModel_HiltModules;
import com.sollato.hdis.ui.AppSettingsViewModel;
import com.sollato.hdis.ui.AppSettingsViewModel_HiltModules;
import com.sollato.hdis.ui.MainViewModel;
import com.sollato.hdis.ui.MainViewModel_HiltModules;
import com.sollato.hdis.ui.SessionViewModel;
import com.sollato.hdis.ui.SessionViewModel_HiltModules;
import com.sollato.hdis.ui.lock.LockViewModel;
import com.sollato.hdis.ui.lock.LockViewModel_HiltModules;
import com.sollato.hdis.ui.update.ApkDownloader;
import com.sollato.hdis.ui.update.AppUpdateViewModel;
import com.sollato.hdis.ui.update.AppUpdateViewModel_HiltModules;
import com.sollato.hdis.ui.usermenu.UserMenuViewModel;
import com.sollato.hdis.ui.usermenu.UserMenuViewModel_HiltModules;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Unchecked and raw-type warnings are silenced for the whole class because every switching
 * provider casts its result to T without a check, and the binding providers are cast to the raw
 * Provider type before DoubleCheck wraps them.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerHdisApplication_HiltComponents_SingletonC {
  // The outer class is only a holder for nested component types; the only way in is the static
  // builder().
  private DaggerHdisApplication_HiltComponents_SingletonC() {
  }

  // Each call returns a new, empty Builder, so two separate builds produce two independent graphs,
  // each with its own cached singletons.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the single module the singleton graph needs, the ApplicationContextModule that
  // supplies the application Context to every Context-taking constructor below.
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called; build() rejects the null state
     * instead of creating a graph that would fail later when a Context is first needed.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null module, so a null can never
     * be stored; calling this again replaces the earlier module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming ApplicationContextModule if the
     * setter was never called. Each successful call creates a new SingletonCImpl, so building
     * twice from one builder yields two graphs that share no cached objects.
     */
    public HdisApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builds the retained-activity component from the singleton parent and a SavedStateHandleHolder.
  // The holder must be set before build(); nothing else is configurable.
  private static final class ActivityRetainedCBuilder implements HdisApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Null until the setter runs; build() checks it before constructing the component.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Rejects null with NullPointerException and returns this builder for chaining, replacing any
     * holder set earlier.
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Fails with IllegalStateException when no holder was supplied; otherwise passes the singleton
     * parent and the holder into a new ActivityRetainedCImpl.
     */
    @Override
    public HdisApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Carries both ancestor components so the ActivityCImpl it builds can hand them on to fragment,
  // view and ViewModel builders without looking them up again.
  private static final class ActivityCBuilder implements HdisApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The Activity is required by build() but is not retained by ActivityCImpl after construction.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Null activities are rejected immediately; a second call overwrites the first activity.
     */
    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws IllegalStateException if activity(...) was never called, then links the new activity
     * component to the same singleton and retained parents this builder received.
     */
    @Override
    public HdisApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Fragment-level builder; it holds the three ancestors so the fragment component can later
  // create view-with-fragment builders that reach all the way up to the singleton.
  private static final class FragmentCBuilder implements HdisApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * A null fragment fails here with NullPointerException rather than later in build().
     */
    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * The fragment must have been set; the new component keeps the ancestor references but not the
     * Fragment itself.
     */
    @Override
    public HdisApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Builder for views that live inside a fragment; it stores the full chain of four ancestors
  // because the component it builds keeps references to all of them.
  private static final class ViewWithFragmentCBuilder implements HdisApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    /**
     * Stores the required View, failing fast on null.
     */
    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Rejects a missing view with IllegalStateException before creating the component.
     */
    @Override
    public HdisApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builder for views attached directly to an activity; unlike the fragment variant it has no
  // fragment parent, only singleton, retained and activity components.
  private static final class ViewCBuilder implements HdisApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Null views are rejected; chaining returns the same builder.
     */
    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Checks the View was supplied, then creates a ViewCImpl tied to the stored ancestors.
     */
    @Override
    public HdisApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builds the per-ViewModel component from the singleton and retained parents plus two required
  // inputs: the ViewModel's SavedStateHandle and its ViewModelLifecycle.
  private static final class ViewModelCBuilder implements HdisApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Rejects null handles immediately; a later call replaces the earlier handle.
     */
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * Same null rule as the handle setter; both setters must run before build().
     */
    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * The two requirement checks run in order, so when both inputs are missing the
     * IllegalStateException names SavedStateHandle first. The new ViewModelCImpl receives both
     * values for its initialize methods.
     */
    @Override
    public HdisApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Service components hang directly off the singleton, so services reach only singleton-scoped
  // objects, never activity-scoped ones.
  private static final class ServiceCBuilder implements HdisApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Null services are rejected with NullPointerException.
     */
    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Throws IllegalStateException when no service was set; otherwise creates the service
     * component with the singleton parent.
     */
    @Override
    public HdisApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Component for a view inside a fragment. It declares no bindings or injection methods of its
  // own here and only keeps its four ancestors.
  private static final class ViewWithFragmentCImpl extends HdisApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  // Fragment component; it keeps the ancestor chain and hands it to child view builders, while
  // ViewModel creation is routed through the activity.
  private static final class FragmentCImpl extends HdisApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Delegating to the activity component means a fragment's ViewModel factory uses the same key
     * set and the same retained parent as its host activity's.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * A new builder per call, preloaded with all three ancestors plus this fragment component.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Component for a view attached directly to an activity; it holds three ancestors and defines
  // nothing further here.
  private static final class ViewCImpl extends HdisApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  // Activity component: it injects MainActivity, publishes the set of ViewModel classes that have
  // Hilt providers, and hands out fragment, view and ViewModel builders that share its ancestors.
  private static final class ActivityCImpl extends HdisApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * The public entry delegates to a private helper that performs the field assignment and
     * returns the instance.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Pairs the ViewModel key set with a fresh ViewModelCBuilder bound to this activity's
     * singleton and retained parents. Every ViewModel created through the resulting factory
     * therefore draws on the same cached singletons.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Builds a 29-entry map, sized exactly by newMapBuilder(29), from each ViewModel's fully
     * qualified class name to the Boolean its KeyModule provides. LazyClassKeyMap exposes this
     * name-keyed map as a map keyed by Class. The map is rebuilt on every call and must list the
     * same names as getHiltViewModelMap in ViewModelCImpl, or a ViewModel would be known here but
     * have no provider.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(29).put(LazyClassKeyProvider.com_sollato_hdis_ui_AppSettingsViewModel, AppSettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_ui_update_AppUpdateViewModel, AppUpdateViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_basicdata_BasicDataViewModel, BasicDataViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_schedule_bedzone_BedZoneManageViewModel, BedZoneManageViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_body_BodyViewModel, BodyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_settings_dict_DictMaintenanceViewModel, DictMaintenanceViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_handover_HandoverViewModel, HandoverViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_inventory_InventoryViewModel, InventoryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_core_ui_license_LicenseBannerViewModel, LicenseBannerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_ui_lock_LockViewModel, LockViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_login_LoginViewModel, LoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_ui_MainViewModel, MainViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_monitor_MonitorViewModel, MonitorViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_notifications_NotificationsViewModel, NotificationsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_orderentry_OrderEntryViewModel, OrderEntryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_orders_OrdersViewModel, OrdersViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_patient_PatientViewModel, PatientViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_queue_QueueViewModel, QueueViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_roles_roleperm_RolePermsViewModel, RolePermsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_roles_RolesViewModel, RolesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_schedule_ScheduleViewModel, ScheduleViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_ui_SessionViewModel, SessionViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_settings_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_inventory_StockDocsViewModel, StockDocsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_inventory_StockReportViewModel, StockReportViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_treatment_TreatmentViewModel, TreatmentViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_ui_usermenu_UserMenuViewModel, UserMenuViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_roles_userrole_UserRolesViewModel, UserRolesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_sollato_hdis_feature_workbench_WorkbenchViewModel, WorkbenchViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Each call yields an independent builder; nothing is cached on the activity component.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Passes this activity component as the fragment's parent, together with the shared singleton
     * and retained components.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Same pattern as the fragment builder, for views attached directly to the activity.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * MainActivity_MembersInjector assigns the lock-screen use case into the activity instance;
     * the same instance is returned so callers can chain.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectLockScreen(instance, lockScreenUseCase());
      return instance;
    }

    /**
     * A new LockScreenUseCase per call, but every one wraps the single cached LockRepositoryImpl,
     * so lock state changed here is seen by LockViewModel and SettingsViewModel.
     */
    private LockScreenUseCase lockScreenUseCase() {
      return new LockScreenUseCase(singletonCImpl.lockRepositoryImplProvider.get());
    }

    /**
     * Holds the class-name strings used as map keys. Each string must spell the ViewModel's fully
     * qualified name exactly; a mismatch means the class is not found when looked up by Class.
     */
    private static final class LazyClassKeyProvider {
      static String com_sollato_hdis_core_ui_license_LicenseBannerViewModel = "com.sollato.hdis.core.ui.license.LicenseBannerViewModel";

      static String com_sollato_hdis_ui_MainViewModel = "com.sollato.hdis.ui.MainViewModel";

      static String com_sollato_hdis_ui_update_AppUpdateViewModel = "com.sollato.hdis.ui.update.AppUpdateViewModel";

      static String com_sollato_hdis_ui_AppSettingsViewModel = "com.sollato.hdis.ui.AppSettingsViewModel";

      static String com_sollato_hdis_ui_lock_LockViewModel = "com.sollato.hdis.ui.lock.LockViewModel";

      static String com_sollato_hdis_ui_SessionViewModel = "com.sollato.hdis.ui.SessionViewModel";

      static String com_sollato_hdis_feature_queue_QueueViewModel = "com.sollato.hdis.feature.queue.QueueViewModel";

      static String com_sollato_hdis_feature_roles_roleperm_RolePermsViewModel = "com.sollato.hdis.feature.roles.roleperm.RolePermsViewModel";

      static String com_sollato_hdis_feature_notifications_NotificationsViewModel = "com.sollato.hdis.feature.notifications.NotificationsViewModel";

      static String com_sollato_hdis_feature_orders_OrdersViewModel = "com.sollato.hdis.feature.orders.OrdersViewModel";

      static String com_sollato_hdis_feature_basicdata_BasicDataViewModel = "com.sollato.hdis.feature.basicdata.BasicDataViewModel";

      static String com_sollato_hdis_feature_login_LoginViewModel = "com.sollato.hdis.feature.login.LoginViewModel";

      static String com_sollato_hdis_feature_roles_RolesViewModel = "com.sollato.hdis.feature.roles.RolesViewModel";

      static String com_sollato_hdis_feature_orderentry_OrderEntryViewModel = "com.sollato.hdis.feature.orderentry.OrderEntryViewModel";

      static String com_sollato_hdis_feature_monitor_MonitorViewModel = "com.sollato.hdis.feature.monitor.MonitorViewModel";

      static String com_sollato_hdis_feature_treatment_TreatmentViewModel = "com.sollato.hdis.feature.treatment.TreatmentViewModel";

      static String com_sollato_hdis_feature_settings_dict_DictMaintenanceViewModel = "com.sollato.hdis.feature.settings.dict.DictMaintenanceViewModel";

      static String com_sollato_hdis_feature_workbench_WorkbenchViewModel = "com.sollato.hdis.feature.workbench.WorkbenchViewModel";

      static String com_sollato_hdis_feature_inventory_InventoryViewModel = "com.sollato.hdis.feature.inventory.InventoryViewModel";

      static String com_sollato_hdis_feature_inventory_StockReportViewModel = "com.sollato.hdis.feature.inventory.StockReportViewModel";

      static String com_sollato_hdis_ui_usermenu_UserMenuViewModel = "com.sollato.hdis.ui.usermenu.UserMenuViewModel";

      static String com_sollato_hdis_feature_inventory_StockDocsViewModel = "com.sollato.hdis.feature.inventory.StockDocsViewModel";

      static String com_sollato_hdis_feature_patient_PatientViewModel = "com.sollato.hdis.feature.patient.PatientViewModel";

      static String com_sollato_hdis_feature_handover_HandoverViewModel = "com.sollato.hdis.feature.handover.HandoverViewModel";

      static String com_sollato_hdis_feature_body_BodyViewModel = "com.sollato.hdis.feature.body.BodyViewModel";

      static String com_sollato_hdis_feature_settings_SettingsViewModel = "com.sollato.hdis.feature.settings.SettingsViewModel";

      static String com_sollato_hdis_feature_schedule_ScheduleViewModel = "com.sollato.hdis.feature.schedule.ScheduleViewModel";

      static String com_sollato_hdis_feature_roles_userrole_UserRolesViewModel = "com.sollato.hdis.feature.roles.userrole.UserRolesViewModel";

      static String com_sollato_hdis_feature_schedule_bedzone_BedZoneManageViewModel = "com.sollato.hdis.feature.schedule.bedzone.BedZoneManageViewModel";

      AppSettingsViewModel com_sollato_hdis_ui_AppSettingsViewModel2;

      AppUpdateViewModel com_sollato_hdis_ui_update_AppUpdateViewModel2;

      BasicDataViewModel com_sollato_hdis_feature_basicdata_BasicDataViewModel2;

      BedZoneManageViewModel com_sollato_hdis_feature_schedule_bedzone_BedZoneManageViewModel2;

      BodyViewModel com_sollato_hdis_feature_body_BodyViewModel2;

      DictMaintenanceViewModel com_sollato_hdis_feature_settings_dict_DictMaintenanceViewModel2;

      HandoverViewModel com_sollato_hdis_feature_handover_HandoverViewModel2;

      InventoryViewModel com_sollato_hdis_feature_inventory_InventoryViewModel2;

      LicenseBannerViewModel com_sollato_hdis_core_ui_license_LicenseBannerViewModel2;

      LockViewModel com_sollato_hdis_ui_lock_LockViewModel2;

      LoginViewModel com_sollato_hdis_feature_login_LoginViewModel2;

      MainViewModel com_sollato_hdis_ui_MainViewModel2;

      MonitorViewModel com_sollato_hdis_feature_monitor_MonitorViewModel2;

      NotificationsViewModel com_sollato_hdis_feature_notifications_NotificationsViewModel2;

      OrderEntryViewModel com_sollato_hdis_feature_orderentry_OrderEntryViewModel2;

      OrdersViewModel com_sollato_hdis_feature_orders_OrdersViewModel2;

      PatientViewModel com_sollato_hdis_feature_patient_PatientViewModel2;

      QueueViewModel com_sollato_hdis_feature_queue_QueueViewModel2;

      RolePermsViewModel com_sollato_hdis_feature_roles_roleperm_RolePermsViewModel2;

      RolesViewModel com_sollato_hdis_feature_roles_RolesViewModel2;

      ScheduleViewModel com_sollato_hdis_feature_schedule_ScheduleViewModel2;

      SessionViewModel com_sollato_hdis_ui_SessionViewModel2;

      SettingsViewModel com_sollato_hdis_feature_settings_SettingsViewModel2;

      StockDocsViewModel com_sollato_hdis_feature_inventory_StockDocsViewModel2;

      StockReportViewModel com_sollato_hdis_feature_inventory_StockReportViewModel2;

      TreatmentViewModel com_sollato_hdis_feature_treatment_TreatmentViewModel2;

      UserMenuViewModel com_sollato_hdis_ui_usermenu_UserMenuViewModel2;

      UserRolesViewModel com_sollato_hdis_feature_roles_userrole_UserRolesViewModel2;

      WorkbenchViewModel com_sollato_hdis_feature_workbench_WorkbenchViewModel2;
    }
  }

  // Per-ViewModel component: it exposes a map from ViewModel class to a provider, and each
  // provider builds its ViewModel from use cases made on demand over the singleton repositories.
  private static final class ViewModelCImpl extends HdisApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * None of the 29 provider fields is wrapped in DoubleCheck, so each get() constructs a
     * brand-new ViewModel with new use cases.
     */
    private Provider<AppSettingsViewModel> appSettingsViewModelProvider;

    private Provider<AppUpdateViewModel> appUpdateViewModelProvider;

    private Provider<BasicDataViewModel> basicDataViewModelProvider;

    private Provider<BedZoneManageViewModel> bedZoneManageViewModelProvider;

    private Provider<BodyViewModel> bodyViewModelProvider;

    private Provider<DictMaintenanceViewModel> dictMaintenanceViewModelProvider;

    private Provider<HandoverViewModel> handoverViewModelProvider;

    private Provider<InventoryViewModel> inventoryViewModelProvider;

    private Provider<LicenseBannerViewModel> licenseBannerViewModelProvider;

    private Provider<LockViewModel> lockViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MonitorViewModel> monitorViewModelProvider;

    private Provider<NotificationsViewModel> notificationsViewModelProvider;

    private Provider<OrderEntryViewModel> orderEntryViewModelProvider;

    private Provider<OrdersViewModel> ordersViewModelProvider;

    private Provider<PatientViewModel> patientViewModelProvider;

    private Provider<QueueViewModel> queueViewModelProvider;

    private Provider<RolePermsViewModel> rolePermsViewModelProvider;

    private Provider<RolesViewModel> rolesViewModelProvider;

    private Provider<ScheduleViewModel> scheduleViewModelProvider;

    private Provider<SessionViewModel> sessionViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<StockDocsViewModel> stockDocsViewModelProvider;

    private Provider<StockReportViewModel> stockReportViewModelProvider;

    private Provider<TreatmentViewModel> treatmentViewModelProvider;

    private Provider<UserMenuViewModel> userMenuViewModelProvider;

    private Provider<UserRolesViewModel> userRolesViewModelProvider;

    private Provider<WorkbenchViewModel> workbenchViewModelProvider;

    /**
     * Both initialize methods run inside the constructor, so all 29 provider fields are set before
     * getHiltViewModelMap can be called on this component.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Every use-case factory below creates a new instance per call, so two ViewModels never share
     * a use case object; what they share is the repository each use case wraps, read from a cached
     * singleton provider.
     */
    private ObserveSettingsUseCase observeSettingsUseCase() {
      return new ObserveSettingsUseCase(singletonCImpl.bindSettingsRepositoryProvider.get());
    }

    /**
     * The AppUpdateRepository behind this use case is one cached AppUpdateRepositoryImpl holding
     * the application Context and the shared AppUpdateApi.
     */
    private CheckForUpdateUseCase checkForUpdateUseCase() {
      return new CheckForUpdateUseCase(singletonCImpl.bindAppUpdateRepositoryProvider.get());
    }

    /**
     * Both this and the catalog-options use case read the same cached CatalogRepository, which in
     * turn shares its CatalogApi with MasterDataRepositoryImpl.
     */
    private LoadMasterDataUseCase loadMasterDataUseCase() {
      return new LoadMasterDataUseCase(singletonCImpl.bindCatalogRepositoryProvider.get());
    }

    private LoadCatalogOptionsUseCase loadCatalogOptionsUseCase() {
      return new LoadCatalogOptionsUseCase(singletonCImpl.bindCatalogRepositoryProvider.get());
    }

    /**
     * All save, delete and import use cases for basic data share one cached MasterDataRepository.
     */
    private SaveConsumableUseCase saveConsumableUseCase() {
      return new SaveConsumableUseCase(singletonCImpl.bindMasterDataRepositoryProvider.get());
    }

    private SaveChargeItemUseCase saveChargeItemUseCase() {
      return new SaveChargeItemUseCase(singletonCImpl.bindMasterDataRepositoryProvider.get());
    }

    private SaveOrderTemplateUseCase saveOrderTemplateUseCase() {
      return new SaveOrderTemplateUseCase(singletonCImpl.bindMasterDataRepositoryProvider.get());
    }

    private SaveBatchUseCase saveBatchUseCase() {
      return new SaveBatchUseCase(singletonCImpl.bindMasterDataRepositoryProvider.get());
    }

    private DeleteBatchUseCase deleteBatchUseCase() {
      return new DeleteBatchUseCase(singletonCImpl.bindMasterDataRepositoryProvider.get());
    }

    private DeleteConsumableUseCase deleteConsumableUseCase() {
      return new DeleteConsumableUseCase(singletonCImpl.bindMasterDataRepositoryProvider.get());
    }

    private DeleteChargeItemUseCase deleteChargeItemUseCase() {
      return new DeleteChargeItemUseCase(singletonCImpl.bindMasterDataRepositoryProvider.get());
    }

    private DeleteOrderTemplateUseCase deleteOrderTemplateUseCase() {
      return new DeleteOrderTemplateUseCase(singletonCImpl.bindMasterDataRepositoryProvider.get());
    }

    private ImportCatalogUseCase importCatalogUseCase() {
      return new ImportCatalogUseCase(singletonCImpl.bindMasterDataRepositoryProvider.get());
    }

    private DownloadImportTemplateUseCase downloadImportTemplateUseCase() {
      return new DownloadImportTemplateUseCase(singletonCImpl.bindMasterDataRepositoryProvider.get());
    }

    /**
     * Called by many ViewModel cases; each gets its own use case, but all wrap the one cached
     * AuthRepository, so they observe the same user state.
     */
    private ObserveCurrentUserUseCase observeCurrentUserUseCase() {
      return new ObserveCurrentUserUseCase(singletonCImpl.bindAuthRepositoryProvider.get());
    }

    /**
     * BedZoneRepository resolves through bindBedZoneRepositoryProvider, its own DoubleCheck over
     * ScheduleRepositoryImpl, so the instance here is separate from the one behind
     * ScheduleRepository.
     */
    private ListBedZonesUseCase listBedZonesUseCase() {
      return new ListBedZonesUseCase(singletonCImpl.bindBedZoneRepositoryProvider.get());
    }

    private CreateBedZoneUseCase createBedZoneUseCase() {
      return new CreateBedZoneUseCase(singletonCImpl.bindBedZoneRepositoryProvider.get());
    }

    private UpdateBedZoneUseCase updateBedZoneUseCase() {
      return new UpdateBedZoneUseCase(singletonCImpl.bindBedZoneRepositoryProvider.get());
    }

    private DeleteBedZoneUseCase deleteBedZoneUseCase() {
      return new DeleteBedZoneUseCase(singletonCImpl.bindBedZoneRepositoryProvider.get());
    }

    /**
     * Body-composition use cases share one cached BodyCompositionRepositoryImpl built on BodyApi.
     */
    private LoadBodyCompositionsUseCase loadBodyCompositionsUseCase() {
      return new LoadBodyCompositionsUseCase(singletonCImpl.bindBodyCompositionRepositoryProvider.get());
    }

    private CreateBodyCompositionUseCase createBodyCompositionUseCase() {
      return new CreateBodyCompositionUseCase(singletonCImpl.bindBodyCompositionRepositoryProvider.get());
    }

    private SetDryWeightUseCase setDryWeightUseCase() {
      return new SetDryWeightUseCase(singletonCImpl.bindBodyCompositionRepositoryProvider.get());
    }

    /**
     * Used by the body, handover and schedule ViewModels; each call wraps the single cached
     * PatientRepository.
     */
    private LoadPatientsUseCase loadPatientsUseCase() {
      return new LoadPatientsUseCase(singletonCImpl.bindPatientRepositoryProvider.get());
    }

    private ListDictTypesUseCase listDictTypesUseCase() {
      return new ListDictTypesUseCase(singletonCImpl.bindDictAdminRepositoryProvider.get());
    }

    private ListDictItemsUseCase listDictItemsUseCase() {
      return new ListDictItemsUseCase(singletonCImpl.bindDictAdminRepositoryProvider.get());
    }

    private SaveDictItemUseCase saveDictItemUseCase() {
      return new SaveDictItemUseCase(singletonCImpl.bindDictAdminRepositoryProvider.get());
    }

    private LoadHandoverUseCase loadHandoverUseCase() {
      return new LoadHandoverUseCase(singletonCImpl.bindHandoverRepositoryProvider.get());
    }

    private SubmitHandoverNoteUseCase submitHandoverNoteUseCase() {
      return new SubmitHandoverNoteUseCase(singletonCImpl.bindHandoverRepositoryProvider.get());
    }

    private LoadInventoryUseCase loadInventoryUseCase() {
      return new LoadInventoryUseCase(singletonCImpl.bindInventoryRepositoryProvider.get());
    }

    private GetLicenseStatusUseCase getLicenseStatusUseCase() {
      return new GetLicenseStatusUseCase(singletonCImpl.bindLicenseRepositoryProvider.get());
    }

    /**
     * Lock observation and unlocking go through the same cached LockRepositoryImpl, which stores
     * its data in the shared preferences DataStore.
     */
    private ObserveLockStateUseCase observeLockStateUseCase() {
      return new ObserveLockStateUseCase(singletonCImpl.lockRepositoryImplProvider.get());
    }

    private UnlockScreenUseCase unlockScreenUseCase() {
      return new UnlockScreenUseCase(singletonCImpl.lockRepositoryImplProvider.get());
    }

    /**
     * Login, deployment-site lookup, session refresh, profile, phone update and logout all wrap
     * the same cached AuthRepository.
     */
    private LoginUseCase loginUseCase() {
      return new LoginUseCase(singletonCImpl.bindAuthRepositoryProvider.get());
    }

    private GetDeploymentSiteUseCase getDeploymentSiteUseCase() {
      return new GetDeploymentSiteUseCase(singletonCImpl.bindAuthRepositoryProvider.get());
    }

    /**
     * The four server-URL use cases share one ServerConfigRepositoryImpl, built from
     * ServerUrlStore, the base URL string and the configurable flag.
     */
    private GetServerConfigUseCase getServerConfigUseCase() {
      return new GetServerConfigUseCase(singletonCImpl.bindServerConfigRepositoryProvider.get());
    }

    private SaveServerUrlUseCase saveServerUrlUseCase() {
      return new SaveServerUrlUseCase(singletonCImpl.bindServerConfigRepositoryProvider.get());
    }

    private ClearServerUrlUseCase clearServerUrlUseCase() {
      return new ClearServerUrlUseCase(singletonCImpl.bindServerConfigRepositoryProvider.get());
    }

    private TestServerUrlUseCase testServerUrlUseCase() {
      return new TestServerUrlUseCase(singletonCImpl.bindServerConfigRepositoryProvider.get());
    }

    private RefreshSessionUseCase refreshSessionUseCase() {
      return new RefreshSessionUseCase(singletonCImpl.bindAuthRepositoryProvider.get());
    }

    private LoadQueueUseCase loadQueueUseCase() {
      return new LoadQueueUseCase(singletonCImpl.bindQueueRepositoryProvider.get());
    }

    private LoadOrdersUseCase loadOrdersUseCase() {
      return new LoadOrdersUseCase(singletonCImpl.bindOrdersRepositoryProvider.get());
    }

    /**
     * Unread-count, list, mark-read and mark-all-read use cases all wrap the one cached
     * NotificationRepository.
     */
    private GetUnreadCountUseCase getUnreadCountUseCase() {
      return new GetUnreadCountUseCase(singletonCImpl.bindNotificationRepositoryProvider.get());
    }

    /**
     * Wraps the cached TreatmentOptionsCacheImpl rather than a repository, so a refresh triggered
     * from MainViewModel or SettingsViewModel acts on the same cache that TreatmentViewModel
     * observes.
     */
    private RefreshTreatmentFormOptionsUseCase refreshTreatmentFormOptionsUseCase() {
      return new RefreshTreatmentFormOptionsUseCase(singletonCImpl.treatmentOptionsCacheImplProvider.get());
    }

    /**
     * Takes two repositories: the monitor repository and the same cached QueueRepository that the
     * queue use cases use.
     */
    private LoadMonitorUseCase loadMonitorUseCase() {
      return new LoadMonitorUseCase(singletonCImpl.bindMonitorRepositoryProvider.get(), singletonCImpl.bindQueueRepositoryProvider.get());
    }

    private RecordVitalUseCase recordVitalUseCase() {
      return new RecordVitalUseCase(singletonCImpl.bindMonitorRepositoryProvider.get());
    }

    private LoadNotificationsUseCase loadNotificationsUseCase() {
      return new LoadNotificationsUseCase(singletonCImpl.bindNotificationRepositoryProvider.get());
    }

    private MarkNotificationReadUseCase markNotificationReadUseCase() {
      return new MarkNotificationReadUseCase(singletonCImpl.bindNotificationRepositoryProvider.get());
    }

    private MarkAllNotificationsReadUseCase markAllNotificationsReadUseCase() {
      return new MarkAllNotificationsReadUseCase(singletonCImpl.bindNotificationRepositoryProvider.get());
    }

    /**
     * Order-entry catalog and batch lookups read CatalogRepository, while submitting an order goes
     * through the separate OrderEntryRepository.
     */
    private LoadOrderEntryCatalogUseCase loadOrderEntryCatalogUseCase() {
      return new LoadOrderEntryCatalogUseCase(singletonCImpl.bindCatalogRepositoryProvider.get());
    }

    private GetBatchesUseCase getBatchesUseCase() {
      return new GetBatchesUseCase(singletonCImpl.bindCatalogRepositoryProvider.get());
    }

    private SubmitOrderUseCase submitOrderUseCase() {
      return new SubmitOrderUseCase(singletonCImpl.bindOrderEntryRepositoryProvider.get());
    }

    /**
     * All order actions, for temporary and long-term orders alike, share the one cached
     * OrdersRepository.
     */
    private LoadLongTermOrdersUseCase loadLongTermOrdersUseCase() {
      return new LoadLongTermOrdersUseCase(singletonCImpl.bindOrdersRepositoryProvider.get());
    }

    private ExecuteOrderUseCase executeOrderUseCase() {
      return new ExecuteOrderUseCase(singletonCImpl.bindOrdersRepositoryProvider.get());
    }

    private RevokeOrderUseCase revokeOrderUseCase() {
      return new RevokeOrderUseCase(singletonCImpl.bindOrdersRepositoryProvider.get());
    }

    private CancelOrderUseCase cancelOrderUseCase() {
      return new CancelOrderUseCase(singletonCImpl.bindOrdersRepositoryProvider.get());
    }

    private StopLongTermOrderUseCase stopLongTermOrderUseCase() {
      return new StopLongTermOrderUseCase(singletonCImpl.bindOrdersRepositoryProvider.get());
    }

    /**
     * Dual-sign status and signer lists are consumed by the orders, settings and treatment
     * ViewModels, each wrapping the same cached SigningRepository.
     */
    private GetDualSignRequiredUseCase getDualSignRequiredUseCase() {
      return new GetDualSignRequiredUseCase(singletonCImpl.bindSigningRepositoryProvider.get());
    }

    private ListSignersUseCase listSignersUseCase() {
      return new ListSignersUseCase(singletonCImpl.bindSigningRepositoryProvider.get());
    }

    /**
     * The patient page, create, update, delete and options use cases share one cached
     * PatientRepositoryImpl.
     */
    private LoadPatientsPageUseCase loadPatientsPageUseCase() {
      return new LoadPatientsPageUseCase(singletonCImpl.bindPatientRepositoryProvider.get());
    }

    private CreatePatientUseCase createPatientUseCase() {
      return new CreatePatientUseCase(singletonCImpl.bindPatientRepositoryProvider.get());
    }

    private UpdatePatientUseCase updatePatientUseCase() {
      return new UpdatePatientUseCase(singletonCImpl.bindPatientRepositoryProvider.get());
    }

    private DeletePatientUseCase deletePatientUseCase() {
      return new DeletePatientUseCase(singletonCImpl.bindPatientRepositoryProvider.get());
    }

    private LoadPatientOptionsUseCase loadPatientOptionsUseCase() {
      return new LoadPatientOptionsUseCase(singletonCImpl.bindPatientRepositoryProvider.get());
    }

    /**
     * Check-in and check-out both use the queue repository that monitor and workbench loads also
     * read.
     */
    private CheckInUseCase checkInUseCase() {
      return new CheckInUseCase(singletonCImpl.bindQueueRepositoryProvider.get());
    }

    private CheckOutUseCase checkOutUseCase() {
      return new CheckOutUseCase(singletonCImpl.bindQueueRepositoryProvider.get());
    }

    /**
     * Shared by RolesViewModel and RolePermsViewModel; each receives its own instance over the
     * same cached RoleAdminRepository.
     */
    private ListManagedRolesUseCase listManagedRolesUseCase() {
      return new ListManagedRolesUseCase(singletonCImpl.bindRoleAdminRepositoryProvider.get());
    }

    /**
     * Permission listing, lookup and assignment wrap one cached PermissionAdminRepository.
     */
    private ListPermissionsUseCase listPermissionsUseCase() {
      return new ListPermissionsUseCase(singletonCImpl.bindPermissionAdminRepositoryProvider.get());
    }

    private GetRolePermissionIdsUseCase getRolePermissionIdsUseCase() {
      return new GetRolePermissionIdsUseCase(singletonCImpl.bindPermissionAdminRepositoryProvider.get());
    }

    private AssignRolePermissionsUseCase assignRolePermissionsUseCase() {
      return new AssignRolePermissionsUseCase(singletonCImpl.bindPermissionAdminRepositoryProvider.get());
    }

    private CreateRoleUseCase createRoleUseCase() {
      return new CreateRoleUseCase(singletonCImpl.bindRoleAdminRepositoryProvider.get());
    }

    private UpdateRoleUseCase updateRoleUseCase() {
      return new UpdateRoleUseCase(singletonCImpl.bindRoleAdminRepositoryProvider.get());
    }

    private DeleteRoleUseCase deleteRoleUseCase() {
      return new DeleteRoleUseCase(singletonCImpl.bindRoleAdminRepositoryProvider.get());
    }

    /**
     * Besides ScheduleViewModel, TreatmentViewModel also takes this use case; both go through
     * bindScheduleRepositoryProvider.
     */
    private GetScheduleBoardUseCase getScheduleBoardUseCase() {
      return new GetScheduleBoardUseCase(singletonCImpl.bindScheduleRepositoryProvider.get());
    }

    private GetScheduleListUseCase getScheduleListUseCase() {
      return new GetScheduleListUseCase(singletonCImpl.bindScheduleRepositoryProvider.get());
    }

    private GetWeekScheduleUseCase getWeekScheduleUseCase() {
      return new GetWeekScheduleUseCase(singletonCImpl.bindScheduleRepositoryProvider.get());
    }

    /**
     * Create, adjust, pause, resume, leave and cancel-exception all act on the ScheduleRepository
     * binding, not the bed-zone one.
     */
    private CreateScheduleUseCase createScheduleUseCase() {
      return new CreateScheduleUseCase(singletonCImpl.bindScheduleRepositoryProvider.get());
    }

    private AdjustScheduleUseCase adjustScheduleUseCase() {
      return new AdjustScheduleUseCase(singletonCImpl.bindScheduleRepositoryProvider.get());
    }

    private PauseScheduleUseCase pauseScheduleUseCase() {
      return new PauseScheduleUseCase(singletonCImpl.bindScheduleRepositoryProvider.get());
    }

    private ResumeScheduleUseCase resumeScheduleUseCase() {
      return new ResumeScheduleUseCase(singletonCImpl.bindScheduleRepositoryProvider.get());
    }

    private LeaveScheduleUseCase leaveScheduleUseCase() {
      return new LeaveScheduleUseCase(singletonCImpl.bindScheduleRepositoryProvider.get());
    }

    private CancelScheduleExceptionUseCase cancelScheduleExceptionUseCase() {
      return new CancelScheduleExceptionUseCase(singletonCImpl.bindScheduleRepositoryProvider.get());
    }

    private ListMachinesUseCase listMachinesUseCase() {
      return new ListMachinesUseCase(singletonCImpl.bindScheduleRepositoryProvider.get());
    }

    /**
     * Settings save, peripherals and system info use the cached SettingsRepositoryImpl, which
     * combines SettingsLocalStore with SettingsApi.
     */
    private SaveSettingsUseCase saveSettingsUseCase() {
      return new SaveSettingsUseCase(singletonCImpl.bindSettingsRepositoryProvider.get());
    }

    private LoadPeripheralsUseCase loadPeripheralsUseCase() {
      return new LoadPeripheralsUseCase(singletonCImpl.bindSettingsRepositoryProvider.get());
    }

    private LoadSystemInfoUseCase loadSystemInfoUseCase() {
      return new LoadSystemInfoUseCase(singletonCImpl.bindSettingsRepositoryProvider.get());
    }

    private SetDualSignRequiredUseCase setDualSignRequiredUseCase() {
      return new SetDualSignRequiredUseCase(singletonCImpl.bindSigningRepositoryProvider.get());
    }

    private SetMyConfirmCodeUseCase setMyConfirmCodeUseCase() {
      return new SetMyConfirmCodeUseCase(singletonCImpl.bindSigningRepositoryProvider.get());
    }

    private HasMyConfirmCodeUseCase hasMyConfirmCodeUseCase() {
      return new HasMyConfirmCodeUseCase(singletonCImpl.bindSigningRepositoryProvider.get());
    }

    /**
     * Builds the same kind of use case as ActivityCImpl's lockScreenUseCase, over the same cached
     * LockRepositoryImpl, so locking from settings and from the activity affects one shared state.
     */
    private LockScreenUseCase lockScreenUseCase() {
      return new LockScreenUseCase(singletonCImpl.lockRepositoryImplProvider.get());
    }

    private SetLockPinUseCase setLockPinUseCase() {
      return new SetLockPinUseCase(singletonCImpl.lockRepositoryImplProvider.get());
    }

    private ClearLockPinUseCase clearLockPinUseCase() {
      return new ClearLockPinUseCase(singletonCImpl.lockRepositoryImplProvider.get());
    }

    /**
     * The security-profile, password, two-factor, audit-log and session use cases share one cached
     * SecurityRepository.
     */
    private GetSecurityProfileUseCase getSecurityProfileUseCase() {
      return new GetSecurityProfileUseCase(singletonCImpl.bindSecurityRepositoryProvider.get());
    }

    /**
     * Also passed to UserMenuViewModel; both ViewModels change passwords through the same
     * repository.
     */
    private ChangePasswordUseCase changePasswordUseCase() {
      return new ChangePasswordUseCase(singletonCImpl.bindSecurityRepositoryProvider.get());
    }

    private SetTwoFactorUseCase setTwoFactorUseCase() {
      return new SetTwoFactorUseCase(singletonCImpl.bindSecurityRepositoryProvider.get());
    }

    private ListAuditLogsUseCase listAuditLogsUseCase() {
      return new ListAuditLogsUseCase(singletonCImpl.bindSecurityRepositoryProvider.get());
    }

    private ListSessionsUseCase listSessionsUseCase() {
      return new ListSessionsUseCase(singletonCImpl.bindSecurityRepositoryProvider.get());
    }

    private TerminateOtherSessionsUseCase terminateOtherSessionsUseCase() {
      return new TerminateOtherSessionsUseCase(singletonCImpl.bindSecurityRepositoryProvider.get());
    }

    private ObserveHasLockPinUseCase observeHasLockPinUseCase() {
      return new ObserveHasLockPinUseCase(singletonCImpl.lockRepositoryImplProvider.get());
    }

    /**
     * Stock-document and stock-catalog reads use InventoryRepository, while submitting a document
     * uses the separate StockDocWriteRepository and its own API.
     */
    private LoadStockDocsUseCase loadStockDocsUseCase() {
      return new LoadStockDocsUseCase(singletonCImpl.bindInventoryRepositoryProvider.get());
    }

    private LoadStockCatalogUseCase loadStockCatalogUseCase() {
      return new LoadStockCatalogUseCase(singletonCImpl.bindInventoryRepositoryProvider.get());
    }

    private SubmitStockDocUseCase submitStockDocUseCase() {
      return new SubmitStockDocUseCase(singletonCImpl.bindStockDocWriteRepositoryProvider.get());
    }

    /**
     * Both report use cases read the cached InventoryReportRepository.
     */
    private LoadInOutReportUseCase loadInOutReportUseCase() {
      return new LoadInOutReportUseCase(singletonCImpl.bindInventoryReportRepositoryProvider.get());
    }

    private LoadPatientConsumeUseCase loadPatientConsumeUseCase() {
      return new LoadPatientConsumeUseCase(singletonCImpl.bindInventoryReportRepositoryProvider.get());
    }

    /**
     * Every treatment-sheet load and save use case wraps the same cached TreatmentRepository, the
     * one that TreatmentOptionsCacheImpl was built with.
     */
    private LoadTreatmentSheetUseCase loadTreatmentSheetUseCase() {
      return new LoadTreatmentSheetUseCase(singletonCImpl.bindTreatmentRepositoryProvider.get());
    }

    private AddTreatmentMonitoringUseCase addTreatmentMonitoringUseCase() {
      return new AddTreatmentMonitoringUseCase(singletonCImpl.bindTreatmentRepositoryProvider.get());
    }

    private SaveTreatmentPreEvalUseCase saveTreatmentPreEvalUseCase() {
      return new SaveTreatmentPreEvalUseCase(singletonCImpl.bindTreatmentRepositoryProvider.get());
    }

    private SaveTreatmentPrescriptionUseCase saveTreatmentPrescriptionUseCase() {
      return new SaveTreatmentPrescriptionUseCase(singletonCImpl.bindTreatmentRepositoryProvider.get());
    }

    private SaveTreatmentPostEvalUseCase saveTreatmentPostEvalUseCase() {
      return new SaveTreatmentPostEvalUseCase(singletonCImpl.bindTreatmentRepositoryProvider.get());
    }

    private SaveTreatmentDualCheckUseCase saveTreatmentDualCheckUseCase() {
      return new SaveTreatmentDualCheckUseCase(singletonCImpl.bindTreatmentRepositoryProvider.get());
    }

    private SaveTreatmentSummaryUseCase saveTreatmentSummaryUseCase() {
      return new SaveTreatmentSummaryUseCase(singletonCImpl.bindTreatmentRepositoryProvider.get());
    }

    private ListSheetPatientNosUseCase listSheetPatientNosUseCase() {
      return new ListSheetPatientNosUseCase(singletonCImpl.bindTreatmentRepositoryProvider.get());
    }

    /**
     * Observe and ensure-loaded both wrap the cached options cache, so the treatment form sees
     * whatever a refresh elsewhere has loaded.
     */
    private ObserveTreatmentFormOptionsUseCase observeTreatmentFormOptionsUseCase() {
      return new ObserveTreatmentFormOptionsUseCase(singletonCImpl.treatmentOptionsCacheImplProvider.get());
    }

    private EnsureTreatmentFormOptionsLoadedUseCase ensureTreatmentFormOptionsLoadedUseCase() {
      return new EnsureTreatmentFormOptionsLoadedUseCase(singletonCImpl.treatmentOptionsCacheImplProvider.get());
    }

    private GetMyProfileUseCase getMyProfileUseCase() {
      return new GetMyProfileUseCase(singletonCImpl.bindAuthRepositoryProvider.get());
    }

    private UpdateMyPhoneUseCase updateMyPhoneUseCase() {
      return new UpdateMyPhoneUseCase(singletonCImpl.bindAuthRepositoryProvider.get());
    }

    private LogoutUseCase logoutUseCase() {
      return new LogoutUseCase(singletonCImpl.bindAuthRepositoryProvider.get());
    }

    /**
     * User listing, role assignment and user create, update and delete share one cached
     * UserRoleRepository.
     */
    private ListUsersUseCase listUsersUseCase() {
      return new ListUsersUseCase(singletonCImpl.bindUserRoleRepositoryProvider.get());
    }

    private ListAssignableRolesUseCase listAssignableRolesUseCase() {
      return new ListAssignableRolesUseCase(singletonCImpl.bindUserRoleRepositoryProvider.get());
    }

    private GetUserRoleIdsUseCase getUserRoleIdsUseCase() {
      return new GetUserRoleIdsUseCase(singletonCImpl.bindUserRoleRepositoryProvider.get());
    }

    private AssignUserRolesUseCase assignUserRolesUseCase() {
      return new AssignUserRolesUseCase(singletonCImpl.bindUserRoleRepositoryProvider.get());
    }

    private CreateUserUseCase createUserUseCase() {
      return new CreateUserUseCase(singletonCImpl.bindUserRoleRepositoryProvider.get());
    }

    private UpdateUserUseCase updateUserUseCase() {
      return new UpdateUserUseCase(singletonCImpl.bindUserRoleRepositoryProvider.get());
    }

    private DeleteUserUseCase deleteUserUseCase() {
      return new DeleteUserUseCase(singletonCImpl.bindUserRoleRepositoryProvider.get());
    }

    /**
     * Like the monitor load, this takes the workbench repository plus the shared QueueRepository.
     */
    private LoadWorkbenchUseCase loadWorkbenchUseCase() {
      return new LoadWorkbenchUseCase(singletonCImpl.bindWorkbenchRepositoryProvider.get(), singletonCImpl.bindQueueRepositoryProvider.get());
    }

    /**
     * Assigns ids 0 to 24 in order; each id must match its case in SwitchingProvider.get, because
     * the cast there trusts that the id and field type agree.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.appSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.appUpdateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.basicDataViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.bedZoneManageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.bodyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.dictMaintenanceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.handoverViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.inventoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.licenseBannerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.lockViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.monitorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.notificationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.orderEntryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.ordersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.patientViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.queueViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.rolePermsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.rolesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.scheduleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.sessionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.stockDocsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.stockReportViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Finishes the assignment with ids 25 to 28; together with initialize, every id from 0 to 28
     * is used exactly once.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.treatmentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.userMenuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.userRolesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.workbenchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
    }

    /**
     * Rebuilt on each call with 29 entries keyed by the same class-name strings as the activity's
     * key map. The typed providers are cast to the raw Provider type so they fit the
     * javax.inject.Provider<ViewModel> value type.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(29).put(LazyClassKeyProvider.com_sollato_hdis_ui_AppSettingsViewModel, ((Provider) appSettingsViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_ui_update_AppUpdateViewModel, ((Provider) appUpdateViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_basicdata_BasicDataViewModel, ((Provider) basicDataViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_schedule_bedzone_BedZoneManageViewModel, ((Provider) bedZoneManageViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_body_BodyViewModel, ((Provider) bodyViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_settings_dict_DictMaintenanceViewModel, ((Provider) dictMaintenanceViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_handover_HandoverViewModel, ((Provider) handoverViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_inventory_InventoryViewModel, ((Provider) inventoryViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_core_ui_license_LicenseBannerViewModel, ((Provider) licenseBannerViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_ui_lock_LockViewModel, ((Provider) lockViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_login_LoginViewModel, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_ui_MainViewModel, ((Provider) mainViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_monitor_MonitorViewModel, ((Provider) monitorViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_notifications_NotificationsViewModel, ((Provider) notificationsViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_orderentry_OrderEntryViewModel, ((Provider) orderEntryViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_orders_OrdersViewModel, ((Provider) ordersViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_patient_PatientViewModel, ((Provider) patientViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_queue_QueueViewModel, ((Provider) queueViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_roles_roleperm_RolePermsViewModel, ((Provider) rolePermsViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_roles_RolesViewModel, ((Provider) rolesViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_schedule_ScheduleViewModel, ((Provider) scheduleViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_ui_SessionViewModel, ((Provider) sessionViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_settings_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_inventory_StockDocsViewModel, ((Provider) stockDocsViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_inventory_StockReportViewModel, ((Provider) stockReportViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_treatment_TreatmentViewModel, ((Provider) treatmentViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_ui_usermenu_UserMenuViewModel, ((Provider) userMenuViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_roles_userrole_UserRolesViewModel, ((Provider) userRolesViewModelProvider)).put(LazyClassKeyProvider.com_sollato_hdis_feature_workbench_WorkbenchViewModel, ((Provider) workbenchViewModelProvider)).build());
    }

    /**
     * Returns an empty map: no ViewModel in this graph is registered for assisted creation.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * One provider class serves all 29 ViewModels; the id chosen at construction picks which
     * constructor get() calls.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction; valid values are 0 to 28.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Each case builds the ViewModel from use-case factories on viewModelCImpl and, where
       * needed, cached singletons. An id outside 0 to 28 throws AssertionError carrying the id.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.sollato.hdis.ui.AppSettingsViewModel
          // Settings observation for app-wide display reads the same cached SettingsRepository
          // that SettingsViewModel saves through.
          return (T) new AppSettingsViewModel(viewModelCImpl.observeSettingsUseCase());

          case 1: // com.sollato.hdis.ui.update.AppUpdateViewModel
          // Combines a fresh update-check use case with the single cached ApkDownloader.
          return (T) new AppUpdateViewModel(viewModelCImpl.checkForUpdateUseCase(), singletonCImpl.apkDownloaderProvider.get());

          case 2: // com.sollato.hdis.feature.basicdata.BasicDataViewModel
          // Takes thirteen dependencies: two catalog-repository use cases, ten master-data use
          // cases and the current-user observer, in this constructor order.
          return (T) new BasicDataViewModel(viewModelCImpl.loadMasterDataUseCase(), viewModelCImpl.loadCatalogOptionsUseCase(), viewModelCImpl.saveConsumableUseCase(), viewModelCImpl.saveChargeItemUseCase(), viewModelCImpl.saveOrderTemplateUseCase(), viewModelCImpl.saveBatchUseCase(), viewModelCImpl.deleteBatchUseCase(), viewModelCImpl.deleteConsumableUseCase(), viewModelCImpl.deleteChargeItemUseCase(), viewModelCImpl.deleteOrderTemplateUseCase(), viewModelCImpl.importCatalogUseCase(), viewModelCImpl.downloadImportTemplateUseCase(), viewModelCImpl.observeCurrentUserUseCase());

          case 3: // com.sollato.hdis.feature.schedule.bedzone.BedZoneManageViewModel
          return (T) new BedZoneManageViewModel(viewModelCImpl.listBedZonesUseCase(), viewModelCImpl.createBedZoneUseCase(), viewModelCImpl.updateBedZoneUseCase(), viewModelCImpl.deleteBedZoneUseCase());

          case 4: // com.sollato.hdis.feature.body.BodyViewModel
          // The two filter use cases have no-argument constructors and are built directly, with a
          // new instance per ViewModel.
          return (T) new BodyViewModel(viewModelCImpl.loadBodyCompositionsUseCase(), new FilterBodyCompositionsUseCase(), viewModelCImpl.createBodyCompositionUseCase(), viewModelCImpl.setDryWeightUseCase(), viewModelCImpl.loadPatientsUseCase(), new FilterPatientsUseCase(), viewModelCImpl.observeCurrentUserUseCase());

          case 5: // com.sollato.hdis.feature.settings.dict.DictMaintenanceViewModel
          return (T) new DictMaintenanceViewModel(viewModelCImpl.listDictTypesUseCase(), viewModelCImpl.listDictItemsUseCase(), viewModelCImpl.saveDictItemUseCase());

          case 6: // com.sollato.hdis.feature.handover.HandoverViewModel
          // Handover pulls in the patient list and a fresh patient filter besides its own load and
          // submit use cases.
          return (T) new HandoverViewModel(viewModelCImpl.loadHandoverUseCase(), viewModelCImpl.submitHandoverNoteUseCase(), viewModelCImpl.loadPatientsUseCase(), new FilterPatientsUseCase(), viewModelCImpl.observeCurrentUserUseCase());

          case 7: // com.sollato.hdis.feature.inventory.InventoryViewModel
          // The simplest case: one use case over the cached InventoryRepository.
          return (T) new InventoryViewModel(viewModelCImpl.loadInventoryUseCase());

          case 8: // com.sollato.hdis.core.ui.license.LicenseBannerViewModel
          return (T) new LicenseBannerViewModel(viewModelCImpl.getLicenseStatusUseCase());

          case 9: // com.sollato.hdis.ui.lock.LockViewModel
          // Lock state observation and unlock share the cached LockRepositoryImpl through their
          // two use cases.
          return (T) new LockViewModel(viewModelCImpl.observeLockStateUseCase(), viewModelCImpl.unlockScreenUseCase());

          case 10: // com.sollato.hdis.feature.login.LoginViewModel
          // All server-URL operations used at login go through one cached ServerConfigRepository;
          // the login and site use cases use AuthRepository.
          return (T) new LoginViewModel(viewModelCImpl.loginUseCase(), viewModelCImpl.getDeploymentSiteUseCase(), viewModelCImpl.getServerConfigUseCase(), viewModelCImpl.saveServerUrlUseCase(), viewModelCImpl.clearServerUrlUseCase(), viewModelCImpl.testServerUrlUseCase());

          case 11: // com.sollato.hdis.ui.MainViewModel
          // Receives the cached NotificationEventBus, the same instance NotificationsViewModel
          // gets in case 13, so events posted by one reach the other.
          return (T) new MainViewModel(viewModelCImpl.observeCurrentUserUseCase(), viewModelCImpl.refreshSessionUseCase(), viewModelCImpl.loadQueueUseCase(), viewModelCImpl.loadOrdersUseCase(), viewModelCImpl.getUnreadCountUseCase(), viewModelCImpl.refreshTreatmentFormOptionsUseCase(), singletonCImpl.notificationEventBusProvider.get());

          case 12: // com.sollato.hdis.feature.monitor.MonitorViewModel
          // Monitoring combines the monitor-and-queue load with vital recording and current-user
          // observation.
          return (T) new MonitorViewModel(viewModelCImpl.loadMonitorUseCase(), viewModelCImpl.recordVitalUseCase(), viewModelCImpl.observeCurrentUserUseCase());

          case 13: // com.sollato.hdis.feature.notifications.NotificationsViewModel
          // Shares the NotificationEventBus singleton with MainViewModel.
          return (T) new NotificationsViewModel(viewModelCImpl.loadNotificationsUseCase(), viewModelCImpl.markNotificationReadUseCase(), viewModelCImpl.markAllNotificationsReadUseCase(), singletonCImpl.notificationEventBusProvider.get());

          case 14: // com.sollato.hdis.feature.orderentry.OrderEntryViewModel
          // Order entry uses catalog lookups and batch retrieval from CatalogRepository and
          // submits through OrderEntryRepository.
          return (T) new OrderEntryViewModel(viewModelCImpl.loadOrderEntryCatalogUseCase(), viewModelCImpl.getBatchesUseCase(), viewModelCImpl.submitOrderUseCase());

          case 15: // com.sollato.hdis.feature.orders.OrdersViewModel
          // Nine dependencies, including the signing use cases that also feed TreatmentViewModel.
          return (T) new OrdersViewModel(viewModelCImpl.loadOrdersUseCase(), viewModelCImpl.loadLongTermOrdersUseCase(), viewModelCImpl.executeOrderUseCase(), viewModelCImpl.revokeOrderUseCase(), viewModelCImpl.cancelOrderUseCase(), viewModelCImpl.stopLongTermOrderUseCase(), viewModelCImpl.getDualSignRequiredUseCase(), viewModelCImpl.listSignersUseCase(), viewModelCImpl.observeCurrentUserUseCase());

          case 16: // com.sollato.hdis.feature.patient.PatientViewModel
          // Patient management uses the paged load, whereas other ViewModels use the plain patient
          // list.
          return (T) new PatientViewModel(viewModelCImpl.loadPatientsPageUseCase(), new FilterPatientsUseCase(), viewModelCImpl.createPatientUseCase(), viewModelCImpl.updatePatientUseCase(), viewModelCImpl.deletePatientUseCase(), viewModelCImpl.loadPatientOptionsUseCase());

          case 17: // com.sollato.hdis.feature.queue.QueueViewModel
          // Queue check-in and check-out act on the same QueueRepository instance that monitor and
          // workbench loads read.
          return (T) new QueueViewModel(viewModelCImpl.loadQueueUseCase(), viewModelCImpl.checkInUseCase(), viewModelCImpl.checkOutUseCase(), viewModelCImpl.observeCurrentUserUseCase());

          case 18: // com.sollato.hdis.feature.roles.roleperm.RolePermsViewModel
          // Role-permission editing reuses the managed-role list with the permission-admin use
          // cases.
          return (T) new RolePermsViewModel(viewModelCImpl.listManagedRolesUseCase(), viewModelCImpl.listPermissionsUseCase(), viewModelCImpl.getRolePermissionIdsUseCase(), viewModelCImpl.assignRolePermissionsUseCase());

          case 19: // com.sollato.hdis.feature.roles.RolesViewModel
          return (T) new RolesViewModel(viewModelCImpl.listManagedRolesUseCase(), viewModelCImpl.createRoleUseCase(), viewModelCImpl.updateRoleUseCase(), viewModelCImpl.deleteRoleUseCase());

          case 20: // com.sollato.hdis.feature.schedule.ScheduleViewModel
          // Thirteen dependencies spanning the schedule repository, the patient list, the machine
          // list and a fresh patient filter.
          return (T) new ScheduleViewModel(viewModelCImpl.getScheduleBoardUseCase(), viewModelCImpl.getScheduleListUseCase(), viewModelCImpl.getWeekScheduleUseCase(), viewModelCImpl.createScheduleUseCase(), viewModelCImpl.adjustScheduleUseCase(), viewModelCImpl.pauseScheduleUseCase(), viewModelCImpl.resumeScheduleUseCase(), viewModelCImpl.leaveScheduleUseCase(), viewModelCImpl.cancelScheduleExceptionUseCase(), viewModelCImpl.loadPatientsUseCase(), viewModelCImpl.listMachinesUseCase(), new FilterPatientsUseCase(), viewModelCImpl.observeCurrentUserUseCase());

          case 21: // com.sollato.hdis.ui.SessionViewModel
          // Built from two singletons directly, with no use cases. Example trace:
          // sessionStoreProvider.get() goes through DoubleCheck to singleton id 8, which calls
          // provideSessionDataStoreProvider.get(), id 1, creating or reusing the shared DataStore.
          // The SessionEventBus is the one SessionExpiredInterceptor posts to.
          return (T) new SessionViewModel(singletonCImpl.sessionEventBusProvider.get(), singletonCImpl.sessionStoreProvider.get());

          case 22: // com.sollato.hdis.feature.settings.SettingsViewModel
          // Twenty dependencies, the largest case: settings, signing, lock, security and
          // treatment-option use cases plus the current user, in constructor order.
          return (T) new SettingsViewModel(viewModelCImpl.observeSettingsUseCase(), viewModelCImpl.saveSettingsUseCase(), viewModelCImpl.loadPeripheralsUseCase(), viewModelCImpl.loadSystemInfoUseCase(), viewModelCImpl.getDualSignRequiredUseCase(), viewModelCImpl.setDualSignRequiredUseCase(), viewModelCImpl.setMyConfirmCodeUseCase(), viewModelCImpl.hasMyConfirmCodeUseCase(), viewModelCImpl.lockScreenUseCase(), viewModelCImpl.setLockPinUseCase(), viewModelCImpl.clearLockPinUseCase(), viewModelCImpl.getSecurityProfileUseCase(), viewModelCImpl.changePasswordUseCase(), viewModelCImpl.setTwoFactorUseCase(), viewModelCImpl.listAuditLogsUseCase(), viewModelCImpl.listSessionsUseCase(), viewModelCImpl.terminateOtherSessionsUseCase(), viewModelCImpl.refreshTreatmentFormOptionsUseCase(), viewModelCImpl.observeHasLockPinUseCase(), viewModelCImpl.observeCurrentUserUseCase());

          case 23: // com.sollato.hdis.feature.inventory.StockDocsViewModel
          // Stock documents mix InventoryRepository reads, catalog options from CatalogRepository
          // and writes through StockDocWriteRepository.
          return (T) new StockDocsViewModel(viewModelCImpl.loadStockDocsUseCase(), viewModelCImpl.loadStockCatalogUseCase(), viewModelCImpl.loadCatalogOptionsUseCase(), viewModelCImpl.submitStockDocUseCase(), viewModelCImpl.observeCurrentUserUseCase());

          case 24: // com.sollato.hdis.feature.inventory.StockReportViewModel
          // Reports use two use cases over the single cached InventoryReportRepository.
          return (T) new StockReportViewModel(viewModelCImpl.loadInOutReportUseCase(), viewModelCImpl.loadPatientConsumeUseCase());

          case 25: // com.sollato.hdis.feature.treatment.TreatmentViewModel
          // Fourteen dependencies, including the schedule-board use case and the treatment-options
          // cache use cases that observe and load the shared cache.
          return (T) new TreatmentViewModel(viewModelCImpl.loadTreatmentSheetUseCase(), viewModelCImpl.addTreatmentMonitoringUseCase(), viewModelCImpl.saveTreatmentPreEvalUseCase(), viewModelCImpl.saveTreatmentPrescriptionUseCase(), viewModelCImpl.saveTreatmentPostEvalUseCase(), viewModelCImpl.saveTreatmentDualCheckUseCase(), viewModelCImpl.saveTreatmentSummaryUseCase(), viewModelCImpl.getDualSignRequiredUseCase(), viewModelCImpl.listSignersUseCase(), viewModelCImpl.getScheduleBoardUseCase(), viewModelCImpl.listSheetPatientNosUseCase(), viewModelCImpl.observeTreatmentFormOptionsUseCase(), viewModelCImpl.ensureTreatmentFormOptionsLoadedUseCase(), viewModelCImpl.observeCurrentUserUseCase());

          case 26: // com.sollato.hdis.ui.usermenu.UserMenuViewModel
          // The user menu reads and updates the profile through AuthRepository and changes the
          // password through SecurityRepository.
          return (T) new UserMenuViewModel(viewModelCImpl.getMyProfileUseCase(), viewModelCImpl.updateMyPhoneUseCase(), viewModelCImpl.changePasswordUseCase(), viewModelCImpl.logoutUseCase());

          case 27: // com.sollato.hdis.feature.roles.userrole.UserRolesViewModel
          // Seven user-and-role use cases, all over one cached UserRoleRepository.
          return (T) new UserRolesViewModel(viewModelCImpl.listUsersUseCase(), viewModelCImpl.listAssignableRolesUseCase(), viewModelCImpl.getUserRoleIdsUseCase(), viewModelCImpl.assignUserRolesUseCase(), viewModelCImpl.createUserUseCase(), viewModelCImpl.updateUserUseCase(), viewModelCImpl.deleteUserUseCase());

          case 28: // com.sollato.hdis.feature.workbench.WorkbenchViewModel
          // One use case combining the workbench and queue repositories.
          return (T) new WorkbenchViewModel(viewModelCImpl.loadWorkbenchUseCase());

          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * The same class-name strings as in ActivityCImpl's key holder, listed in a different order;
     * both copies must agree character for character for the two maps to line up.
     */
    private static final class LazyClassKeyProvider {
      static String com_sollato_hdis_core_ui_license_LicenseBannerViewModel = "com.sollato.hdis.core.ui.license.LicenseBannerViewModel";

      static String com_sollato_hdis_feature_basicdata_BasicDataViewModel = "com.sollato.hdis.feature.basicdata.BasicDataViewModel";

      static String com_sollato_hdis_feature_body_BodyViewModel = "com.sollato.hdis.feature.body.BodyViewModel";

      static String com_sollato_hdis_feature_handover_HandoverViewModel = "com.sollato.hdis.feature.handover.HandoverViewModel";

      static String com_sollato_hdis_feature_inventory_InventoryViewModel = "com.sollato.hdis.feature.inventory.InventoryViewModel";

      static String com_sollato_hdis_feature_inventory_StockDocsViewModel = "com.sollato.hdis.feature.inventory.StockDocsViewModel";

      static String com_sollato_hdis_feature_inventory_StockReportViewModel = "com.sollato.hdis.feature.inventory.StockReportViewModel";

      static String com_sollato_hdis_feature_login_LoginViewModel = "com.sollato.hdis.feature.login.LoginViewModel";

      static String com_sollato_hdis_feature_monitor_MonitorViewModel = "com.sollato.hdis.feature.monitor.MonitorViewModel";

      static String com_sollato_hdis_feature_notifications_NotificationsViewModel = "com.sollato.hdis.feature.notifications.NotificationsViewModel";

      static String com_sollato_hdis_feature_orderentry_OrderEntryViewModel = "com.sollato.hdis.feature.orderentry.OrderEntryViewModel";

      static String com_sollato_hdis_feature_orders_OrdersViewModel = "com.sollato.hdis.feature.orders.OrdersViewModel";

      static String com_sollato_hdis_feature_patient_PatientViewModel = "com.sollato.hdis.feature.patient.PatientViewModel";

      static String com_sollato_hdis_feature_queue_QueueViewModel = "com.sollato.hdis.feature.queue.QueueViewModel";

      static String com_sollato_hdis_feature_roles_RolesViewModel = "com.sollato.hdis.feature.roles.RolesViewModel";

      static String com_sollato_hdis_feature_roles_roleperm_RolePermsViewModel = "com.sollato.hdis.feature.roles.roleperm.RolePermsViewModel";

      static String com_sollato_hdis_feature_roles_userrole_UserRolesViewModel = "com.sollato.hdis.feature.roles.userrole.UserRolesViewModel";

      static String com_sollato_hdis_feature_schedule_ScheduleViewModel = "com.sollato.hdis.feature.schedule.ScheduleViewModel";

      static String com_sollato_hdis_feature_schedule_bedzone_BedZoneManageViewModel = "com.sollato.hdis.feature.schedule.bedzone.BedZoneManageViewModel";

      static String com_sollato_hdis_feature_settings_SettingsViewModel = "com.sollato.hdis.feature.settings.SettingsViewModel";

      static String com_sollato_hdis_feature_settings_dict_DictMaintenanceViewModel = "com.sollato.hdis.feature.settings.dict.DictMaintenanceViewModel";

      static String com_sollato_hdis_feature_treatment_TreatmentViewModel = "com.sollato.hdis.feature.treatment.TreatmentViewModel";

      static String com_sollato_hdis_feature_workbench_WorkbenchViewModel = "com.sollato.hdis.feature.workbench.WorkbenchViewModel";

      static String com_sollato_hdis_ui_AppSettingsViewModel = "com.sollato.hdis.ui.AppSettingsViewModel";

      static String com_sollato_hdis_ui_MainViewModel = "com.sollato.hdis.ui.MainViewModel";

      static String com_sollato_hdis_ui_SessionViewModel = "com.sollato.hdis.ui.SessionViewModel";

      static String com_sollato_hdis_ui_lock_LockViewModel = "com.sollato.hdis.ui.lock.LockViewModel";

      static String com_sollato_hdis_ui_update_AppUpdateViewModel = "com.sollato.hdis.ui.update.AppUpdateViewModel";

      static String com_sollato_hdis_ui_usermenu_UserMenuViewModel = "com.sollato.hdis.ui.usermenu.UserMenuViewModel";

      LicenseBannerViewModel com_sollato_hdis_core_ui_license_LicenseBannerViewModel2;

      BasicDataViewModel com_sollato_hdis_feature_basicdata_BasicDataViewModel2;

      BodyViewModel com_sollato_hdis_feature_body_BodyViewModel2;

      HandoverViewModel com_sollato_hdis_feature_handover_HandoverViewModel2;

      InventoryViewModel com_sollato_hdis_feature_inventory_InventoryViewModel2;

      StockDocsViewModel com_sollato_hdis_feature_inventory_StockDocsViewModel2;

      StockReportViewModel com_sollato_hdis_feature_inventory_StockReportViewModel2;

      LoginViewModel com_sollato_hdis_feature_login_LoginViewModel2;

      MonitorViewModel com_sollato_hdis_feature_monitor_MonitorViewModel2;

      NotificationsViewModel com_sollato_hdis_feature_notifications_NotificationsViewModel2;

      OrderEntryViewModel com_sollato_hdis_feature_orderentry_OrderEntryViewModel2;

      OrdersViewModel com_sollato_hdis_feature_orders_OrdersViewModel2;

      PatientViewModel com_sollato_hdis_feature_patient_PatientViewModel2;

      QueueViewModel com_sollato_hdis_feature_queue_QueueViewModel2;

      RolesViewModel com_sollato_hdis_feature_roles_RolesViewModel2;

      RolePermsViewModel com_sollato_hdis_feature_roles_roleperm_RolePermsViewModel2;

      UserRolesViewModel com_sollato_hdis_feature_roles_userrole_UserRolesViewModel2;

      ScheduleViewModel com_sollato_hdis_feature_schedule_ScheduleViewModel2;

      BedZoneManageViewModel com_sollato_hdis_feature_schedule_bedzone_BedZoneManageViewModel2;

      SettingsViewModel com_sollato_hdis_feature_settings_SettingsViewModel2;

      DictMaintenanceViewModel com_sollato_hdis_feature_settings_dict_DictMaintenanceViewModel2;

      TreatmentViewModel com_sollato_hdis_feature_treatment_TreatmentViewModel2;

      WorkbenchViewModel com_sollato_hdis_feature_workbench_WorkbenchViewModel2;

      AppSettingsViewModel com_sollato_hdis_ui_AppSettingsViewModel2;

      MainViewModel com_sollato_hdis_ui_MainViewModel2;

      SessionViewModel com_sollato_hdis_ui_SessionViewModel2;

      LockViewModel com_sollato_hdis_ui_lock_LockViewModel2;

      AppUpdateViewModel com_sollato_hdis_ui_update_AppUpdateViewModel2;

      UserMenuViewModel com_sollato_hdis_ui_usermenu_UserMenuViewModel2;
    }
  }

  // Service component; it keeps only the singleton parent and adds no bindings of its own here.
  private static final class ServiceCImpl extends HdisApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  // Root component: owns every cached object, from the preferences DataStore and HTTP stack to the
  // API interfaces and repositories, and creates child builders for retained activity and service
  // scopes.
  private static final class SingletonCImpl extends HdisApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Fields named after a concrete type or a provide method hold DoubleCheck-wrapped providers,
     * so each yields one instance per graph; repository implementation fields hold bare switching
     * providers, and caching happens in the matching bind field.
     */
    private Provider<ApkDownloader> apkDownloaderProvider;

    /**
     * Bare provider: every get() on it would build a new AppUpdateRepositoryImpl; consumers use
     * bindAppUpdateRepositoryProvider, which caches the first one.
     */
    private Provider<AppUpdateRepositoryImpl> appUpdateRepositoryImplProvider;

    private Provider<AuthRepositoryImpl> authRepositoryImplProvider;

    /**
     * Interface-typed bindings; each is a DoubleCheck around the matching implementation provider,
     * so repository instances are created once per binding on first use.
     */
    private Provider<AppUpdateRepository> bindAppUpdateRepositoryProvider;

    private Provider<AuthRepository> bindAuthRepositoryProvider;

    private Provider<BedZoneRepository> bindBedZoneRepositoryProvider;

    private Provider<BodyCompositionRepository> bindBodyCompositionRepositoryProvider;

    private Provider<CatalogRepository> bindCatalogRepositoryProvider;

    private Provider<DictAdminRepository> bindDictAdminRepositoryProvider;

    private Provider<HandoverRepository> bindHandoverRepositoryProvider;

    private Provider<InventoryReportRepository> bindInventoryReportRepositoryProvider;

    private Provider<InventoryRepository> bindInventoryRepositoryProvider;

    private Provider<LicenseRepository> bindLicenseRepositoryProvider;

    private Provider<MasterDataRepository> bindMasterDataRepositoryProvider;

    private Provider<MonitorRepository> bindMonitorRepositoryProvider;

    private Provider<NotificationRepository> bindNotificationRepositoryProvider;

    private Provider<OrderEntryRepository> bindOrderEntryRepositoryProvider;

    private Provider<OrdersRepository> bindOrdersRepositoryProvider;

    private Provider<PatientRepository> bindPatientRepositoryProvider;

    private Provider<PermissionAdminRepository> bindPermissionAdminRepositoryProvider;

    private Provider<QueueRepository> bindQueueRepositoryProvider;

    private Provider<RoleAdminRepository> bindRoleAdminRepositoryProvider;

    private Provider<ScheduleRepository> bindScheduleRepositoryProvider;

    private Provider<SecurityRepository> bindSecurityRepositoryProvider;

    private Provider<ServerConfigRepository> bindServerConfigRepositoryProvider;

    private Provider<SettingsRepository> bindSettingsRepositoryProvider;

    private Provider<SigningRepository> bindSigningRepositoryProvider;

    private Provider<StockDocWriteRepository> bindStockDocWriteRepositoryProvider;

    private Provider<TreatmentRepository> bindTreatmentRepositoryProvider;

    private Provider<UserRoleRepository> bindUserRoleRepositoryProvider;

    private Provider<WorkbenchRepository> bindWorkbenchRepositoryProvider;

    private Provider<BodyCompositionRepositoryImpl> bodyCompositionRepositoryImplProvider;

    private Provider<CatalogRepositoryImpl> catalogRepositoryImplProvider;

    private Provider<DictAdminRepositoryImpl> dictAdminRepositoryImplProvider;

    private Provider<HandoverRepositoryImpl> handoverRepositoryImplProvider;

    private Provider<InventoryReportRepositoryImpl> inventoryReportRepositoryImplProvider;

    private Provider<InventoryRepositoryImpl> inventoryRepositoryImplProvider;

    private Provider<LicenseRepositoryImpl> licenseRepositoryImplProvider;

    /**
     * Unlike the other repositories, LockRepositoryImpl has no interface binding and is cached
     * directly; use cases read this field.
     */
    private Provider<LockRepositoryImpl> lockRepositoryImplProvider;

    private Provider<MasterDataRepositoryImpl> masterDataRepositoryImplProvider;

    private Provider<MonitorRepositoryImpl> monitorRepositoryImplProvider;

    private Provider<NotificationEventBus> notificationEventBusProvider;

    private Provider<NotificationRepositoryImpl> notificationRepositoryImplProvider;

    private Provider<OrderEntryRepositoryImpl> orderEntryRepositoryImplProvider;

    private Provider<OrdersRepositoryImpl> ordersRepositoryImplProvider;

    private Provider<PatientRepositoryImpl> patientRepositoryImplProvider;

    private Provider<PermissionAdminRepositoryImpl> permissionAdminRepositoryImplProvider;

    /**
     * Each API field caches one instance, all created from the single cached Retrofit.
     */
    private Provider<AppUpdateApi> provideAppUpdateApiProvider;

    private Provider<AuthApi> provideAuthApiProvider;

    /**
     * The base URL string comes from ServerUrlModule and is cached after the first read; it is
     * used both by Retrofit and by ServerConfigRepositoryImpl.
     */
    private Provider<String> provideBaseUrlProvider;

    private Provider<BodyApi> provideBodyApiProvider;

    private Provider<CatalogApi> provideCatalogApiProvider;

    private Provider<DictAdminApi> provideDictAdminApiProvider;

    private Provider<HandoverApi> provideHandoverApiProvider;

    private Provider<InventoryApi> provideInventoryApiProvider;

    private Provider<InventoryReportApi> provideInventoryReportApiProvider;

    private Provider<Json> provideJsonProvider;

    private Provider<LicenseApi> provideLicenseApiProvider;

    private Provider<MonitorApi> provideMonitorApiProvider;

    private Provider<NotificationApi> provideNotificationApiProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<OrderEntryApi> provideOrderEntryApiProvider;

    private Provider<OrdersApi> provideOrdersApiProvider;

    private Provider<PatientApi> providePatientApiProvider;

    private Provider<PermissionAdminApi> providePermissionAdminApiProvider;

    private Provider<QueueApi> provideQueueApiProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<RoleAdminApi> provideRoleAdminApiProvider;

    private Provider<ScheduleApi> provideScheduleApiProvider;

    private Provider<SecurityApi> provideSecurityApiProvider;

    /**
     * Boxed flag from ServerUrlModule, cached and unboxed when ServerConfigRepositoryImpl is
     * created.
     */
    private Provider<Boolean> provideServerConfigurableProvider;

    /**
     * One preferences DataStore shared by LockRepositoryImpl, SettingsLocalStore and SessionStore,
     * because all three read it through this DoubleCheck.
     */
    private Provider<DataStore<Preferences>> provideSessionDataStoreProvider;

    private Provider<SettingsApi> provideSettingsApiProvider;

    private Provider<SigningApi> provideSigningApiProvider;

    private Provider<StockDocWriteApi> provideStockDocWriteApiProvider;

    private Provider<TreatmentApi> provideTreatmentApiProvider;

    private Provider<UserRoleApi> provideUserRoleApiProvider;

    private Provider<WorkbenchApi> provideWorkbenchApiProvider;

    private Provider<QueueRepositoryImpl> queueRepositoryImplProvider;

    private Provider<RoleAdminRepositoryImpl> roleAdminRepositoryImplProvider;

    private Provider<ScheduleRepositoryImpl> scheduleRepositoryImplProvider;

    private Provider<SecurityRepositoryImpl> securityRepositoryImplProvider;

    private Provider<ServerConfigRepositoryImpl> serverConfigRepositoryImplProvider;

    /**
     * ServerUrlStore is built from the Context instead of the shared DataStore; its single
     * instance is handed to ServerUrlInterceptor and ServerConfigRepositoryImpl.
     */
    private Provider<ServerUrlStore> serverUrlStoreProvider;

    /**
     * One event bus per graph; the session-expired interceptor and SessionViewModel receive the
     * same instance.
     */
    private Provider<SessionEventBus> sessionEventBusProvider;

    private Provider<SessionStore> sessionStoreProvider;

    private Provider<SettingsLocalStore> settingsLocalStoreProvider;

    private Provider<SettingsRepositoryImpl> settingsRepositoryImplProvider;

    private Provider<SigningRepositoryImpl> signingRepositoryImplProvider;

    private Provider<StockDocWriteRepositoryImpl> stockDocWriteRepositoryImplProvider;

    private Provider<TreatmentOptionsCacheImpl> treatmentOptionsCacheImplProvider;

    private Provider<TreatmentRepositoryImpl> treatmentRepositoryImplProvider;

    private Provider<UserRoleRepositoryImpl> userRoleRepositoryImplProvider;

    private Provider<WorkbenchRepositoryImpl> workbenchRepositoryImplProvider;

    /**
     * All four initialize methods finish before the component is returned, so no provider's get()
     * can run against an unset field. Order across them matters only where a line wraps a field
     * assigned earlier, such as bindScheduleRepositoryProvider reading
     * scheduleRepositoryImplProvider.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
      initialize3(applicationContextModuleParam);
      initialize4(applicationContextModuleParam);

    }

    /**
     * Fields are assigned in dependency-discovery order rather than id order; that is fine because
     * switching providers read other fields only when get() runs, not when they are created.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Caching here is what gives the three DataStore users one shared instance rather than one
      // each.
      this.provideSessionDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1));
      this.lockRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 0));
      this.settingsLocalStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 3));
      this.serverUrlStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 7));
      this.sessionStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 8));
      this.sessionEventBusProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 9));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 6));
      this.provideJsonProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 10));
      this.provideBaseUrlProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 11));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 5));
      this.provideSettingsApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 4));
      // The bare implementation provider must be assigned before the next line, which wraps it;
      // wrapping a still-null field would hand null to DoubleCheck.provider.
      this.settingsRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 2);
      // The raw cast lets a Provider<SettingsRepositoryImpl> stand in for
      // Provider<SettingsRepository>.
      this.bindSettingsRepositoryProvider = DoubleCheck.provider((Provider) settingsRepositoryImplProvider);
      this.provideAppUpdateApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 13));
      this.appUpdateRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 12);
      this.bindAppUpdateRepositoryProvider = DoubleCheck.provider((Provider) appUpdateRepositoryImplProvider);
      // ApkDownloader is cached, so AppUpdateViewModel instances created later share one
      // downloader.
      this.apkDownloaderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 14));
      this.provideCatalogApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 16));
      this.catalogRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 15);
      this.bindCatalogRepositoryProvider = DoubleCheck.provider((Provider) catalogRepositoryImplProvider);
      // MasterDataRepositoryImpl also uses CatalogApi, so catalog reads and master-data writes go
      // through one cached API object.
      this.masterDataRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 17);
      this.bindMasterDataRepositoryProvider = DoubleCheck.provider((Provider) masterDataRepositoryImplProvider);
      this.provideAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 19));
      // AuthRepositoryImpl depends on the cached SessionStore as well as AuthApi; see case 18.
      this.authRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 18);
      this.bindAuthRepositoryProvider = DoubleCheck.provider((Provider) authRepositoryImplProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.provideScheduleApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 21));
      // Assigned once but wrapped twice, here for BedZoneRepository and in initialize4 for
      // ScheduleRepository, each DoubleCheck caching its own instance.
      this.scheduleRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 20);
      // Example: bindBedZoneRepositoryProvider.get() on first use runs id 20, building
      // ScheduleRepositoryImpl with provideScheduleApiProvider.get(); later bed-zone calls return
      // that cached object, while bindScheduleRepositoryProvider.get() runs id 20 again for a
      // second object.
      this.bindBedZoneRepositoryProvider = DoubleCheck.provider((Provider) scheduleRepositoryImplProvider);
      this.provideBodyApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 23));
      this.bodyCompositionRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 22);
      this.bindBodyCompositionRepositoryProvider = DoubleCheck.provider((Provider) bodyCompositionRepositoryImplProvider);
      this.providePatientApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 25));
      this.patientRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 24);
      this.bindPatientRepositoryProvider = DoubleCheck.provider((Provider) patientRepositoryImplProvider);
      this.provideDictAdminApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 27));
      this.dictAdminRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 26);
      this.bindDictAdminRepositoryProvider = DoubleCheck.provider((Provider) dictAdminRepositoryImplProvider);
      this.provideHandoverApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 29));
      this.handoverRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 28);
      this.bindHandoverRepositoryProvider = DoubleCheck.provider((Provider) handoverRepositoryImplProvider);
      this.provideInventoryApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 31));
      this.inventoryRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 30);
      this.bindInventoryRepositoryProvider = DoubleCheck.provider((Provider) inventoryRepositoryImplProvider);
      this.provideLicenseApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 33));
      this.licenseRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 32);
      this.bindLicenseRepositoryProvider = DoubleCheck.provider((Provider) licenseRepositoryImplProvider);
      // The configurable flag is cached like other singletons, so ServerUrlModule is asked for it
      // once per graph.
      this.provideServerConfigurableProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 35));
      this.serverConfigRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 34);
      this.bindServerConfigRepositoryProvider = DoubleCheck.provider((Provider) serverConfigRepositoryImplProvider);
      this.provideQueueApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 37));
    }

    @SuppressWarnings("unchecked")
    private void initialize3(final ApplicationContextModule applicationContextModuleParam) {
      // Queue repository binding; monitor, workbench and queue use cases all resolve to the
      // instance this DoubleCheck caches.
      this.queueRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 36);
      this.bindQueueRepositoryProvider = DoubleCheck.provider((Provider) queueRepositoryImplProvider);
      this.provideOrdersApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 39));
      this.ordersRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 38);
      this.bindOrdersRepositoryProvider = DoubleCheck.provider((Provider) ordersRepositoryImplProvider);
      this.provideNotificationApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 41));
      this.notificationRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 40);
      this.bindNotificationRepositoryProvider = DoubleCheck.provider((Provider) notificationRepositoryImplProvider);
      this.provideTreatmentApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 44));
      // The treatment repository binding is set before the options cache on the next line; the
      // cache's case 42 reads bindTreatmentRepositoryProvider when it first runs.
      this.treatmentRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 43);
      this.bindTreatmentRepositoryProvider = DoubleCheck.provider((Provider) treatmentRepositoryImplProvider);
      // Cached directly with no interface binding; the refresh, observe and ensure-loaded use
      // cases all wrap this one cache.
      this.treatmentOptionsCacheImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 42));
      // One NotificationEventBus per graph, passed to MainViewModel and NotificationsViewModel.
      this.notificationEventBusProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 45));
      this.provideMonitorApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 47));
      this.monitorRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 46);
      this.bindMonitorRepositoryProvider = DoubleCheck.provider((Provider) monitorRepositoryImplProvider);
      this.provideOrderEntryApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 49));
      this.orderEntryRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 48);
      this.bindOrderEntryRepositoryProvider = DoubleCheck.provider((Provider) orderEntryRepositoryImplProvider);
      this.provideSigningApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 51));
      this.signingRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 50);
      this.bindSigningRepositoryProvider = DoubleCheck.provider((Provider) signingRepositoryImplProvider);
      this.provideRoleAdminApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 53));
      this.roleAdminRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 52);
      this.bindRoleAdminRepositoryProvider = DoubleCheck.provider((Provider) roleAdminRepositoryImplProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize4(final ApplicationContextModule applicationContextModuleParam) {
      // Permission-admin API and repository, cached the same way as the others.
      this.providePermissionAdminApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 55));
      this.permissionAdminRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 54);
      this.bindPermissionAdminRepositoryProvider = DoubleCheck.provider((Provider) permissionAdminRepositoryImplProvider);
      // Depends on scheduleRepositoryImplProvider having been set in initialize2. This second
      // DoubleCheck means ScheduleRepository and BedZoneRepository resolve to two distinct
      // ScheduleRepositoryImpl objects.
      this.bindScheduleRepositoryProvider = DoubleCheck.provider((Provider) scheduleRepositoryImplProvider);
      this.provideSecurityApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 57));
      this.securityRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 56);
      this.bindSecurityRepositoryProvider = DoubleCheck.provider((Provider) securityRepositoryImplProvider);
      // Stock-document writes use their own API and repository, separate from InventoryRepository
      // reads.
      this.provideStockDocWriteApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 59));
      this.stockDocWriteRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 58);
      this.bindStockDocWriteRepositoryProvider = DoubleCheck.provider((Provider) stockDocWriteRepositoryImplProvider);
      this.provideInventoryReportApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 61));
      this.inventoryReportRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 60);
      this.bindInventoryReportRepositoryProvider = DoubleCheck.provider((Provider) inventoryReportRepositoryImplProvider);
      this.provideUserRoleApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 63));
      this.userRoleRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 62);
      this.bindUserRoleRepositoryProvider = DoubleCheck.provider((Provider) userRoleRepositoryImplProvider);
      // The last binding pair; after this line every field read by a switching provider is set.
      this.provideWorkbenchApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 65));
      this.workbenchRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 64);
      this.bindWorkbenchRepositoryProvider = DoubleCheck.provider((Provider) workbenchRepositoryImplProvider);
    }

    /**
     * HdisApplication receives no injected members in this graph, so the body is empty.
     */
    @Override
    public void injectHdisApplication(HdisApplication hdisApplication) {
    }

    /**
     * Empty set, so nothing is contributed to turn off Hilt's fragment context fix.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * New builder per call; the retained component it builds has this singleton as its parent.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Services get a builder whose only parent is this singleton component.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Creates a new interceptor per call, but it is called only from case 6, whose result is
     * cached, so one interceptor exists per graph; it holds the cached ServerUrlStore.
     */
    private ServerUrlInterceptor serverUrlInterceptor() {
      return new ServerUrlInterceptor(serverUrlStoreProvider.get());
    }

    /**
     * Holds the same cached SessionStore that AuthRepositoryImpl and SessionViewModel receive.
     */
    private AuthInterceptor authInterceptor() {
      return new AuthInterceptor(sessionStoreProvider.get());
    }

    /**
     * Holds the shared SessionEventBus, linking HTTP responses seen by the client to
     * SessionViewModel.
     */
    private SessionExpiredInterceptor sessionExpiredInterceptor() {
      return new SessionExpiredInterceptor(sessionEventBusProvider.get());
    }

    /**
     * One provider class serves all 66 singleton-scoped objects, ids 0 to 65, chosen at
     * construction.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case builds one object from others fetched through the cached fields, so the first
        // get() of any API pulls the whole HTTP stack into existence. An unknown id throws
        // AssertionError.
        switch (id) {
          case 0: // com.sollato.hdis.data.lock.LockRepositoryImpl
          // LockRepositoryImpl persists through the shared preferences DataStore.
          return (T) new LockRepositoryImpl(singletonCImpl.provideSessionDataStoreProvider.get());

          case 1: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>
          // The DataStore is made from the application Context via the data-store module;
          // DoubleCheck on field provideSessionDataStoreProvider makes this run at most once per
          // graph.
          return (T) DataStoreModule_ProvideSessionDataStoreFactory.provideSessionDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.sollato.hdis.data.settings.repository.SettingsRepositoryImpl
          // Combines local settings with the remote settings API; both arguments are cached
          // singletons.
          return (T) new SettingsRepositoryImpl(singletonCImpl.settingsLocalStoreProvider.get(), singletonCImpl.provideSettingsApiProvider.get());

          case 3: // com.sollato.hdis.data.settings.local.SettingsLocalStore
          // Local settings share the same DataStore as session and lock data.
          return (T) new SettingsLocalStore(singletonCImpl.provideSessionDataStoreProvider.get());

          case 4: // com.sollato.hdis.data.settings.remote.SettingsApi
          // The settings API is created from the shared Retrofit, as is every API below.
          return (T) SettingsDataModule_Companion_ProvideSettingsApiFactory.provideSettingsApi(singletonCImpl.provideRetrofitProvider.get());

          case 5: // retrofit2.Retrofit
          // Retrofit takes the client, the Json instance and the base URL. Example: the first
          // CatalogApi request runs id 16, which asks for Retrofit (id 5), which in turn creates
          // OkHttpClient (id 6), Json (id 10) and the base URL (id 11), each once.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideJsonProvider.get(), singletonCImpl.provideBaseUrlProvider.get());

          case 6: // okhttp3.OkHttpClient
          // The client receives three interceptors in this argument order: server URL, auth, then
          // session expiry; the order in which the network module installs them is set there.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.serverUrlInterceptor(), singletonCImpl.authInterceptor(), singletonCImpl.sessionExpiredInterceptor());

          case 7: // com.sollato.hdis.core.datastore.ServerUrlStore
          // Built from the Context directly, not from the shared DataStore.
          return (T) new ServerUrlStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.sollato.hdis.core.datastore.SessionStore
          // SessionStore is read by AuthInterceptor, AuthRepositoryImpl and SessionViewModel, all
          // receiving this one instance.
          return (T) new SessionStore(singletonCImpl.provideSessionDataStoreProvider.get());

          case 9: // com.sollato.hdis.core.common.session.SessionEventBus
          // A plain no-argument event bus; sharing comes entirely from the DoubleCheck on its
          // field.
          return (T) new SessionEventBus();

          case 10: // kotlinx.serialization.json.Json
          // One Json configuration per graph, used by Retrofit.
          return (T) NetworkModule_ProvideJsonFactory.provideJson();

          case 11: // java.lang.String
          // The base URL comes from ServerUrlModule's static factory; it is read once per graph
          // because its field is cached.
          return (T) ServerUrlModule_ProvideBaseUrlFactory.provideBaseUrl();

          case 12: // com.sollato.hdis.data.update.repository.AppUpdateRepositoryImpl
          // Needs the application Context besides the update API.
          return (T) new AppUpdateRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAppUpdateApiProvider.get());

          case 13: // com.sollato.hdis.data.update.remote.AppUpdateApi
          return (T) AppUpdateDataModule_Companion_ProvideAppUpdateApiFactory.provideAppUpdateApi(singletonCImpl.provideRetrofitProvider.get());

          case 14: // com.sollato.hdis.ui.update.ApkDownloader
          // ApkDownloader gets only the application Context.
          return (T) new ApkDownloader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // com.sollato.hdis.data.catalog.repository.CatalogRepositoryImpl
          // CatalogRepositoryImpl and MasterDataRepositoryImpl both receive the instance cached in
          // provideCatalogApiProvider.
          return (T) new CatalogRepositoryImpl(singletonCImpl.provideCatalogApiProvider.get());

          case 16: // com.sollato.hdis.data.catalog.remote.CatalogApi
          return (T) CatalogDataModule_Companion_ProvideCatalogApiFactory.provideCatalogApi(singletonCImpl.provideRetrofitProvider.get());

          case 17: // com.sollato.hdis.data.catalog.repository.MasterDataRepositoryImpl
          return (T) new MasterDataRepositoryImpl(singletonCImpl.provideCatalogApiProvider.get());

          case 18: // com.sollato.hdis.data.auth.repository.AuthRepositoryImpl
          // Auth depends on both the auth API and SessionStore, so a session written here is the
          // one AuthInterceptor later reads.
          return (T) new AuthRepositoryImpl(singletonCImpl.provideAuthApiProvider.get(), singletonCImpl.sessionStoreProvider.get());

          case 19: // com.sollato.hdis.data.auth.remote.AuthApi
          return (T) AuthDataModule_Companion_ProvideAuthApiFactory.provideAuthApi(singletonCImpl.provideRetrofitProvider.get());

          case 20: // com.sollato.hdis.data.schedule.repository.ScheduleRepositoryImpl
          // Runs once for each of the two DoubleCheck wrappers around
          // scheduleRepositoryImplProvider.
          return (T) new ScheduleRepositoryImpl(singletonCImpl.provideScheduleApiProvider.get());

          case 21: // com.sollato.hdis.data.schedule.remote.ScheduleApi
          return (T) ScheduleDataModule_Companion_ProvideScheduleApiFactory.provideScheduleApi(singletonCImpl.provideRetrofitProvider.get());

          case 22: // com.sollato.hdis.data.body.BodyCompositionRepositoryImpl
          return (T) new BodyCompositionRepositoryImpl(singletonCImpl.provideBodyApiProvider.get());

          case 23: // com.sollato.hdis.data.body.remote.BodyApi
          return (T) BodyDataModule_Companion_ProvideBodyApiFactory.provideBodyApi(singletonCImpl.provideRetrofitProvider.get());

          case 24: // com.sollato.hdis.data.patient.PatientRepositoryImpl
          return (T) new PatientRepositoryImpl(singletonCImpl.providePatientApiProvider.get());

          case 25: // com.sollato.hdis.data.patient.remote.PatientApi
          return (T) PatientDataModule_Companion_ProvidePatientApiFactory.providePatientApi(singletonCImpl.provideRetrofitProvider.get());

          case 26: // com.sollato.hdis.data.dict.repository.DictAdminRepositoryImpl
          return (T) new DictAdminRepositoryImpl(singletonCImpl.provideDictAdminApiProvider.get());

          case 27: // com.sollato.hdis.data.dict.remote.DictAdminApi
          return (T) DictAdminDataModule_Companion_ProvideDictAdminApiFactory.provideDictAdminApi(singletonCImpl.provideRetrofitProvider.get());

          case 28: // com.sollato.hdis.data.handover.repository.HandoverRepositoryImpl
          return (T) new HandoverRepositoryImpl(singletonCImpl.provideHandoverApiProvider.get());

          case 29: // com.sollato.hdis.data.handover.remote.HandoverApi
          return (T) HandoverDataModule_Companion_ProvideHandoverApiFactory.provideHandoverApi(singletonCImpl.provideRetrofitProvider.get());

          case 30: // com.sollato.hdis.data.inventory.repository.InventoryRepositoryImpl
          return (T) new InventoryRepositoryImpl(singletonCImpl.provideInventoryApiProvider.get());

          case 31: // com.sollato.hdis.data.inventory.remote.InventoryApi
          return (T) InventoryDataModule_Companion_ProvideInventoryApiFactory.provideInventoryApi(singletonCImpl.provideRetrofitProvider.get());

          case 32: // com.sollato.hdis.data.license.repository.LicenseRepositoryImpl
          return (T) new LicenseRepositoryImpl(singletonCImpl.provideLicenseApiProvider.get());

          case 33: // com.sollato.hdis.data.license.remote.LicenseApi
          return (T) LicenseDataModule_Companion_ProvideLicenseApiFactory.provideLicenseApi(singletonCImpl.provideRetrofitProvider.get());

          case 34: // com.sollato.hdis.data.serverconfig.repository.ServerConfigRepositoryImpl
          // Unboxes the cached Boolean; the base URL string is the same cached one Retrofit was
          // built with.
          return (T) new ServerConfigRepositoryImpl(singletonCImpl.serverUrlStoreProvider.get(), singletonCImpl.provideBaseUrlProvider.get(), singletonCImpl.provideServerConfigurableProvider.get().booleanValue());

          case 35: // java.lang.Boolean
          // Calls the Kotlin object instance of ServerUrlModule and boxes the result so it can be
          // cached as an object.
          return (T) Boolean.valueOf(ServerUrlModule.INSTANCE.provideServerConfigurable());

          case 36: // com.sollato.hdis.data.queue.repository.QueueRepositoryImpl
          return (T) new QueueRepositoryImpl(singletonCImpl.provideQueueApiProvider.get());

          case 37: // com.sollato.hdis.data.queue.remote.QueueApi
          return (T) QueueDataModule_Companion_ProvideQueueApiFactory.provideQueueApi(singletonCImpl.provideRetrofitProvider.get());

          case 38: // com.sollato.hdis.data.orders.repository.OrdersRepositoryImpl
          return (T) new OrdersRepositoryImpl(singletonCImpl.provideOrdersApiProvider.get());

          case 39: // com.sollato.hdis.data.orders.remote.OrdersApi
          return (T) OrdersDataModule_Companion_ProvideOrdersApiFactory.provideOrdersApi(singletonCImpl.provideRetrofitProvider.get());

          case 40: // com.sollato.hdis.data.notification.repository.NotificationRepositoryImpl
          return (T) new NotificationRepositoryImpl(singletonCImpl.provideNotificationApiProvider.get());

          case 41: // com.sollato.hdis.data.notification.remote.NotificationApi
          return (T) NotificationDataModule_Companion_ProvideNotificationApiFactory.provideNotificationApi(singletonCImpl.provideRetrofitProvider.get());

          case 42: // com.sollato.hdis.data.treatment.TreatmentOptionsCacheImpl
          // The cache is built over the interface binding, so it shares the repository with the
          // treatment use cases.
          return (T) new TreatmentOptionsCacheImpl(singletonCImpl.bindTreatmentRepositoryProvider.get());

          case 43: // com.sollato.hdis.data.treatment.TreatmentRepositoryImpl
          return (T) new TreatmentRepositoryImpl(singletonCImpl.provideTreatmentApiProvider.get());

          case 44: // com.sollato.hdis.data.treatment.remote.TreatmentApi
          return (T) TreatmentDataModule_Companion_ProvideTreatmentApiFactory.provideTreatmentApi(singletonCImpl.provideRetrofitProvider.get());

          case 45: // com.sollato.hdis.core.common.notification.NotificationEventBus
          // A plain no-argument bus; its single instance comes from the DoubleCheck on
          // notificationEventBusProvider.
          return (T) new NotificationEventBus();

          case 46: // com.sollato.hdis.data.monitor.repository.MonitorRepositoryImpl
          return (T) new MonitorRepositoryImpl(singletonCImpl.provideMonitorApiProvider.get());

          case 47: // com.sollato.hdis.data.monitor.remote.MonitorApi
          return (T) MonitorDataModule_Companion_ProvideMonitorApiFactory.provideMonitorApi(singletonCImpl.provideRetrofitProvider.get());

          case 48: // com.sollato.hdis.data.catalog.repository.OrderEntryRepositoryImpl
          return (T) new OrderEntryRepositoryImpl(singletonCImpl.provideOrderEntryApiProvider.get());

          case 49: // com.sollato.hdis.data.catalog.remote.OrderEntryApi
          // The order-entry API comes from the catalog data module, but it is a separate API
          // object from CatalogApi.
          return (T) CatalogDataModule_Companion_ProvideOrderEntryApiFactory.provideOrderEntryApi(singletonCImpl.provideRetrofitProvider.get());

          case 50: // com.sollato.hdis.data.signing.SigningRepositoryImpl
          return (T) new SigningRepositoryImpl(singletonCImpl.provideSigningApiProvider.get());

          case 51: // com.sollato.hdis.data.signing.remote.SigningApi
          return (T) SigningDataModule_Companion_ProvideSigningApiFactory.provideSigningApi(singletonCImpl.provideRetrofitProvider.get());

          case 52: // com.sollato.hdis.data.role.repository.RoleAdminRepositoryImpl
          return (T) new RoleAdminRepositoryImpl(singletonCImpl.provideRoleAdminApiProvider.get());

          case 53: // com.sollato.hdis.data.role.remote.RoleAdminApi
          return (T) RoleAdminDataModule_Companion_ProvideRoleAdminApiFactory.provideRoleAdminApi(singletonCImpl.provideRetrofitProvider.get());

          case 54: // com.sollato.hdis.data.permission.repository.PermissionAdminRepositoryImpl
          return (T) new PermissionAdminRepositoryImpl(singletonCImpl.providePermissionAdminApiProvider.get());

          case 55: // com.sollato.hdis.data.permission.remote.PermissionAdminApi
          return (T) PermissionAdminDataModule_Companion_ProvidePermissionAdminApiFactory.providePermissionAdminApi(singletonCImpl.provideRetrofitProvider.get());

          case 56: // com.sollato.hdis.data.security.SecurityRepositoryImpl
          return (T) new SecurityRepositoryImpl(singletonCImpl.provideSecurityApiProvider.get());

          case 57: // com.sollato.hdis.data.security.remote.SecurityApi
          return (T) SecurityDataModule_Companion_ProvideSecurityApiFactory.provideSecurityApi(singletonCImpl.provideRetrofitProvider.get());

          case 58: // com.sollato.hdis.data.inventory.repository.StockDocWriteRepositoryImpl
          return (T) new StockDocWriteRepositoryImpl(singletonCImpl.provideStockDocWriteApiProvider.get());

          case 59: // com.sollato.hdis.data.inventory.remote.StockDocWriteApi
          return (T) InventoryDataModule_Companion_ProvideStockDocWriteApiFactory.provideStockDocWriteApi(singletonCImpl.provideRetrofitProvider.get());

          case 60: // com.sollato.hdis.data.inventory.repository.InventoryReportRepositoryImpl
          return (T) new InventoryReportRepositoryImpl(singletonCImpl.provideInventoryReportApiProvider.get());

          case 61: // com.sollato.hdis.data.inventory.remote.InventoryReportApi
          return (T) InventoryDataModule_Companion_ProvideInventoryReportApiFactory.provideInventoryReportApi(singletonCImpl.provideRetrofitProvider.get());

          case 62: // com.sollato.hdis.data.userrole.repository.UserRoleRepositoryImpl
          return (T) new UserRoleRepositoryImpl(singletonCImpl.provideUserRoleApiProvider.get());

          case 63: // com.sollato.hdis.data.userrole.remote.UserRoleApi
          return (T) UserRoleDataModule_Companion_ProvideUserRoleApiFactory.provideUserRoleApi(singletonCImpl.provideRetrofitProvider.get());

          case 64: // com.sollato.hdis.data.workbench.repository.WorkbenchRepositoryImpl
          return (T) new WorkbenchRepositoryImpl(singletonCImpl.provideWorkbenchApiProvider.get());

          case 65: // com.sollato.hdis.data.workbench.remote.WorkbenchApi
          return (T) WorkbenchDataModule_Companion_ProvideWorkbenchApiFactory.provideWorkbenchApi(singletonCImpl.provideRetrofitProvider.get());

          // Reached only if a switching provider was built with an id outside 0 to 65.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Retained-activity component: it caches one ActivityRetainedLifecycle and hands out activity
  // builders sharing this component and the singleton parent.
  private static final class ActivityRetainedCImpl extends HdisApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so each retained component returns one lifecycle object for all
     * callers.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * The SavedStateHandleHolder is passed to initialize but not kept in a field of this
     * component.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Id 0 is the only id this component's switching provider handles.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each activity builder gets this retained component, so activities and their ViewModels
     * created through it share one retained lifecycle.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Returns the cached lifecycle; the first call creates it through the module factory.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Minimal switching provider for the retained scope; only id 0 is valid, any other id throws
     * AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          // Delegates to the Hilt lifecycle module's factory; the DoubleCheck around this provider
          // keeps the result for the life of this component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
