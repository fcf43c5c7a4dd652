/*
 * Implements AbsActivity.ActivityComponent by filling the injectable members of activities, views,
 * dialogs, form fields, adapters and presenters. Values come from two places: the
 * App.AppComponent, whose provision methods supply app-wide helpers and are null-checked on every
 * use, and the AbsActivity.Module, whose factory calls supply the feedback utility and the layout
 * inflater. Each public inject overload passes its argument to a private inject method, which
 * calls the matching MembersInjector setters in a fixed order and returns the same instance.
 * Presenters, adapters and services are built on demand by private get methods that create a new
 * object through its Factory and then inject it, so none of them is cached or shared between
 * callers. A component is created only through builder(), with both the module and the app
 * component set before build().
 */
package com.ixvono.gesicamobile.ui.base;

import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.data.jobs.FetchTestSubscriber;
import com.ixvono.gesicamobile.data.jobs.FetchTestSubscriber_MembersInjector;
import com.ixvono.gesicamobile.data.model.form.AspField;
import com.ixvono.gesicamobile.data.model.form.FormFields;
import com.ixvono.gesicamobile.data.model.form.FormFields_MembersInjector;
import com.ixvono.gesicamobile.data.model.form.FtthField;
import com.ixvono.gesicamobile.data.model.form.ListField;
import com.ixvono.gesicamobile.data.model.form.ListField_MembersInjector;
import com.ixvono.gesicamobile.data.model.form.McField;
import com.ixvono.gesicamobile.data.model.form.VeField;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.chat.BottomChatDrawer;
import com.ixvono.gesicamobile.ui.chat.BottomChatDrawer_MembersInjector;
import com.ixvono.gesicamobile.ui.chat.infoalert.InfoAlertListPresenter;
import com.ixvono.gesicamobile.ui.chat.infoalert.InfoAlertListPresenter_Factory;
import com.ixvono.gesicamobile.ui.chat.infoalert.InfoAlertListPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.chat.infoalert.InfoAlertListView;
import com.ixvono.gesicamobile.ui.chat.infoalert.InfoAlertListView_MembersInjector;
import com.ixvono.gesicamobile.ui.chat.menuchat.MenuChatPresenter;
import com.ixvono.gesicamobile.ui.chat.menuchat.MenuChatPresenter_Factory;
import com.ixvono.gesicamobile.ui.chat.menuchat.MenuChatPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.chat.menuchat.MenuChatView;
import com.ixvono.gesicamobile.ui.chat.menuchat.MenuChatView_MembersInjector;
import com.ixvono.gesicamobile.ui.chat.message.MessageListPresenter;
import com.ixvono.gesicamobile.ui.chat.message.MessageListPresenter_Factory;
import com.ixvono.gesicamobile.ui.chat.message.MessageListPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.chat.message.MessageListView;
import com.ixvono.gesicamobile.ui.chat.message.MessageListView_MembersInjector;
import com.ixvono.gesicamobile.ui.common.LandscapeContainer;
import com.ixvono.gesicamobile.ui.common.LandscapeContainer_MembersInjector;
import com.ixvono.gesicamobile.ui.common.PortraitContainer;
import com.ixvono.gesicamobile.ui.common.PortraitContainer_MembersInjector;
import com.ixvono.gesicamobile.ui.common.dialog.NavigateDialog;
import com.ixvono.gesicamobile.ui.common.dialog.NavigateDialog_MembersInjector;
import com.ixvono.gesicamobile.ui.common.dialog.NewsDialog;
import com.ixvono.gesicamobile.ui.common.dialog.NewsDialog_MembersInjector;
import com.ixvono.gesicamobile.ui.common.dialog.UpgradeDialog;
import com.ixvono.gesicamobile.ui.common.view.AboutView;
import com.ixvono.gesicamobile.ui.common.view.AboutView_MembersInjector;
import com.ixvono.gesicamobile.ui.common.view.AspListView;
import com.ixvono.gesicamobile.ui.common.view.AspListView_MembersInjector;
import com.ixvono.gesicamobile.ui.common.view.EmployeAttributsView;
import com.ixvono.gesicamobile.ui.common.view.EmployeAttributsView_MembersInjector;
import com.ixvono.gesicamobile.ui.common.view.FloatingMenuButtons;
import com.ixvono.gesicamobile.ui.common.view.FloatingMenuButtons_MembersInjector;
import com.ixvono.gesicamobile.ui.common.view.FtthListView;
import com.ixvono.gesicamobile.ui.common.view.FtthListView_MembersInjector;
import com.ixvono.gesicamobile.ui.common.view.GotoAddressView;
import com.ixvono.gesicamobile.ui.common.view.GotoAddressView_MembersInjector;
import com.ixvono.gesicamobile.ui.common.view.McListView;
import com.ixvono.gesicamobile.ui.common.view.McListView_MembersInjector;
import com.ixvono.gesicamobile.ui.common.view.VeListView;
import com.ixvono.gesicamobile.ui.common.view.VeListView_MembersInjector;
import com.ixvono.gesicamobile.ui.config.ConfigPresenter;
import com.ixvono.gesicamobile.ui.config.ConfigPresenter_Factory;
import com.ixvono.gesicamobile.ui.config.ConfigPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.config.ConfigView;
import com.ixvono.gesicamobile.ui.config.ConfigView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.attachment.AttachmentAdapter;
import com.ixvono.gesicamobile.ui.otdetail.attachment.AttachmentAdapter_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.attachment.AttachmentItem;
import com.ixvono.gesicamobile.ui.otdetail.attachment.AttachmentItem_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.attachment.AttachmentListPresenter;
import com.ixvono.gesicamobile.ui.otdetail.attachment.AttachmentListPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.attachment.AttachmentListPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.attachment.AttachmentListView;
import com.ixvono.gesicamobile.ui.otdetail.attachment.AttachmentListView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingAspPresenter;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingAspPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingAspPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingAspView;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingAspView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingItem;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingItem_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingListPresenter;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingListPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingListPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingListView;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingListView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingMcPresenter;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingMcPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingMcPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingMcView;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingMcView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingVePresenter;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingVePresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingVePresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingVeView;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingVeView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.billing.DropdownBillingAdapterFactory;
import com.ixvono.gesicamobile.ui.otdetail.billing.DropdownBillingAdapterFactory_Factory;
import com.ixvono.gesicamobile.ui.otdetail.billing.DropdownBillingAdapterFactory_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocActivity;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocActivity_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocSavBaseView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocSavBloView;
import com.ixvono.gesicamobile.ui.otdetail.ftth.FtthActivity;
import com.ixvono.gesicamobile.ui.otdetail.ftth.FtthView;
import com.ixvono.gesicamobile.ui.otdetail.ftth.FtthView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.intervention.CreFormPresenter;
import com.ixvono.gesicamobile.ui.otdetail.intervention.CreFormPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.intervention.CrfFormPresenter;
import com.ixvono.gesicamobile.ui.otdetail.intervention.CrfFormPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.intervention.CriFormPresenter;
import com.ixvono.gesicamobile.ui.otdetail.intervention.CriFormPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.intervention.CricFormPresenter;
import com.ixvono.gesicamobile.ui.otdetail.intervention.CricFormPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.intervention.CvdFormPresenter;
import com.ixvono.gesicamobile.ui.otdetail.intervention.CvdFormPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.intervention.DiFiFormPresenter;
import com.ixvono.gesicamobile.ui.otdetail.intervention.DiFiFormPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.intervention.FormPresenterFactory;
import com.ixvono.gesicamobile.ui.otdetail.intervention.FormPresenterFactory_Factory;
import com.ixvono.gesicamobile.ui.otdetail.intervention.FormPresenterFactory_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.intervention.FormPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.intervention.FormView;
import com.ixvono.gesicamobile.ui.otdetail.intervention.FormView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.intervention.OTView;
import com.ixvono.gesicamobile.ui.otdetail.intervention.OTView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.intervention.OtPresenter;
import com.ixvono.gesicamobile.ui.otdetail.intervention.OtPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.intervention.OtPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.intervention.TCFormPresenter;
import com.ixvono.gesicamobile.ui.otdetail.intervention.TCFormPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.intervention.TabView;
import com.ixvono.gesicamobile.ui.otdetail.intervention.TabView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.intervention.WebTabView;
import com.ixvono.gesicamobile.ui.otdetail.intervention.WebTabView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationService;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationService_Factory;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationService_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.signature.SignPresenter;
import com.ixvono.gesicamobile.ui.otdetail.signature.SignPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.signature.SignPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.signature.SignView;
import com.ixvono.gesicamobile.ui.otdetail.signature.SignView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsPresenter;
import com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsPresenter_Factory;
import com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsView;
import com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsView_MembersInjector;
import com.ixvono.gesicamobile.ui.otselect.OTSelectView;
import com.ixvono.gesicamobile.ui.otselect.OTSelectView_MembersInjector;
import com.ixvono.gesicamobile.ui.planning.InterListPresenter;
import com.ixvono.gesicamobile.ui.planning.InterListPresenter_Factory;
import com.ixvono.gesicamobile.ui.planning.InterListPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.planning.InterListView;
import com.ixvono.gesicamobile.ui.planning.InterListView_MembersInjector;
import com.ixvono.gesicamobile.ui.planning.InterventionDateAdapter;
import com.ixvono.gesicamobile.ui.planning.InterventionDateAdapter_Factory;
import com.ixvono.gesicamobile.ui.planning.InterventionDateAdapter_MembersInjector;
import com.ixvono.gesicamobile.ui.planning.PlanningPresenter;
import com.ixvono.gesicamobile.ui.planning.PlanningPresenter_Factory;
import com.ixvono.gesicamobile.ui.planning.PlanningPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.planning.PlanningView;
import com.ixvono.gesicamobile.ui.planning.PlanningView_MembersInjector;
import com.ixvono.gesicamobile.ui.releasenote.NewsAdapter;
import com.ixvono.gesicamobile.ui.releasenote.NewsPresenter;
import com.ixvono.gesicamobile.ui.releasenote.NewsPresenter_Factory;
import com.ixvono.gesicamobile.ui.releasenote.NewsPresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.releasenote.NewsView;
import com.ixvono.gesicamobile.ui.releasenote.NewsView_MembersInjector;
import com.ixvono.gesicamobile.ui.releasenote.ReleaseNotePresenter;
import com.ixvono.gesicamobile.ui.releasenote.ReleaseNotePresenter_Factory;
import com.ixvono.gesicamobile.ui.releasenote.ReleaseNotePresenter_MembersInjector;
import com.ixvono.gesicamobile.ui.releasenote.ReleaseNoteView;
import com.ixvono.gesicamobile.ui.releasenote.ReleaseNoteView_MembersInjector;
import com.ixvono.gesicamobile.ui.releasenote.ReleaseNotesAdapter;
import com.ixvono.gesicamobile.util.NotificationHelper;
import com.ixvono.gesicamobile.util.NotificationHelper_Factory;
import com.ixvono.gesicamobile.util.NotificationHelper_MembersInjector;
import com.ixvono.gesicamobile.util.PermissionChecker;
import com.ixvono.gesicamobile.util.Reporter;
import com.ixvono.gesicamobile.util.Reporter_Factory;
import com.ixvono.gesicamobile.util.Reporter_MembersInjector;
import com.ixvono.gesicamobile.util.SpinnerHintAdapterFactory;
import com.ixvono.gesicamobile.util.XmlUtil;

