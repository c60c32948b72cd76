/*
 * Declares the Dagger component tree for Hilt: SingletonC is the root, and each nested builder
 * module names one child subcomponent and binds that child's Builder to the Hilt builder type the
 * framework requests. The chain runs from SingletonC to ActivityRetainedC and ServiceC, from
 * ActivityRetainedC to ActivityC and ViewModelC, from ActivityC to FragmentC and ViewC, and from
 * FragmentC to ViewWithFragmentC. A child sees its ancestors' bindings but not its siblings', so
 * the component a module is installed on decides which classes can receive its bindings. The
 * application-wide data, network, database and settings modules sit on the root, and each view
 * model's key and binding modules are split between ActivityRetainedC and ViewModelC.
 */
package com.sollato.hdis;

import com.sollato.hdis.core.database.di.DatabaseModule;
import com.sollato.hdis.core.datastore.di.DataStoreModule;
import com.sollato.hdis.core.network.di.NetworkModule;
import com.sollato.hdis.core.ui.license.LicenseBannerViewModel_HiltModules;
import com.sollato.hdis.data.auth.di.AuthDataModule;
import com.sollato.hdis.data.body.di.BodyDataModule;
import com.sollato.hdis.data.catalog.di.CatalogDataModule;
import com.sollato.hdis.data.dict.di.DictAdminDataModule;
import com.sollato.hdis.data.handover.di.HandoverDataModule;
import com.sollato.hdis.data.inventory.di.InventoryDataModule;
import com.sollato.hdis.data.license.di.LicenseDataModule;
import com.sollato.hdis.data.lock.di.LockDataModule;
import com.sollato.hdis.data.monitor.di.MonitorDataModule;
import com.sollato.hdis.data.notification.di.NotificationDataModule;
import com.sollato.hdis.data.orders.di.OrdersDataModule;
import com.sollato.hdis.data.patient.di.PatientDataModule;
import com.sollato.hdis.data.permission.di.PermissionAdminDataModule;
import com.sollato.hdis.data.queue.di.QueueDataModule;
import com.sollato.hdis.data.role.di.RoleAdminDataModule;
import com.sollato.hdis.data.schedule.di.ScheduleDataModule;
import com.sollato.hdis.data.security.di.SecurityDataModule;
import com.sollato.hdis.data.serverconfig.di.ServerConfigDataModule;
import com.sollato.hdis.data.settings.di.SettingsDataModule;
import com.sollato.hdis.data.signing.di.SigningDataModule;
import com.sollato.hdis.data.treatment.di.TreatmentDataModule;
import com.sollato.hdis.data.update.di.AppUpdateDataModule;
import com.sollato.hdis.data.userrole.di.UserRoleDataModule;
import com.sollato.hdis.data.workbench.di.WorkbenchDataModule;
import com.sollato.hdis.di.DispatchersModule;
import com.sollato.hdis.di.ServerUrlModule;
import com.sollato.hdis.feature.basicdata.BasicDataViewModel_HiltModules;
import com.sollato.hdis.feature.body.BodyViewModel_HiltModules;
import com.sollato.hdis.feature.handover.HandoverViewModel_HiltModules;
import com.sollato.hdis.feature.inventory.InventoryViewModel_HiltModules;
import com.sollato.hdis.feature.inventory.StockDocsViewModel_HiltModules;
import com.sollato.hdis.feature.inventory.StockReportViewModel_HiltModules;
import com.sollato.hdis.feature.login.LoginViewModel_HiltModules;
import com.sollato.hdis.feature.monitor.MonitorViewModel_HiltModules;
import com.sollato.hdis.feature.notifications.NotificationsViewModel_HiltModules;
import com.sollato.hdis.feature.orderentry.OrderEntryViewModel_HiltModules;
import com.sollato.hdis.feature.orders.OrdersViewModel_HiltModules;
import com.sollato.hdis.feature.patient.PatientViewModel_HiltModules;
import com.sollato.hdis.feature.queue.QueueViewModel_HiltModules;
import com.sollato.hdis.feature.roles.RolesViewModel_HiltModules;
import com.sollato.hdis.feature.roles.roleperm.RolePermsViewModel_HiltModules;
import com.sollato.hdis.feature.roles.userrole.UserRolesViewModel_HiltModules;
import com.sollato.hdis.feature.schedule.ScheduleViewModel_HiltModules;
import com.sollato.hdis.feature.schedule.bedzone.BedZoneManageViewModel_HiltModules;
import com.sollato.hdis.feature.settings.SettingsViewModel_HiltModules;
import com.sollato.hdis.feature.settings.dict.DictMaintenanceViewModel_HiltModules;
import com.sollato.hdis.feature.treatment.TreatmentViewModel_HiltModules;
import com.sollato.hdis.feature.workbench.WorkbenchViewModel_HiltModules;
import com.sollato.hdis.ui.AppSettingsViewModel_HiltModules;
import com.sollato.hdis.ui.MainViewModel_HiltModules;
import com.sollato.hdis.ui.SessionViewModel_HiltModules;
import com.sollato.hdis.ui.lock.LockViewModel_HiltModules;
import com.sollato.hdis.ui.update.AppUpdateViewModel_HiltModules;
import com.sollato.hdis.ui.usermenu.UserMenuViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Serves only as a holder for nested types: Dagger reads their annotations, and the class itself
 * carries no state.
 */
