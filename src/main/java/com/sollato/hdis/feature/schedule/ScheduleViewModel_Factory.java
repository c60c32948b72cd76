/*
 * Builds ScheduleViewModel objects for Dagger from thirteen use cases. The constructor only stores
 * their providers. Each get() resolves every provider once and passes the results to newInstance,
 * which calls the view model constructor with the parameters in the same order. create() is the
 * static way to obtain the factory, and newInstance can be called directly with resolved use
 * cases. Beyond the providers no state is kept, so every get() returns a newly constructed view
 * model.
 */
package com.sollato.hdis.feature.schedule;

import com.sollato.hdis.domain.patient.FilterPatientsUseCase;
import com.sollato.hdis.domain.patient.LoadPatientsUseCase;
import com.sollato.hdis.domain.schedule.usecase.AdjustScheduleUseCase;
import com.sollato.hdis.domain.schedule.usecase.CancelScheduleExceptionUseCase;
import com.sollato.hdis.domain.schedule.usecase.CreateScheduleUseCase;
import com.sollato.hdis.domain.schedule.usecase.GetScheduleBoardUseCase;
import com.sollato.hdis.domain.schedule.usecase.GetScheduleListUseCase;
import com.sollato.hdis.domain.schedule.usecase.GetWeekScheduleUseCase;
import com.sollato.hdis.domain.schedule.usecase.LeaveScheduleUseCase;
import com.sollato.hdis.domain.schedule.usecase.ListMachinesUseCase;
import com.sollato.hdis.domain.schedule.usecase.PauseScheduleUseCase;
import com.sollato.hdis.domain.schedule.usecase.ResumeScheduleUseCase;
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleViewModel_Factory implements Factory<ScheduleViewModel> {
  /**
   * Holding providers rather than objects defers building every use case to get(), and each call
   * asks the providers afresh.
   */
  private final Provider<GetScheduleBoardUseCase> getScheduleBoardProvider;

  private final Provider<GetScheduleListUseCase> getScheduleListProvider;

  private final Provider<GetWeekScheduleUseCase> getWeekScheduleProvider;

  private final Provider<CreateScheduleUseCase> createScheduleProvider;

  private final Provider<AdjustScheduleUseCase> adjustScheduleProvider;

  private final Provider<PauseScheduleUseCase> pauseScheduleProvider;

  private final Provider<ResumeScheduleUseCase> resumeScheduleProvider;

  private final Provider<LeaveScheduleUseCase> leaveScheduleProvider;

  private final Provider<CancelScheduleExceptionUseCase> cancelScheduleExceptionProvider;

  private final Provider<LoadPatientsUseCase> loadPatientsProvider;

  private final Provider<ListMachinesUseCase> listMachinesProvider;

  private final Provider<FilterPatientsUseCase> filterPatientsProvider;

  private final Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider;

  /**
   * Only stores the thirteen providers and calls none of them, so building the factory creates no
   * use case.
   */
  public ScheduleViewModel_Factory(Provider<GetScheduleBoardUseCase> getScheduleBoardProvider,
      Provider<GetScheduleListUseCase> getScheduleListProvider,
      Provider<GetWeekScheduleUseCase> getWeekScheduleProvider,
      Provider<CreateScheduleUseCase> createScheduleProvider,
      Provider<AdjustScheduleUseCase> adjustScheduleProvider,
      Provider<PauseScheduleUseCase> pauseScheduleProvider,
      Provider<ResumeScheduleUseCase> resumeScheduleProvider,
      Provider<LeaveScheduleUseCase> leaveScheduleProvider,
      Provider<CancelScheduleExceptionUseCase> cancelScheduleExceptionProvider,
      Provider<LoadPatientsUseCase> loadPatientsProvider,
      Provider<ListMachinesUseCase> listMachinesProvider,
      Provider<FilterPatientsUseCase> filterPatientsProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    this.getScheduleBoardProvider = getScheduleBoardProvider;
    this.getScheduleListProvider = getScheduleListProvider;
    this.getWeekScheduleProvider = getWeekScheduleProvider;
    this.createScheduleProvider = createScheduleProvider;
    this.adjustScheduleProvider = adjustScheduleProvider;
    this.pauseScheduleProvider = pauseScheduleProvider;
    this.resumeScheduleProvider = resumeScheduleProvider;
    this.leaveScheduleProvider = leaveScheduleProvider;
    this.cancelScheduleExceptionProvider = cancelScheduleExceptionProvider;
    this.loadPatientsProvider = loadPatientsProvider;
    this.listMachinesProvider = listMachinesProvider;
    this.filterPatientsProvider = filterPatientsProvider;
    this.observeCurrentUserProvider = observeCurrentUserProvider;
  }

  @Override
  public ScheduleViewModel get() {
    // Java evaluates these arguments left to right, so a provider that throws stops the later ones
    // from being called and no view model is built. All thirteen parameter types are distinct, so
    // an argument placed in the wrong position fails to compile instead of silently passing the
    // wrong use case.
    return newInstance(getScheduleBoardProvider.get(), getScheduleListProvider.get(), getWeekScheduleProvider.get(), createScheduleProvider.get(), adjustScheduleProvider.get(), pauseScheduleProvider.get(), resumeScheduleProvider.get(), leaveScheduleProvider.get(), cancelScheduleExceptionProvider.get(), loadPatientsProvider.get(), listMachinesProvider.get(), filterPatientsProvider.get(), observeCurrentUserProvider.get());
  }

  /**
   * Static entry point that only calls the constructor, so the two ways of making a factory behave
   * the same and take the providers in the same order.
   */
  public static ScheduleViewModel_Factory create(
      Provider<GetScheduleBoardUseCase> getScheduleBoardProvider,
      Provider<GetScheduleListUseCase> getScheduleListProvider,
      Provider<GetWeekScheduleUseCase> getWeekScheduleProvider,
      Provider<CreateScheduleUseCase> createScheduleProvider,
      Provider<AdjustScheduleUseCase> adjustScheduleProvider,
      Provider<PauseScheduleUseCase> pauseScheduleProvider,
      Provider<ResumeScheduleUseCase> resumeScheduleProvider,
      Provider<LeaveScheduleUseCase> leaveScheduleProvider,
      Provider<CancelScheduleExceptionUseCase> cancelScheduleExceptionProvider,
      Provider<LoadPatientsUseCase> loadPatientsProvider,
      Provider<ListMachinesUseCase> listMachinesProvider,
      Provider<FilterPatientsUseCase> filterPatientsProvider,
      Provider<ObserveCurrentUserUseCase> observeCurrentUserProvider) {
    return new ScheduleViewModel_Factory(getScheduleBoardProvider, getScheduleListProvider, getWeekScheduleProvider, createScheduleProvider, adjustScheduleProvider, pauseScheduleProvider, resumeScheduleProvider, leaveScheduleProvider, cancelScheduleExceptionProvider, loadPatientsProvider, listMachinesProvider, filterPatientsProvider, observeCurrentUserProvider);
  }

  /**
   * Lets a caller that already holds resolved use cases build the view model without any
   * providers; get() also ends here. Adding or removing a view model dependency therefore needs
   * matching edits to this signature, to get(), to create(), to the constructor and to the fields.
   */
  public static ScheduleViewModel newInstance(GetScheduleBoardUseCase getScheduleBoard,
      GetScheduleListUseCase getScheduleList, GetWeekScheduleUseCase getWeekSchedule,
      CreateScheduleUseCase createSchedule, AdjustScheduleUseCase adjustSchedule,
      PauseScheduleUseCase pauseSchedule, ResumeScheduleUseCase resumeSchedule,
      LeaveScheduleUseCase leaveSchedule,
      CancelScheduleExceptionUseCase cancelScheduleException, LoadPatientsUseCase loadPatients,
      ListMachinesUseCase listMachines, FilterPatientsUseCase filterPatients,
      ObserveCurrentUserUseCase observeCurrentUser) {
    return new ScheduleViewModel(getScheduleBoard, getScheduleList, getWeekSchedule, createSchedule, adjustSchedule, pauseSchedule, resumeSchedule, leaveSchedule, cancelScheduleException, loadPatients, listMachines, filterPatients, observeCurrentUser);
  }
}