import dagger.internal.Preconditions;

public final class DaggerAbsActivity_ActivityComponent implements AbsActivity.ActivityComponent {
  /**
   * Source of the activity-level bindings. It is passed to the AbsActivity_Module factory calls
   * that produce the feedback utility and the layout inflater, and those results are not
   * null-checked here. It is set once in the constructor from a Builder that has already rejected
   * null.
   */
  private final AbsActivity.Module module;

  /**
   * Source of every app-wide dependency. Each use calls the provision method again at that moment
   * and wraps the result in Preconditions.checkNotNull. Whether two injected objects share one
   * query helper, RxBus or networker therefore depends on what the app component returns, not on
   * this class.
   */
  private final App.AppComponent appComponent;

  /**
   * Creates a new MessageListPresenter and sets its seven members before returning it. Each
   * MessageListView injection therefore gets its own presenter, and that presenter gets its own
   * InterventionDateAdapter.
   */
  private MessageListPresenter getMessageListPresenter() {
    return injectMessageListPresenter(MessageListPresenter_Factory.newInstance());
  }

  /**
   * Returns a new adapter on every call, and its only member is the module's layout inflater.
   * MessageListPresenter, InfoAlertListPresenter and PlanningPresenter each call this while they
   * are built, so no two of them share an adapter.
   */
  private InterventionDateAdapter getInterventionDateAdapter() {
    return injectInterventionDateAdapter(InterventionDateAdapter_Factory.newInstance());
  }

  /**
   * Returns a new LocationService on every call, set with four app-level members. Every activity
   * injector, PlanningPresenter, NavigateDialog and GotoAddressView calls it. For example,
   * injecting MainActivity and then a PlanningView produces two distinct LocationService objects,
   * even though both read the same location manager provision.
   */
  private LocationService getLocationService() {
    return injectLocationService(LocationService_Factory.newInstance());
  }

  /**
   * Returns a new Reporter on every call, holding only prefs and a Context from the app component.
   * Activities, AttachmentListView and GotoAddressView each get a separate one.
   */
  private Reporter getReporter() {
    return injectReporter(Reporter_Factory.newInstance());
  }

  /**
   * Each MenuChatView injection gets its own MenuChatPresenter, fully set with its five members
   * before the view receives it.
   */
  private MenuChatPresenter getMenuChatPresenter() {
    return injectMenuChatPresenter(MenuChatPresenter_Factory.newInstance());
  }

  /**
   * Returns a new InfoAlertListPresenter on every call. It receives the same seven kinds of member
   * as MessageListPresenter, including a date adapter built only for it.
   */
  private InfoAlertListPresenter getInfoAlertListPresenter() {
    return injectInfoAlertListPresenter(InfoAlertListPresenter_Factory.newInstance());
  }

  /**
   * Only PlanningPresenter asks for this helper. It gets a new one each time, with the
   * notification manager, power manager, query helper, prefs and Context, all null-checked.
   */
  private NotificationHelper getNotificationHelper() {
    return injectNotificationHelper(NotificationHelper_Factory.newInstance());
  }

  /**
   * Each AttachmentListView gets a new presenter holding the RxBus and the attachment helper. The
   * view asks the app component for the attachment helper again on its own account.
   */
  private AttachmentListPresenter getAttachmentListPresenter() {
    return injectAttachmentListPresenter(AttachmentListPresenter_Factory.newInstance());
  }

