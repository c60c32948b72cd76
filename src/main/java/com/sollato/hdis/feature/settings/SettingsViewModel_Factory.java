/*
 * Builds SettingsViewModel objects for Dagger from twenty use-case providers. Their use cases
 * cover settings, peripherals, system info, dual signing, confirm codes, screen lock and PIN,
 * security profile, password, two-factor, audit logs, sessions, treatment form options and the
 * current user. The constructor stores the providers. Each get() asks every provider for one value
 * and passes all twenty, in a fixed order, to newInstance, which calls the ViewModel constructor.
 * create wraps the constructor as a static entry point, and newInstance lets callers that already
 * hold the use cases skip the providers.
 */
package com.sollato.hdis.feature.settings;

import com.sollato.hdis.domain.lock.ClearLockPinUseCase;
import com.sollato.hdis.domain.lock.LockScreenUseCase;
import com.sollato.hdis.domain.lock.ObserveHasLockPinUseCase;
import com.sollato.hdis.domain.lock.SetLockPinUseCase;
import com.sollato.hdis.domain.security.ChangePasswordUseCase;
import com.sollato.hdis.domain.security.GetSecurityProfileUseCase;
import com.sollato.hdis.domain.security.ListAuditLogsUseCase;
import com.sollato.hdis.domain.security.ListSessionsUseCase;
import com.sollato.hdis.domain.security.SetTwoFactorUseCase;
import com.sollato.hdis.domain.security.TerminateOtherSessionsUseCase;
import com.sollato.hdis.domain.settings.usecase.LoadPeripheralsUseCase;
import com.sollato.hdis.domain.settings.usecase.LoadSystemInfoUseCase;
import com.sollato.hdis.domain.settings.usecase.ObserveSettingsUseCase;
import com.sollato.hdis.domain.settings.usecase.SaveSettingsUseCase;
import com.sollato.hdis.domain.signing.GetDualSignRequiredUseCase;
import com.sollato.hdis.domain.signing.HasMyConfirmCodeUseCase;
import com.sollato.hdis.domain.signing.SetDualSignRequiredUseCase;
import com.sollato.hdis.domain.signing.SetMyConfirmCodeUseCase;
import com.sollato.hdis.domain.treatment.RefreshTreatmentFormOptionsUseCase;
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implementing Factory makes this usable wherever Dagger expects a Provider of SettingsViewModel.
 * It adds no scoping, so nothing here caches the ViewModel between calls.
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Each field holds a provider rather than a use case, so no use case is resolved when the
   * factory is built. Resolution waits until get() runs, once per provider per call.
   */
  private final Provider<ObserveSettingsUseCase> observeSettingsProvider;

  /**
   * The field order mirrors newInstance's parameter order, which makes a positional slip in get()
   * easy to spot. The compiler also rejects such a slip, because no two of the twenty parameters
   * share a type.
   */
  private final Provider<SaveSettingsUseCase> saveSettingsProvider;

  private final Provider<LoadPeripheralsUseCase> loadPeripheralsProvider;

  private final Provider<LoadSystemInfoUseCase> loadSystemInfoProvider;

  private final Provider<GetDualSignRequiredUseCase> getDualSignRequiredProvider;

  private final Provider<SetDualSignRequiredUseCase> setDualSignRequiredProvider;

  private final Provider<SetMyConfirmCodeUseCase> setMyConfirmCodeProvider;

  private final Provider<HasMyConfirmCodeUseCase> hasMyConfirmCodeProvider;

  /**
   * Lock wiring is split: lock screen, set PIN and clear PIN sit here, while
   * observeHasLockPinProvider comes nineteenth near the end, so both places must change together
   * when lock dependencies change.
   */
  private final Provider<LockScreenUseCase> lockScreenProvider;

  private final Provider<SetLockPinUseCase> setLockPinProvider;

  private final Provider<ClearLockPinUseCase> clearLockPinProvider;

  private final Provider<GetSecurityProfileUseCase> getSecurityProfileProvider;

  private final Provider<ChangePasswordUseCase> changePasswordProvider;

  private final Provider<SetTwoFactorUseCase> setTwoFactorProvider;

  private final Provider<ListAuditLogsUseCase> listAuditLogsProvider;

  private final Provider<ListSessionsUseCase> listSessionsProvider;

  private final Provider<TerminateOtherSessionsUseCase> terminateOtherSessionsProvider;

  private final Provider<RefreshTreatmentFormOptionsUseCase> refreshFormOptionsProvider;

  private final Provider<ObserveHasLockPinUseCase> observeHasLockPinProvider;

  private final Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider;

  /**
   * The constructor only copies references and checks none of them for null, so a missing provider
   * surfaces as a NullPointerException inside get(), not here.
   */
  public SettingsViewModel_Factory(Provider<ObserveSettingsUseCase> observeSettingsProvider,
      Provider<SaveSettingsUseCase> saveSettingsProvider,
      Provider<LoadPeripheralsUseCase> loadPeripheralsProvider,
      Provider<LoadSystemInfoUseCase> loadSystemInfoProvider,
      Provider<GetDualSignRequiredUseCase> getDualSignRequiredProvider,
      Provider<SetDualSignRequiredUseCase> setDualSignRequiredProvider,
      Provider<SetMyConfirmCodeUseCase> setMyConfirmCodeProvider,
      Provider<HasMyConfirmCodeUseCase> hasMyConfirmCodeProvider,
      Provider<LockScreenUseCase> lockScreenProvider,
      Provider<SetLockPinUseCase> setLockPinProvider,
      Provider<ClearLockPinUseCase> clearLockPinProvider,
      Provider<GetSecurityProfileUseCase> getSecurityProfileProvider,
      Provider<ChangePasswordUseCase> changePasswordProvider,
      Provider<SetTwoFactorUseCase> setTwoFactorProvider,
      Provider<ListAuditLogsUseCase> listAuditLogsProvider,
      Provider<ListSessionsUseCase> listSessionsProvider,
      Provider<TerminateOtherSessionsUseCase> terminateOtherSessionsProvider,
      Provider<RefreshTreatmentFormOptionsUseCase> refreshFormOptionsProvider,
      Provider<ObserveHasLockPinUseCase> observeHasLockPinProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    this.observeSettingsProvider = observeSettingsProvider;
    this.saveSettingsProvider = saveSettingsProvider;
    this.loadPeripheralsProvider = loadPeripheralsProvider;
    this.loadSystemInfoProvider = loadSystemInfoProvider;
    this.getDualSignRequiredProvider = getDualSignRequiredProvider;
    this.setDualSignRequiredProvider = setDualSignRequiredProvider;
    this.setMyConfirmCodeProvider = setMyConfirmCodeProvider;
    this.hasMyConfirmCodeProvider = hasMyConfirmCodeProvider;
    this.lockScreenProvider = lockScreenProvider;
    this.setLockPinProvider = setLockPinProvider;
    this.clearLockPinProvider = clearLockPinProvider;
    this.getSecurityProfileProvider = getSecurityProfileProvider;
    this.changePasswordProvider = changePasswordProvider;
    this.setTwoFactorProvider = setTwoFactorProvider;
    this.listAuditLogsProvider = listAuditLogsProvider;
    this.listSessionsProvider = listSessionsProvider;
    this.terminateOtherSessionsProvider = terminateOtherSessionsProvider;
    this.refreshFormOptionsProvider = refreshFormOptionsProvider;
    this.observeHasLockPinProvider = observeHasLockPinProvider;
    this.observeCurrentUserProvider = observeCurrentUserProvider;
  }

  /**
   * Each call returns a new SettingsViewModel, because newInstance always uses new. Two calls also
   * ask every provider twice, so whether the two ViewModels share use cases depends on what those
   * providers return.
   */
  @Override
  public SettingsViewModel get() {
    // Arguments are evaluated left to right, so observeSettingsProvider is asked first and
    // observeCurrentUserProvider last. If any provider throws, the providers after it are never
    // called and no ViewModel is created.
    return newInstance(observeSettingsProvider.get(), saveSettingsProvider.get(), loadPeripheralsProvider.get(), loadSystemInfoProvider.get(), getDualSignRequiredProvider.get(), setDualSignRequiredProvider.get(), setMyConfirmCodeProvider.get(), hasMyConfirmCodeProvider.get(), lockScreenProvider.get(), setLockPinProvider.get(), clearLockPinProvider.get(), getSecurityProfileProvider.get(), changePasswordProvider.get(), setTwoFactorProvider.get(), listAuditLogsProvider.get(), listSessionsProvider.get(), terminateOtherSessionsProvider.get(), refreshFormOptionsProvider.get(), observeHasLockPinProvider.get(), observeCurrentUserProvider.get());
  }

  /**
   * Static entry point that builds the factory. It takes the same twenty providers in the same
   * order and adds no checks, so it behaves exactly like the public constructor.
   */
  public static SettingsViewModel_Factory create(
      Provider<ObserveSettingsUseCase> observeSettingsProvider,
      Provider<SaveSettingsUseCase> saveSettingsProvider,
      Provider<LoadPeripheralsUseCase> loadPeripheralsProvider,
      Provider<LoadSystemInfoUseCase> loadSystemInfoProvider,
      Provider<GetDualSignRequiredUseCase> getDualSignRequiredProvider,
      Provider<SetDualSignRequiredUseCase> setDualSignRequiredProvider,
      Provider<SetMyConfirmCodeUseCase> setMyConfirmCodeProvider,
      Provider<HasMyConfirmCodeUseCase> hasMyConfirmCodeProvider,
      Provider<LockScreenUseCase> lockScreenProvider,
      Provider<SetLockPinUseCase> setLockPinProvider,
      Provider<ClearLockPinUseCase> clearLockPinProvider,
      Provider<GetSecurityProfileUseCase> getSecurityProfileProvider,
      Provider<ChangePasswordUseCase> changePasswordProvider,
      Provider<SetTwoFactorUseCase> setTwoFactorProvider,
      Provider<ListAuditLogsUseCase> listAuditLogsProvider,
      Provider<ListSessionsUseCase> listSessionsProvider,
      Provider<TerminateOtherSessionsUseCase> terminateOtherSessionsProvider,
      Provider<RefreshTreatmentFormOptionsUseCase> refreshFormOptionsProvider,
      Provider<ObserveHasLockPinUseCase> observeHasLockPinProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    return new SettingsViewModel_Factory(observeSettingsProvider, saveSettingsProvider, loadPeripheralsProvider, loadSystemInfoProvider, getDualSignRequiredProvider, setDualSignRequiredProvider, setMyConfirmCodeProvider, hasMyConfirmCodeProvider, lockScreenProvider, setLockPinProvider, clearLockPinProvider, getSecurityProfileProvider, changePasswordProvider, setTwoFactorProvider, listAuditLogsProvider, listSessionsProvider, terminateOtherSessionsProvider, refreshFormOptionsProvider, observeHasLockPinProvider, observeCurrentUserProvider);
  }

  /**
   * Constructs the ViewModel directly from ready use cases, bypassing the providers, and get()
   * routes through it so construction happens in one place. Adding a dependency means changing the
   * fields, the constructor, create, get() and this method together, keeping the same order in
   * each.
   */
  public static SettingsViewModel newInstance(ObserveSettingsUseCase observeSettings,
      SaveSettingsUseCase saveSettings, LoadPeripheralsUseCase loadPeripherals,
      LoadSystemInfoUseCase loadSystemInfo, GetDualSignRequiredUseCase getDualSignRequired,
      SetDualSignRequiredUseCase setDualSignRequired,
      SetMyConfirmCodeUseCase setMyConfirmCode, HasMyConfirmCodeUseCase hasMyConfirmCode,
      LockScreenUseCase lockScreen, SetLockPinUseCase setLockPin,
      ClearLockPinUseCase clearLockPin, GetSecurityProfileUseCase getSecurityProfile,
      ChangePasswordUseCase changePassword, SetTwoFactorUseCase setTwoFactor,
      ListAuditLogsUseCase listAuditLogs, ListSessionsUseCase listSessions,
      TerminateOtherSessionsUseCase terminateOtherSessions,
      RefreshTreatmentFormOptionsUseCase refreshFormOptions,
      ObserveHasLockPinUseCase observeHasLockPin,
      ObserveCurrentUserUseCase observeCurrentUser) {
    // Values are forwarded unchanged and by position, and any null is passed through as it is,
    // since nothing here checks the arguments.
    return new SettingsViewModel(observeSettings, saveSettings, loadPeripherals, loadSystemInfo, getDualSignRequired, setDualSignRequired, setMyConfirmCode, hasMyConfirmCode, lockScreen, setLockPin, clearLockPin, getSecurityProfile, changePassword, setTwoFactor, listAuditLogs, listSessions, terminateOtherSessions, refreshFormOptions, observeHasLockPin, observeCurrentUser);
  }
}