public final class HdisApplication_HiltComponents {
  /**
   * Private so the holder can never be instantiated; only its nested types are used.
   */
  private HdisApplication_HiltComponents() {
  }

  /**
   * Leaf of the tree, reached through ViewWithFragmentCBuilderModule on FragmentC; it installs no
   * modules, so each binding it can supply comes from FragmentC or that component's ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC through FragmentCBuilderModule. Installing ViewWithFragmentCBuilderModule
   * makes ViewWithFragmentC its child, and the ViewWithFragmentComponentBuilderEntryPoint
   * supertype exposes that child's builder from this component.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    // Bound to FragmentComponentBuilder by FragmentCBuilderModule, which ActivityC installs.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC with no modules of its own, so views see only activity, retained and
   * singleton bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder by ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC through ViewModelCBuilderModule and a sibling of ActivityC, so view
   * models can use retained and singleton bindings but nothing installed on ActivityC. Each of the
   * 29 view models listed here with its BindsModule has its KeyModule in ActivityRetainedC, so
   * adding or removing a view model means editing both lists together. The view-model factory
   * module and the ViewModelFactoriesEntryPoint supertype let the Hilt factory obtain view models
   * from this component.
   */
  @Subcomponent(
      modules = {
          AppSettingsViewModel_HiltModules.BindsModule.class,
          AppUpdateViewModel_HiltModules.BindsModule.class,
          BasicDataViewModel_HiltModules.BindsModule.class,
          BedZoneManageViewModel_HiltModules.BindsModule.class,
          BodyViewModel_HiltModules.BindsModule.class,
          DictMaintenanceViewModel_HiltModules.BindsModule.class,
          HandoverViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          InventoryViewModel_HiltModules.BindsModule.class,
          LicenseBannerViewModel_HiltModules.BindsModule.class,
          LockViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MonitorViewModel_HiltModules.BindsModule.class,
          NotificationsViewModel_HiltModules.BindsModule.class,
          OrderEntryViewModel_HiltModules.BindsModule.class,
          OrdersViewModel_HiltModules.BindsModule.class,
          PatientViewModel_HiltModules.BindsModule.class,
          QueueViewModel_HiltModules.BindsModule.class,
          RolePermsViewModel_HiltModules.BindsModule.class,
          RolesViewModel_HiltModules.BindsModule.class,
          ScheduleViewModel_HiltModules.BindsModule.class,
          SessionViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          StockDocsViewModel_HiltModules.BindsModule.class,
          StockReportViewModel_HiltModules.BindsModule.class,
          TreatmentViewModel_HiltModules.BindsModule.class,
          UserMenuViewModel_HiltModules.BindsModule.class,
          UserRolesViewModel_HiltModules.BindsModule.class,
          WorkbenchViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule, the type through which the
    // Hilt view-model factory reaches it.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC through ActivityCBuilderModule. Because it implements
   * MainActivity_GeneratedInjector, injectMainActivity runs against this component, so each field
   * MainActivity asks for, such as the LockScreenUseCase, must be bound here, in ActivityRetainedC
   * or in SingletonC. FragmentCBuilderModule and ViewCBuilderModule make FragmentC and ViewC its
   * children, and the two builder entry points expose those builders.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Bound to ActivityComponentBuilder by ActivityCBuilderModule, which ActivityRetainedC
    // installs.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of SingletonC through ActivityRetainedCBuilderModule and parent of both ActivityC and
   * ViewModelC, so bindings placed here are visible to an activity and to its view models alike.
   * It holds the KeyModule of each view model whose BindsModule sits in ViewModelC. The
   * saved-state and lifecycle modules installed here make their bindings visible to ViewModelC
   * below.
   */
  @Subcomponent(
      modules = {
          AppSettingsViewModel_HiltModules.KeyModule.class,
          AppUpdateViewModel_HiltModules.KeyModule.class,
          BasicDataViewModel_HiltModules.KeyModule.class,
          BedZoneManageViewModel_HiltModules.KeyModule.class,
          BodyViewModel_HiltModules.KeyModule.class,
          DictMaintenanceViewModel_HiltModules.KeyModule.class,
          HandoverViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          InventoryViewModel_HiltModules.KeyModule.class,
          LicenseBannerViewModel_HiltModules.KeyModule.class,
          LockViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MonitorViewModel_HiltModules.KeyModule.class,
          NotificationsViewModel_HiltModules.KeyModule.class,
          OrderEntryViewModel_HiltModules.KeyModule.class,
          OrdersViewModel_HiltModules.KeyModule.class,
          PatientViewModel_HiltModules.KeyModule.class,
          QueueViewModel_HiltModules.KeyModule.class,
          RolePermsViewModel_HiltModules.KeyModule.class,
          RolesViewModel_HiltModules.KeyModule.class,
          ScheduleViewModel_HiltModules.KeyModule.class,
          SessionViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          StockDocsViewModel_HiltModules.KeyModule.class,
          StockReportViewModel_HiltModules.KeyModule.class,
          TreatmentViewModel_HiltModules.KeyModule.class,
          UserMenuViewModel_HiltModules.KeyModule.class,
          UserRolesViewModel_HiltModules.KeyModule.class,
          WorkbenchViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule, which the root
    // installs; the root's builder entry point exposes it.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC through ServiceCBuilderModule; with no modules of its own, services get
   * only singleton bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Bound to ServiceComponentBuilder by ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          AppUpdateDataModule.class,
          AuthDataModule.class,
          BodyDataModule.class,
          CatalogDataModule.class,
          DataStoreModule.class,
          DatabaseModule.class,
          DictAdminDataModule.class,
          DispatchersModule.class,
          HandoverDataModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          InventoryDataModule.class,
          LicenseDataModule.class,
          LockDataModule.class,
          MonitorDataModule.class,
          NetworkModule.class,
          NotificationDataModule.class,
          OrdersDataModule.class,
          PatientDataModule.class,
          PermissionAdminDataModule.class,
          QueueDataModule.class,
          RoleAdminDataModule.class,
          ScheduleDataModule.class,
          SecurityDataModule.class,
          ServerConfigDataModule.class,
          ServerUrlModule.class,
          SettingsDataModule.class,
          SigningDataModule.class,
          TreatmentDataModule.class,
          UserRoleDataModule.class,
          WorkbenchDataModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements HdisApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Installed on FragmentC, making ViewWithFragmentC its child.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Lets requests for ViewWithFragmentComponentBuilder receive ViewWithFragmentC.Builder;
     * without it only the concrete builder type would be bound.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, making FragmentC its child.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Lets requests for FragmentComponentBuilder receive FragmentC.Builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, making ViewC its child.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Lets requests for ViewComponentBuilder receive ViewC.Builder.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, so ViewModelC hangs from the retained component and not from
   * ActivityC.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Lets requests for ViewModelComponentBuilder receive ViewModelC.Builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, making ActivityC its child.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Lets requests for ActivityComponentBuilder receive ActivityC.Builder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed on SingletonC, making ActivityRetainedC a direct child of the root.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Lets requests for ActivityRetainedComponentBuilder receive ActivityRetainedC.Builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on SingletonC, making ServiceC a direct child of the root.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Lets requests for ServiceComponentBuilder receive ServiceC.Builder.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