  /**
   * Returns a new OtPresenter per OTView injection. It holds only the module inflater and the
   * RxBus.
   */
  private OtPresenter getOtPresenter() {
    return injectOtPresenter(OtPresenter_Factory.newInstance());
  }

  /**
   * Returns a NewsPresenter that owns a NewsAdapter constructed during its injection, so adapters
   * are never shared between news screens.
   */
  private NewsPresenter getNewsPresenter() {
    return injectNewsPresenter(NewsPresenter_Factory.newInstance());
  }

  /**
   * Each SignView injection gets its own SignPresenter, whose only member is the animation
   * utility.
   */
  private SignPresenter getSignPresenter() {
    return injectSignPresenter(SignPresenter_Factory.newInstance());
  }

  /**
   * The seven form-presenter getters (Cri, DiFi, Cvd, Cric, Cre, Crf and TC) are called only from
   * injectFormPresenterFactory. Each call creates and injects a new presenter.
   */
  private CriFormPresenter getCriFormPresenter() {
    return injectCriFormPresenter(CriFormPresenter_Factory.newInstance());
  }

  /**
   * Building this presenter also builds a new DropdownBillingAdapterFactory, so the VE, MC and ASP
   * billing presenters never share an adapter factory.
   */
  private BillingVePresenter getBillingVePresenter() {
    return injectBillingVePresenter(BillingVePresenter_Factory.newInstance());
  }

  private DiFiFormPresenter getDiFiFormPresenter() {
    return injectDiFiFormPresenter(DiFiFormPresenter_Factory.newInstance());
  }

  /**
   * Called once per InterListView injection. The presenter and its four members are built before
   * the view sees them.
   */
  private InterListPresenter getInterListPresenter() {
    return injectInterListPresenter(InterListPresenter_Factory.newInstance());
  }

  private CvdFormPresenter getCvdFormPresenter() {
    return injectCvdFormPresenter(CvdFormPresenter_Factory.newInstance());
  }

  /**
   * Returns a new SynapsPresenter with six members. SynapsView also asks for the attachment helper
   * and networker itself, through separate provision calls.
   */
  private SynapsPresenter getSynapsPresenter() {
    return injectSynapsPresenter(SynapsPresenter_Factory.newInstance());
  }

  private CricFormPresenter getCricFormPresenter() {
    return injectCricFormPresenter(CricFormPresenter_Factory.newInstance());
  }

  private CreFormPresenter getCreFormPresenter() {
    return injectCreFormPresenter(CreFormPresenter_Factory.newInstance());
  }

  private CrfFormPresenter getCrfFormPresenter() {
    return injectCrfFormPresenter(CrfFormPresenter_Factory.newInstance());
  }

  /**
   * Building the factory builds all seven form presenters at once, whichever one the FormView
   * later uses. Worked count: one FormView injection creates 1 factory plus 7 presenters, makes 7
   * × 5 = 35 app component provision calls and constructs 7 XmlUtil objects.
   */
  private FormPresenterFactory getFormPresenterFactory() {
    return injectFormPresenterFactory(FormPresenterFactory_Factory.newInstance());
  }

  /**
   * Each ReleaseNoteView gets a new presenter that owns its own ReleaseNotesAdapter.
   */
  private ReleaseNotePresenter getReleaseNotePresenter() {
    return injectReleaseNotePresenter(ReleaseNotePresenter_Factory.newInstance());
  }

  /**
   * PlanningPresenter has the widest member set here, fourteen in all. Three of them,
   * NotificationHelper, InterventionDateAdapter and LocationService, are themselves built and
   * injected anew while this presenter is built.
   */
  private PlanningPresenter getPlanningPresenter() {
    return injectPlanningPresenter(PlanningPresenter_Factory.newInstance());
  }

  private BillingAspPresenter getBillingAspPresenter() {
    return injectBillingAspPresenter(BillingAspPresenter_Factory.newInstance());
  }

  /**
   * ConfigPresenter is built with ten members, among them a PermissionChecker constructed on the
   * spot rather than provided.
   */
  private ConfigPresenter getConfigPresenter() {
    return injectConfigPresenter(ConfigPresenter_Factory.newInstance());
  }

  /**
   * BillingListPresenter needs only the query helper. Each BillingListView injection creates a new
   * one.
   */
  private BillingListPresenter getBillingListPresenter() {
    return injectBillingListPresenter(BillingListPresenter_Factory.newInstance());
  }

  private TCFormPresenter getTCFormPresenter() {
    return injectTCFormPresenter(TCFormPresenter_Factory.newInstance());
  }

  /**
   * Like the ASP and VE billing presenters, each new MC presenter also triggers a new
   * DropdownBillingAdapterFactory.
   */
  private BillingMcPresenter getBillingMcPresenter() {
    return injectBillingMcPresenter(BillingMcPresenter_Factory.newInstance());
  }

  /**
   * Returns a new factory for each billing presenter that asks. Its only member is the query
   * helper.
   */
  private DropdownBillingAdapterFactory getDropdownBillingAdapterFactory() {
    return injectDropdownBillingAdapterFactory(DropdownBillingAdapterFactory_Factory.newInstance());
  }

  /**
   * DocSavBloView is filled through DocSavBaseView's injector, so it receives the two members
   * handled there: the RxBus and the attachment helper. If a provision returns null, checkNotNull
   * throws a NullPointerException with the given message. A failure on the second call leaves the
   * RxBus already set, so injection is not all-or-nothing.
   */
  private DocSavBloView injectDocSavBloView(DocSavBloView instance) {
    DocSavBaseView_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    DocSavBaseView_MembersInjector.injectAttachmentHelper(instance, Preconditions.checkNotNull(appComponent.provideAttachmentHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * FtthActivity gets exactly the twelve AbsActivity members and nothing of its own. The order
   * matters on failure: if provideNetworker returned null, the first eight members would already
   * be set and the last three (reporter, location manager, jobs) unset when the
   * NullPointerException escapes.
   */
  private FtthActivity injectFtthActivity(FtthActivity instance) {
    // The feedback utility comes straight from the module factory and is the only activity member
    // not wrapped in checkNotNull here.
    AbsActivity_MembersInjector.injectFeedbackUtil(instance, AbsActivity_Module_ProvideFeedbackUtilFactory.provideFeedbackUtil(module));
    AbsActivity_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectInfoPda(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectAnimationUtil(instance, Preconditions.checkNotNull(appComponent.provideAnimationUtil(), "Cannot return null from a non-@Nullable component method"));
    // A new PermissionChecker is constructed for every activity injection rather than taken from
    // the app component.
    AbsActivity_MembersInjector.injectPermissionChecker(instance, new PermissionChecker());
    // getLocationService builds a separate LocationService and pulls four values from the app
    // component before this setter runs. A null there aborts before the networker is set.
    AbsActivity_MembersInjector.injectLocationService(instance, getLocationService());
    AbsActivity_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectReporter(instance, getReporter());
    AbsActivity_MembersInjector.injectLocationManager(instance, Preconditions.checkNotNull(appComponent.provideLocationManager(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Runs the same twelve AbsActivity setters as injectAbsActivity, then two DocActivity setters.
   */
  private DocActivity injectDocActivity(DocActivity instance) {
    AbsActivity_MembersInjector.injectFeedbackUtil(instance, AbsActivity_Module_ProvideFeedbackUtilFactory.provideFeedbackUtil(module));
    AbsActivity_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectInfoPda(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectAnimationUtil(instance, Preconditions.checkNotNull(appComponent.provideAnimationUtil(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectPermissionChecker(instance, new PermissionChecker());
    AbsActivity_MembersInjector.injectLocationService(instance, getLocationService());
    AbsActivity_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectReporter(instance, getReporter());
    AbsActivity_MembersInjector.injectLocationManager(instance, Preconditions.checkNotNull(appComponent.provideLocationManager(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    // Runs after every base member, so the AbsActivity fields are already filled when
    // DocActivity's own fields are set.
    DocActivity_MembersInjector.injectAttachmentHelper(instance, Preconditions.checkNotNull(appComponent.provideAttachmentHelper(), "Cannot return null from a non-@Nullable component method"));
    // Calls getReporter again rather than reusing the one passed above. The base-class reporter
    // field and this one therefore point to two separate Reporter objects, each built from its own
    // prefs and Context provisions.
    DocActivity_MembersInjector.injectReporter(instance, getReporter());
    return instance;
  }

  /**
   * Floating menu buttons need only the animation utility, which is null-checked like every other
   * app component value.
   */
  private FloatingMenuButtons injectFloatingMenuButtons(FloatingMenuButtons instance) {
    FloatingMenuButtons_MembersInjector.injectAnimationUtil(instance, Preconditions.checkNotNull(appComponent.provideAnimationUtil(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The Context here comes from provideContext on the app component, not from the activity module,
   * and each of the five values is null-checked in turn.
   */
  private NotificationHelper injectNotificationHelper(NotificationHelper instance) {
    NotificationHelper_MembersInjector.injectNotificationManager(instance, Preconditions.checkNotNull(appComponent.provideNotificationManager(), "Cannot return null from a non-@Nullable component method"));
    NotificationHelper_MembersInjector.injectPowerManager(instance, Preconditions.checkNotNull(appComponent.providePowerManager(), "Cannot return null from a non-@Nullable component method"));
    NotificationHelper_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    NotificationHelper_MembersInjector.injectPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    NotificationHelper_MembersInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.provideContext(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Base injector used by inject(AbsActivity). MainActivity, FtthActivity and DocActivity do not
   * call it; each repeats the same twelve setters in the same order, so the four sequences are
   * kept identical by hand.
   */
  private AbsActivity injectAbsActivity(AbsActivity instance) {
    AbsActivity_MembersInjector.injectFeedbackUtil(instance, AbsActivity_Module_ProvideFeedbackUtilFactory.provideFeedbackUtil(module));
    AbsActivity_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectInfoPda(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectAnimationUtil(instance, Preconditions.checkNotNull(appComponent.provideAnimationUtil(), "Cannot return null from a non-@Nullable component method"));
    // Like the other three activity injectors, this one constructs its own PermissionChecker.
    AbsActivity_MembersInjector.injectPermissionChecker(instance, new PermissionChecker());
    AbsActivity_MembersInjector.injectLocationService(instance, getLocationService());
    AbsActivity_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectReporter(instance, getReporter());
    AbsActivity_MembersInjector.injectLocationManager(instance, Preconditions.checkNotNull(appComponent.provideLocationManager(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The dialog's only member is a LocationService built just for it, so it does not share location
   * state objects with the hosting activity.
   */
  private NavigateDialog injectNavigateDialog(NavigateDialog instance) {
    NavigateDialog_MembersInjector.injectLocationService(instance, getLocationService());
    return instance;
  }

  /**
   * ListField gets only the animation utility. McField, VeField, FtthField and AspField are filled
   * through this same ListField injector, so they get the same single member.
   */
  private ListField injectListField(ListField instance) {
    ListField_MembersInjector.injectAnimationUtil(instance, Preconditions.checkNotNull(appComponent.provideAnimationUtil(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Each attachment item is given the attachment helper from the app component, checked for null.
   */
  private AttachmentItem injectAttachmentItem(AttachmentItem instance) {
    AttachmentItem_MembersInjector.injectAttachmentHelper(instance, Preconditions.checkNotNull(appComponent.provideAttachmentHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private InterventionDateAdapter injectInterventionDateAdapter(
      InterventionDateAdapter instance) {
    // The inflater comes from the module factory with no null check, unlike the app component
    // values used elsewhere.
    InterventionDateAdapter_MembersInjector.injectInflater(instance, AbsActivity_Module_ProvideLayoutInflaterFactory.provideLayoutInflater(module));
    return instance;
  }

  /**
   * Each VE list view gets only the query helper.
   */
  private VeListView injectVeListView(VeListView instance) {
    VeListView_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same twelve setters as injectAbsActivity, so each MainActivity injection also builds its own
   * LocationService and Reporter.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    AbsActivity_MembersInjector.injectFeedbackUtil(instance, AbsActivity_Module_ProvideFeedbackUtilFactory.provideFeedbackUtil(module));
    AbsActivity_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectInfoPda(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectAnimationUtil(instance, Preconditions.checkNotNull(appComponent.provideAnimationUtil(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectPermissionChecker(instance, new PermissionChecker());
    AbsActivity_MembersInjector.injectLocationService(instance, getLocationService());
    AbsActivity_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectReporter(instance, getReporter());
    AbsActivity_MembersInjector.injectLocationManager(instance, Preconditions.checkNotNull(appComponent.provideLocationManager(), "Cannot return null from a non-@Nullable component method"));
    AbsActivity_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Each new factory receives only the query helper before any billing presenter uses it.
   */
  private DropdownBillingAdapterFactory injectDropdownBillingAdapterFactory(
      DropdownBillingAdapterFactory instance) {
    DropdownBillingAdapterFactory_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Members are set in this order: inflater, query helper, date adapter, networker, FcmHelper,
   * jobs, RxBus. The date adapter gets its inflater from a second provideLayoutInflater call,
   * separate from the one made for the presenter.
   */
  private MessageListPresenter injectMessageListPresenter(MessageListPresenter instance) {
    MessageListPresenter_MembersInjector.injectInflater(instance, AbsActivity_Module_ProvideLayoutInflaterFactory.provideLayoutInflater(module));
    MessageListPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    // getInterventionDateAdapter creates an adapter for this presenter alone.
    MessageListPresenter_MembersInjector.injectInterventionDateAdapter(instance, getInterventionDateAdapter());
    MessageListPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    MessageListPresenter_MembersInjector.injectFcmHelper(instance, Preconditions.checkNotNull(appComponent.provideFcmHelper(), "Cannot return null from a non-@Nullable component method"));
    MessageListPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    MessageListPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The four members come from four separate provision calls. A null from any of them throws
   * before the service reaches its caller, so callers never receive a half-built LocationService.
   */
  private LocationService injectLocationService(LocationService instance) {
    LocationService_MembersInjector.injectLocationManager(instance, Preconditions.checkNotNull(appComponent.provideLocationManager(), "Cannot return null from a non-@Nullable component method"));
    LocationService_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    LocationService_MembersInjector.injectInfoPda(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    LocationService_MembersInjector.injectPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The presenter is set first; it is a new AttachmentListPresenter built by
   * getAttachmentListPresenter. The view then receives six more members. The view and its
   * presenter each get the attachment helper from their own provideAttachmentHelper call.
   */
  private AttachmentListView injectAttachmentListView(AttachmentListView instance) {
    AttachmentListView_MembersInjector.injectPresenter(instance, getAttachmentListPresenter());
    AttachmentListView_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    AttachmentListView_MembersInjector.injectAttachmentHelper(instance, Preconditions.checkNotNull(appComponent.provideAttachmentHelper(), "Cannot return null from a non-@Nullable component method"));
    AttachmentListView_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    AttachmentListView_MembersInjector.injectInflater(instance, AbsActivity_Module_ProvideLayoutInflaterFactory.provideLayoutInflater(module));
    AttachmentListView_MembersInjector.injectPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    // Another new Reporter, distinct from the one held by the surrounding activity.
    AttachmentListView_MembersInjector.injectReporter(instance, getReporter());
    return instance;
  }

  /**
   * AboutView reads four app-level values: InfoPDA, query helper, prefs and networker, each
   * null-checked.
   */
  private AboutView injectAboutView(AboutView instance) {
    AboutView_MembersInjector.injectInfoPDA(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    AboutView_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    AboutView_MembersInjector.injectPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    AboutView_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The presenter gets the RxBus before the attachment helper. A null attachment helper leaves
   * only the bus set when the exception escapes.
   */
  private AttachmentListPresenter injectAttachmentListPresenter(AttachmentListPresenter instance) {
    AttachmentListPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    AttachmentListPresenter_MembersInjector.injectAttachmentHelper(instance, Preconditions.checkNotNull(appComponent.provideAttachmentHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * McField goes through the ListField injector and so ends up with only the animation utility.
   */
  private McField injectMcField(McField instance) {
    ListField_MembersInjector.injectAnimationUtil(instance, Preconditions.checkNotNull(appComponent.provideAnimationUtil(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Inflater first, then the RxBus. The inflater is taken from the module on every build.
   */
  private OtPresenter injectOtPresenter(OtPresenter instance) {
    OtPresenter_MembersInjector.injectInflater(instance, AbsActivity_Module_ProvideLayoutInflaterFactory.provideLayoutInflater(module));
    OtPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private NewsPresenter injectNewsPresenter(NewsPresenter instance) {
    NewsPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    // The adapter is constructed directly, not provided, so each NewsPresenter owns a new
    // NewsAdapter.
    NewsPresenter_MembersInjector.injectAdapter(instance, new NewsAdapter());
    return instance;
  }

  private SignPresenter injectSignPresenter(SignPresenter instance) {
    // Only the animation utility is set; the signature presenter takes nothing else from this
    // component.
    SignPresenter_MembersInjector.injectAnimationUtil(instance, Preconditions.checkNotNull(appComponent.provideAnimationUtil(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private BillingListView injectBillingListView(BillingListView instance) {
    // The presenter is built and injected before the view's inflater is set. A failure while
    // building it leaves the view with neither member.
    BillingListView_MembersInjector.injectPresenter(instance, getBillingListPresenter());
    BillingListView_MembersInjector.injectInflater(instance, AbsActivity_Module_ProvideLayoutInflaterFactory.provideLayoutInflater(module));
    return instance;
  }

  private SignView injectSignView(SignView instance) {
    // Each SignView injection replaces any earlier presenter with a new one.
    SignView_MembersInjector.injectPresenter(instance, getSignPresenter());
    return instance;
  }

  private PlanningView injectPlanningView(PlanningView instance) {
    // Injecting the same PlanningView twice would build a second PlanningPresenter with all of its
    // fourteen members and replace the first.
    PlanningView_MembersInjector.injectPresenter(instance, getPlanningPresenter());
    return instance;
  }

  private BillingListPresenter injectBillingListPresenter(BillingListPresenter instance) {
    // The query helper is the presenter's only member.
    BillingListPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private FetchTestSubscriber injectFetchTestSubscriber(FetchTestSubscriber instance) {
    // FetchTestSubscriber receives just the query helper, checked for null.
    FetchTestSubscriber_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private FtthListView injectFtthListView(FtthListView instance) {
    // FTTH list views need only the query helper.
    FtthListView_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * CvdFormPresenter and the other six form presenters all go through FormPresenter's injector
   * with the same six members in the same order. Each of the seven methods carries its own copy of
   * that sequence.
   */
  private CvdFormPresenter injectCvdFormPresenter(CvdFormPresenter instance) {
    FormPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectInfoPDA(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    // Each form presenter gets a new XmlUtil that is not shared with the other six.
    FormPresenter_MembersInjector.injectXmlUtil(instance, new XmlUtil());
    return instance;
  }

  /**
   * A new InterListPresenter per view, with its query helper, inflater, event bus and networker.
   */
  private InterListView injectInterListView(InterListView instance) {
    // Injecting a view again replaces any presenter set by an earlier injection with a new one.
    InterListView_MembersInjector.injectPresenter(instance, getInterListPresenter());
    return instance;
  }

  private InterListPresenter injectInterListPresenter(InterListPresenter instance) {
    InterListPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    InterListPresenter_MembersInjector.injectInflater(instance, AbsActivity_Module_ProvideLayoutInflaterFactory.provideLayoutInflater(module));
    InterListPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    InterListPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MenuChatPresenter injectMenuChatPresenter(MenuChatPresenter instance) {
    // Five members in this order: SharedPreferences, inflater, query helper, jobs, RxBus.
    MenuChatPresenter_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MenuChatPresenter_MembersInjector.injectInflater(instance, AbsActivity_Module_ProvideLayoutInflaterFactory.provideLayoutInflater(module));
    MenuChatPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    MenuChatPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    MenuChatPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private BillingItem injectBillingItem(BillingItem instance) {
    // Billing items receive the style utility from the app component, checked for null.
    BillingItem_MembersInjector.injectStyleUtil(instance, Preconditions.checkNotNull(appComponent.provideStyleUtil(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private OTSelectView injectOTSelectView(OTSelectView instance) {
    // The query helper is set before the module inflater.
    OTSelectView_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    OTSelectView_MembersInjector.injectInflater(instance, AbsActivity_Module_ProvideLayoutInflaterFactory.provideLayoutInflater(module));
    return instance;
  }

  private VeField injectVeField(VeField instance) {
    // VeField, like McField, gets only the ListField animation utility.
    ListField_MembersInjector.injectAnimationUtil(instance, Preconditions.checkNotNull(appComponent.provideAnimationUtil(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ConfigPresenter injectConfigPresenter(ConfigPresenter instance) {
    // Members are set in order from jobs through the install utility. A null from any provision
    // stops the sequence there, leaving the later members unset.
    ConfigPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    ConfigPresenter_MembersInjector.injectAnimationUtil(instance, Preconditions.checkNotNull(appComponent.provideAnimationUtil(), "Cannot return null from a non-@Nullable component method"));
    ConfigPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    ConfigPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    ConfigPresenter_MembersInjector.injectInfoPda(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    ConfigPresenter_MembersInjector.injectPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    ConfigPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    // Like the activities, the config presenter gets its own PermissionChecker instance.
    ConfigPresenter_MembersInjector.injectPermissionChecker(instance, new PermissionChecker());
    ConfigPresenter_MembersInjector.injectGitlabClient(instance, Preconditions.checkNotNull(appComponent.provideGitlabClient(), "Cannot return null from a non-@Nullable component method"));
    ConfigPresenter_MembersInjector.injectInstallApkUtil(instance, Preconditions.checkNotNull(appComponent.provideInstallApkUtil(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private BillingAspPresenter injectBillingAspPresenter(BillingAspPresenter instance) {
    // Four members, and the adapter factory is built second. A null query helper fails before that
    // factory is created.
    BillingAspPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    BillingAspPresenter_MembersInjector.injectDropdownBillingAdapterFactory(instance, getDropdownBillingAdapterFactory());
    BillingAspPresenter_MembersInjector.injectInputMethodManager(instance, Preconditions.checkNotNull(appComponent.provideInputMethodManager(), "Cannot return null from a non-@Nullable component method"));
    BillingAspPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private FormView injectFormView(FormView instance) {
    // The view receives a factory whose seven presenters are already fully built and injected.
    FormView_MembersInjector.injectPresenterFactory(instance, getFormPresenterFactory());
    return instance;
  }

  private FormPresenterFactory injectFormPresenterFactory(FormPresenterFactory instance) {
    // The presenters are set in this order: TC, DiFi, Cri, Crf, Cre, Cvd, Cric. Each is fully
    // built before its setter runs, so a null provision while building, for example, the Cri
    // presenter leaves the TC and DiFi slots filled and the rest empty.
    FormPresenterFactory_MembersInjector.injectTCPresenter(instance, getTCFormPresenter());
    FormPresenterFactory_MembersInjector.injectDiFiFormPresenter(instance, getDiFiFormPresenter());
    FormPresenterFactory_MembersInjector.injectCriFormPresenter(instance, getCriFormPresenter());
    FormPresenterFactory_MembersInjector.injectCrfFormPresenter(instance, getCrfFormPresenter());
    FormPresenterFactory_MembersInjector.injectCreFormPresenter(instance, getCreFormPresenter());
    FormPresenterFactory_MembersInjector.injectCvdFormPresenter(instance, getCvdFormPresenter());
    FormPresenterFactory_MembersInjector.injectCricFormPresenter(instance, getCricFormPresenter());
    return instance;
  }

  private CreFormPresenter injectCreFormPresenter(CreFormPresenter instance) {
    // Same six-step FormPresenter sequence as the Cvd presenter, including a new XmlUtil.
    FormPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectInfoPDA(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectXmlUtil(instance, new XmlUtil());
    return instance;
  }

  private BillingVePresenter injectBillingVePresenter(BillingVePresenter instance) {
    // The VE billing presenter gets one more member than the ASP and MC ones: a
    // SpinnerHintAdapterFactory.
    BillingVePresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    BillingVePresenter_MembersInjector.injectDropdownBillingAdapterFactory(instance, getDropdownBillingAdapterFactory());
    // The spinner adapter factory is constructed directly, so each VE billing presenter owns one.
    BillingVePresenter_MembersInjector.injectSpinnerAdapterFactory(instance, new SpinnerHintAdapterFactory());
    BillingVePresenter_MembersInjector.injectInputMethodManager(instance, Preconditions.checkNotNull(appComponent.provideInputMethodManager(), "Cannot return null from a non-@Nullable component method"));
    BillingVePresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private CrfFormPresenter injectCrfFormPresenter(CrfFormPresenter instance) {
    // Same FormPresenter member sequence as the other six form presenters.
    FormPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectInfoPDA(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectXmlUtil(instance, new XmlUtil());
    return instance;
  }

  private CriFormPresenter injectCriFormPresenter(CriFormPresenter instance) {
    // Same FormPresenter member sequence as the other six form presenters.
    FormPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectInfoPDA(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectXmlUtil(instance, new XmlUtil());
    return instance;
  }

  private FormFields injectFormFields(FormFields instance) {
    // Form fields get the query helper, attachment helper and RxBus, in that order.
    FormFields_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    FormFields_MembersInjector.injectAttachmentHelper(instance, Preconditions.checkNotNull(appComponent.provideAttachmentHelper(), "Cannot return null from a non-@Nullable component method"));
    FormFields_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private InfoAlertListView injectInfoAlertListView(InfoAlertListView instance) {
    // The setter is named injectMListPresenter. It receives a presenter built only for this view,
    // together with its own date adapter.
    InfoAlertListView_MembersInjector.injectMListPresenter(instance, getInfoAlertListPresenter());
    return instance;
  }

  private AttachmentAdapter injectAttachmentAdapter(AttachmentAdapter instance) {
    // Each attachment adapter gets the attachment helper, checked for null.
    AttachmentAdapter_MembersInjector.injectAttachmentHelper(instance, Preconditions.checkNotNull(appComponent.provideAttachmentHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private TabView injectTabView(TabView instance) {
    // TabView gets three app-level members and no presenter from this component.
    TabView_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    TabView_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    TabView_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private FtthField injectFtthField(FtthField instance) {
    // FtthField, like the other list-based fields, receives only the animation utility.
    ListField_MembersInjector.injectAnimationUtil(instance, Preconditions.checkNotNull(appComponent.provideAnimationUtil(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }


  private ConfigView injectConfigView(ConfigView instance) {
    // A new ConfigPresenter with ten members is built for each ConfigView injection.
    ConfigView_MembersInjector.injectPresenter(instance, getConfigPresenter());
    return instance;
  }

  private EmployeAttributsView injectEmployeAttributsView(EmployeAttributsView instance) {
    // The networker is set before the RxBus. No presenter is involved.
    EmployeAttributsView_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    EmployeAttributsView_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private McListView injectMcListView(McListView instance) {
    // MC list views need only the query helper.
    McListView_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ReleaseNotePresenter injectReleaseNotePresenter(ReleaseNotePresenter instance) {
    ReleaseNotePresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    // ReleaseNotesAdapter is constructed directly; NewsDialog also gets its own instance, separate
    // from this one.
    ReleaseNotePresenter_MembersInjector.injectAdapter(instance, new ReleaseNotesAdapter());
    return instance;
  }

  private PlanningPresenter injectPlanningPresenter(PlanningPresenter instance) {
    PlanningPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    // The helper is built and injected first, with its five members, before the inflater is set.
    PlanningPresenter_MembersInjector.injectNotificationHelper(instance, getNotificationHelper());
    PlanningPresenter_MembersInjector.injectInflater(instance, AbsActivity_Module_ProvideLayoutInflaterFactory.provideLayoutInflater(module));
    PlanningPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    // A separate date adapter, not shared with the chat presenters.
    PlanningPresenter_MembersInjector.injectInterventionDateAdapter(instance, getInterventionDateAdapter());
    PlanningPresenter_MembersInjector.injectPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    PlanningPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    PlanningPresenter_MembersInjector.injectFcmHelper(instance, Preconditions.checkNotNull(appComponent.provideFcmHelper(), "Cannot return null from a non-@Nullable component method"));
    PlanningPresenter_MembersInjector.injectInfoPda(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    PlanningPresenter_MembersInjector.injectAttachmentHelper(instance, Preconditions.checkNotNull(appComponent.provideAttachmentHelper(), "Cannot return null from a non-@Nullable component method"));
    // This LocationService is distinct from the one held by the hosting activity.
    PlanningPresenter_MembersInjector.injectLocationService(instance, getLocationService());
    PlanningPresenter_MembersInjector.injectGitlabClient(instance, Preconditions.checkNotNull(appComponent.provideGitlabClient(), "Cannot return null from a non-@Nullable component method"));
    PlanningPresenter_MembersInjector.injectInstallApkUtil(instance, Preconditions.checkNotNull(appComponent.provideInstallApkUtil(), "Cannot return null from a non-@Nullable component method"));
    PlanningPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private LandscapeContainer injectLandscapeContainer(LandscapeContainer instance) {
    // The landscape container needs the query helper and SharedPreferences. The portrait container
    // receives the same pair.
    LandscapeContainer_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    LandscapeContainer_MembersInjector.injectSharedPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private PortraitContainer injectPortraitContainer(PortraitContainer instance) {
    // The same two members as LandscapeContainer, each taken from its own provision call.
    PortraitContainer_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    PortraitContainer_MembersInjector.injectSharedPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ReleaseNoteView injectReleaseNoteView(ReleaseNoteView instance) {
    // A new presenter with its own adapter replaces any previously injected one.
    ReleaseNoteView_MembersInjector.injectPresenter(instance, getReleaseNotePresenter());
    return instance;
  }

  private FtthView injectFtthView(FtthView instance) {
    // FtthView gets only the query helper.
    FtthView_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SynapsPresenter injectSynapsPresenter(SynapsPresenter instance) {
    // Six members, starting with the module inflater. The remaining five are null-checked app
    // component values.
    SynapsPresenter_MembersInjector.injectInflater(instance, AbsActivity_Module_ProvideLayoutInflaterFactory.provideLayoutInflater(module));
    SynapsPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    SynapsPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    SynapsPresenter_MembersInjector.injectAttachmentHelper(instance, Preconditions.checkNotNull(appComponent.provideAttachmentHelper(), "Cannot return null from a non-@Nullable component method"));
    SynapsPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    SynapsPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private NewsView injectNewsView(NewsView instance) {
    // The presenter arrives with its jobs member and a new NewsAdapter already set.
    NewsView_MembersInjector.injectPresenter(instance, getNewsPresenter());
    return instance;
  }

  private BillingAspView injectBillingAspView(BillingAspView instance) {
    // The ASP billing presenter brought here carries a new DropdownBillingAdapterFactory.
    BillingAspView_MembersInjector.injectPresenter(instance, getBillingAspPresenter());
    return instance;
  }

  private SynapsView injectSynapsView(SynapsView instance) {
    // The presenter is built first. The view then gets the attachment helper and networker through
    // separate provision calls from those made for the presenter.
    SynapsView_MembersInjector.injectPresenter(instance, getSynapsPresenter());
    SynapsView_MembersInjector.injectAttachmentHelper(instance, Preconditions.checkNotNull(appComponent.provideAttachmentHelper(), "Cannot return null from a non-@Nullable component method"));
    SynapsView_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private TCFormPresenter injectTCFormPresenter(TCFormPresenter instance) {
    // TC is the first presenter FormPresenterFactory receives. It uses the same six-step member
    // sequence.
    FormPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectInfoPDA(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectXmlUtil(instance, new XmlUtil());
    return instance;
  }

  private WebTabView injectWebTabView(WebTabView instance) {
    // The connectivity manager is taken from the app component and null-checked like the other
    // members.
    WebTabView_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    WebTabView_MembersInjector.injectConnectivityManager(instance, Preconditions.checkNotNull(appComponent.provideConnectivityManager(), "Cannot return null from a non-@Nullable component method"));
    WebTabView_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    WebTabView_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private AspField injectAspField(AspField instance) {
    // AspField, like the other list-based fields, receives only the animation utility.
    ListField_MembersInjector.injectAnimationUtil(instance, Preconditions.checkNotNull(appComponent.provideAnimationUtil(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private BillingMcPresenter injectBillingMcPresenter(BillingMcPresenter instance) {
    // The same four members as the ASP billing presenter, with a new adapter factory.
    BillingMcPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    BillingMcPresenter_MembersInjector.injectDropdownBillingAdapterFactory(instance, getDropdownBillingAdapterFactory());
    BillingMcPresenter_MembersInjector.injectInputMethodManager(instance, Preconditions.checkNotNull(appComponent.provideInputMethodManager(), "Cannot return null from a non-@Nullable component method"));
    BillingMcPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private NewsDialog injectNewsDialog(NewsDialog instance) {
    // Prefs are set first, then a new ReleaseNotesAdapter owned by this dialog.
    NewsDialog_MembersInjector.injectPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    NewsDialog_MembersInjector.injectAdapter(instance, new ReleaseNotesAdapter());
    return instance;
  }

  private AspListView injectAspListView(AspListView instance) {
    // ASP list views need only the query helper.
    AspListView_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private OTView injectOTView(OTView instance) {
    // A new OtPresenter holding only the inflater and the RxBus.
    OTView_MembersInjector.injectPresenter(instance, getOtPresenter());
    return instance;
  }

  private BillingMcView injectBillingMcView(BillingMcView instance) {
    // Each MC billing view gets its own presenter and, through it, its own adapter factory.
    BillingMcView_MembersInjector.injectPresenter(instance, getBillingMcPresenter());
    return instance;
  }

  private BillingVeView injectBillingVeView(BillingVeView instance) {
    // The presenter comes with its dropdown and spinner adapter factories already set.
    BillingVeView_MembersInjector.injectPresenter(instance, getBillingVePresenter());
    return instance;
  }

  private GotoAddressView injectGotoAddressView(GotoAddressView instance) {
    // This view receives a new LocationService and a new Reporter, neither shared with the
    // activity.
    GotoAddressView_MembersInjector.injectLocationService(instance, getLocationService());
    GotoAddressView_MembersInjector.injectReporter(instance, getReporter());
    return instance;
  }

  private BottomChatDrawer injectBottomChatDrawer(BottomChatDrawer instance) {
    // SharedPreferences, query helper and RxBus are set in that order.
    BottomChatDrawer_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BottomChatDrawer_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    BottomChatDrawer_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MessageListView injectMessageListView(MessageListView instance) {
    // A new presenter with its own date adapter for each MessageListView injection.
    MessageListView_MembersInjector.injectPresenter(instance, getMessageListPresenter());
    return instance;
  }

  private MenuChatView injectMenuChatView(MenuChatView instance) {
    // The presenter comes with its five members already set.
    MenuChatView_MembersInjector.injectPresenter(instance, getMenuChatPresenter());
    return instance;
  }

  private InfoAlertListPresenter injectInfoAlertListPresenter(InfoAlertListPresenter instance) {
    // Same order as MessageListPresenter: inflater, query helper, date adapter, networker,
    // FcmHelper, jobs, RxBus.
    InfoAlertListPresenter_MembersInjector.injectInflater(instance, AbsActivity_Module_ProvideLayoutInflaterFactory.provideLayoutInflater(module));
    InfoAlertListPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    InfoAlertListPresenter_MembersInjector.injectInterventionDateAdapter(instance, getInterventionDateAdapter());
    InfoAlertListPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    InfoAlertListPresenter_MembersInjector.injectFcmHelper(instance, Preconditions.checkNotNull(appComponent.provideFcmHelper(), "Cannot return null from a non-@Nullable component method"));
    InfoAlertListPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    InfoAlertListPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private Reporter injectReporter(Reporter instance) {
    // Prefs are set before the Context. A null Context leaves a Reporter with prefs only, and that
    // Reporter never reaches its caller.
    Reporter_MembersInjector.injectPrefs(instance, Preconditions.checkNotNull(appComponent.provideSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    Reporter_MembersInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.provideContext(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private CricFormPresenter injectCricFormPresenter(CricFormPresenter instance) {
    // Same FormPresenter member sequence as the other six form presenters.
    FormPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectInfoPDA(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectXmlUtil(instance, new XmlUtil());
    return instance;
  }

  private DiFiFormPresenter injectDiFiFormPresenter(DiFiFormPresenter instance) {
    // Same FormPresenter member sequence as the other six form presenters.
    FormPresenter_MembersInjector.injectQueryHelper(instance, Preconditions.checkNotNull(appComponent.provideQueryHelper(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectJobs(instance, Preconditions.checkNotNull(appComponent.provideJobs(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectInfoPDA(instance, Preconditions.checkNotNull(appComponent.provideInfoPDA(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectNetworker(instance, Preconditions.checkNotNull(appComponent.provideNetworker(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectRxBus(instance, Preconditions.checkNotNull(appComponent.provideRxBus(), "Cannot return null from a non-@Nullable component method"));
    FormPresenter_MembersInjector.injectXmlUtil(instance, new XmlUtil());
    return instance;
  }

  /**
   * Private, so components are made only through Builder.build(), which has already rejected a
   * missing module or app component.
   */
  private DaggerAbsActivity_ActivityComponent(AbsActivity.Module moduleParam, App.AppComponent appComponentParam) {
    this.module = moduleParam;
    this.appComponent = appComponentParam;
  }

  /**
   * Returns an empty Builder. Nothing is validated until its setters or build() run.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Java picks overloads by the argument's static type. An object declared as AbsActivity lands
   * here even if its runtime class has its own overload below, and then gets only the twelve base
   * members.
   */
  @Override
  public void inject(AbsActivity absActivity) {
    injectAbsActivity(absActivity);
  }

  @Override
  public void inject(DocActivity docActivity) {
    // DocActivity gets the base members plus its attachment helper and a second Reporter.
    injectDocActivity(docActivity);
  }

  @Override
  public void inject(PlanningView planningView) {
    injectPlanningView(planningView);
  }

  @Override
  public void inject(PortraitContainer portraitContainer) {
    injectPortraitContainer(portraitContainer);
  }

  @Override
  public void inject(InterListView interListView) {
    injectInterListView(interListView);
  }

  @Override
  public void inject(AboutView aboutView) {
    injectAboutView(aboutView);
  }

  @Override
  public void inject(ReleaseNoteView releaseNoteView) {
    injectReleaseNoteView(releaseNoteView);
  }

  @Override
  public void inject(NewsView newsView) {
    injectNewsView(newsView);
  }

  @Override
  public void inject(NavigateDialog navigateDialog) {
    injectNavigateDialog(navigateDialog);
  }

  @Override
  public void inject(NewsDialog newsDialog) {
    injectNewsDialog(newsDialog);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(ConfigView configView) {
    injectConfigView(configView);
  }

  @Override
  public void inject(EmployeAttributsView employeAttributsView) {
    injectEmployeAttributsView(employeAttributsView);
  }

  @Override
  public void inject(TabView tabView) {
    injectTabView(tabView);
  }

  @Override
  public void inject(FormView formView) {
    // Injecting a FormView builds the presenter factory and all seven form presenters it holds.
    injectFormView(formView);
  }

  @Override
  public void inject(FormFields formFields) {
    injectFormFields(formFields);
  }

  @Override
  public void inject(WebTabView webTabView) {
    injectWebTabView(webTabView);
  }

  @Override
  public void inject(ListField listField) {
    injectListField(listField);
  }

  @Override
  public void inject(FetchTestSubscriber fetchTestSubscriber) {
    injectFetchTestSubscriber(fetchTestSubscriber);
  }

  @Override
  public void inject(AttachmentListView attachmentListView) {
    injectAttachmentListView(attachmentListView);
  }

  @Override
  public void inject(BillingAspView billingAspView) {
    injectBillingAspView(billingAspView);
  }

  @Override
  public void inject(BillingVeView billingVeView) {
    injectBillingVeView(billingVeView);
  }

  @Override
  public void inject(BillingMcView billingMcView) {
    injectBillingMcView(billingMcView);
  }

  @Override
  public void inject(BillingListView billingListView) {
    injectBillingListView(billingListView);
  }

  @Override
  public void inject(SignView signView) {
    injectSignView(signView);
  }

  @Override
  public void inject(GotoAddressView gotoAddressView) {
    injectGotoAddressView(gotoAddressView);
  }

  @Override
  public void inject(FtthActivity ftthActivity) {
    // FtthActivity receives exactly the base activity members.
    injectFtthActivity(ftthActivity);
  }

  @Override
  public void inject(FtthView ftthView) {
    injectFtthView(ftthView);
  }

  @Override
  public void inject(OTSelectView otSelectView) {
    injectOTSelectView(otSelectView);
  }

  @Override
  public void inject(BillingItem billingItem) {
    injectBillingItem(billingItem);
  }

  @Override
  public void inject(AttachmentItem attachmentItem) {
    injectAttachmentItem(attachmentItem);
  }

  @Override
  public void inject(LandscapeContainer landscapeContainer) {
    injectLandscapeContainer(landscapeContainer);
  }

  @Override
  public void inject(FtthListView ftthListView) {
    injectFtthListView(ftthListView);
  }

  @Override
  public void inject(AspListView aspListView) {
    injectAspListView(aspListView);
  }

  @Override
  public void inject(VeListView veListView) {
    injectVeListView(veListView);
  }

  @Override
  public void inject(McListView mcListView) {
    injectMcListView(mcListView);
  }

  @Override
  public void inject(VeField veField) {
    injectVeField(veField);
  }

  @Override
  public void inject(McField mcField) {
    injectMcField(mcField);
  }

  @Override
  public void inject(FtthField ftthField) {
    injectFtthField(ftthField);
  }

  @Override
  public void inject(AspField aspField) {
    injectAspField(aspField);
  }

  @Override
  public void inject(FloatingMenuButtons floatingMenuButtons) {
    injectFloatingMenuButtons(floatingMenuButtons);
  }

  @Override
  public void inject(AttachmentAdapter attachmentAdapter) {
    injectAttachmentAdapter(attachmentAdapter);
  }

  @Override
  public void inject(BottomChatDrawer bottomChatDrawer) {
    injectBottomChatDrawer(bottomChatDrawer);
  }

  @Override
  public void inject(MessageListView messageListView) {
    injectMessageListView(messageListView);
  }

  @Override
  public void inject(MenuChatView menuChatView) {
    injectMenuChatView(menuChatView);
  }

  @Override
  public void inject(InfoAlertListView infoAlertListView) {
    injectInfoAlertListView(infoAlertListView);
  }

  @Override
  public void inject(SynapsView synapsView) {
    injectSynapsView(synapsView);
  }

  @Override
  public void inject(OTView otView) {
    injectOTView(otView);
  }

  @Override
  public void inject(DocSavBloView docsavbloView) {
    // The view is filled through the DocSavBaseView member sequence.
    injectDocSavBloView(docsavbloView);
  }

  @Override
  public void inject(UpgradeDialog upgradeDialog) {
  }

  /**
   * Collects the two required dependencies. Setters may be called in any order and more than once,
   * with the last value kept. build() may be called repeatedly, each time returning a separate
   * component that shares the same module and app component.
   */
  public static final class Builder {
    private AbsActivity.Module module;

    private App.AppComponent appComponent;

    private Builder() {
    }

    public Builder module(AbsActivity.Module module) {
      // checkNotNull throws a NullPointerException at once for null, so build() can fail only for
      // a value that was never set.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(App.AppComponent appComponent) {
      // Null is rejected here too, in the same way as for the module.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public AbsActivity.ActivityComponent build() {
      // checkBuilderRequirement throws an IllegalStateException naming the missing class if a
      // setter was never called. The module is checked first, so with neither set the error names
      // AbsActivity.Module.
      Preconditions.checkBuilderRequirement(module, AbsActivity.Module.class);
      Preconditions.checkBuilderRequirement(appComponent, App.AppComponent.class);
      // Both fields are known to be non-null here, so the new component can hand them straight to
      // its injectors.
      return new DaggerAbsActivity_ActivityComponent(module, appComponent);
    }
  }
}
