/*
 * Hands Hilt's base classes dynamic components: each one is a java.lang.reflect.Proxy whose
 * Component handler answers by method name instead of through generated code. Builder getters
 * return a builder proxy that copies the current scope, prepends each object its setters receive,
 * and on build makes a new component with that list, so a child's scope lists its own objects
 * before its parents'. Any other one-argument void method counts as an injector and hands its
 * target and the scope to graph.inject. View model lookups are answered with AllViewModels and
 * ViewModelProviders, which build through ViewModelCreator, and any method not handled throws.
 */
package di

import app.lifecycle.ViewModelCreator
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import javax.inject.Provider

/**
 * The Hilt components (singleton, activity-retained, activity, fragment, view and view model) as
 * one kind of dynamic object. Each implements the entry points through which the Hilt managers
 * reach the next component, and every injector interface the Hilt bases cast their component to;
 * an injector method takes one screen, view or fragment and fills its @Inject fields from the
 * graph. A component holds the objects of its scope (activity, fragment, view,
 * SavedStateHandle), which the graph uses first.
 */
class HiltComponents(private val graph: ObjectGraph) {

    /**
     * Class.forName and the proxies use this one loader, so the interfaces resolve to the same
     * Class objects the Hilt bases cast to.
     */
    private val loader = HiltComponents::class.java.classLoader

    /**
     * Names that fail to load or are not interfaces are dropped, because a proxy can only
     * implement interfaces. A name must not appear twice, because Proxy rejects a repeated
     * interface.
     */
    private val componentTypes: Array<Class<*>> = (HILT_TYPES + INJECTORS).mapNotNull {
        try {
            // Passing initialize = false loads the interface without running its static
            // initializer.
            Class.forName(it, false, loader).takeIf { type -> type.isInterface }
        } catch (e: ClassNotFoundException) {
            null // a screen kept out of this build
        }
    }.toTypedArray()

    /**
     * Every call yields a new proxy with its own handler, so components share nothing but the
     * graph; the application passes itself as the whole scope.
     */
    fun component(scope: List<Any> = emptyList()): Any =
        Proxy.newProxyInstance(loader, componentTypes, Component(scope))

    /**
     * An inner class, so the handler can reach graph and builder, and through builder, component.
     */
    private inner class Component(private val scope: List<Any>) : InvocationHandler {
        // One per component, made on first request, so repeated getActivityRetainedLifecycle calls
        // on the same component return the same object.
        private val retainedLifecycle by lazy { RetainedLifecycleImpl() }

        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? = when {
            // Object's own methods work by identity, and toString shows the scope list, for
            // example "HiltComponent[activity, application]" for a component holding those two
            // objects.
            method.declaringClass == Any::class.java -> when (method.name) {
                "equals" -> proxy === args!![0]
                "hashCode" -> System.identityHashCode(proxy)
                else -> "HiltComponent$scope"
            }
            // Catches every builder getter of the entry points; the builder is made for the
            // method's declared return type and starts from a copy of this component's scope.
            method.name.endsWith("ComponentBuilder") || method.name == "getViewModelComponentBuilder" ->
                builder(scope, method.returnType)
            // Hilt's internal factory gets AllViewModels as its key set, and a
            // ViewModelComponentBuilder made the same way as the getter above.
            method.name == "getHiltInternalFactoryFactory" ->
                DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(AllViewModels, builder(scope,
                    dagger.hilt.android.internal.builders.ViewModelComponentBuilder::class.java) as
                    dagger.hilt.android.internal.builders.ViewModelComponentBuilder)
            // Returns a map that answers get for any class name by building through
            // ViewModelCreator with this component's scope.
            method.name == "getHiltViewModelMap" -> ViewModelProviders(scope)
            method.name == "getViewModelKeys" -> AllViewModels
            // No assisted view model factories are offered.
            method.name == "getHiltViewModelAssistedMap" -> emptyMap<String, Any>()
            // An empty set, so no value is supplied for this flag.
            method.name == "getDisableFragmentGetContextFix" -> emptySet<Boolean>()
            method.name == "getActivityRetainedLifecycle" -> retainedLifecycle
            // This test comes after the named cases, so a named method never lands here; args[0]!!
            // throws if the target is null.
            args?.size == 1 && method.returnType == Void.TYPE -> {
                // Passing the scope is what lets this injector see the objects its builder
                // received.
                graph.inject(args[0]!!, scope)
                null
            }
            else -> throw UnsupportedOperationException(method.toString())
        }
    }

    /** A component builder of [type]: each setter adds its object to the new component's scope. */
    private fun builder(parentScope: List<Any>, type: Class<*>): Any {
        // A copy, so setters on a child builder never change the parent component's list.
        val scope = ArrayList(parentScope)
        return Proxy.newProxyInstance(loader, arrayOf(type)) { proxy, method, args ->
            if (method.name == "build") component(scope)
            else {
                // Prepending puts the newest object first. From an application component with
                // [app], an activity builder given a holds [a, app], and a fragment builder from
                // that component given f holds [f, a, app]. A setter called with no argument or
                // with null adds nothing.
                args?.firstOrNull()?.let { scope.add(0, it) }
                // Returning the builder itself lets setter calls chain up to build.
                proxy
            }
        }
    }

    /** Every view model is made by ViewModelCreator, so every name counts as a Hilt view model. */
    private object AllViewModels : AbstractSet<String>() {
        /**
         * The size is 0 and the iterator is empty, yet contains is always true: code that walks
         * the set sees no names, while a membership check accepts every name.
         */
        override val size get() = 0
        override fun iterator() = emptyList<String>().iterator()
        override fun contains(element: String) = true
    }

    /**
     * Only get is implemented; entries is empty, so containsKey, size and iteration see no view
     * models at all.
     */
    private class ViewModelProviders(private val scope: List<Any>) : AbstractMap<String, Provider<Any>>() {
        override val entries get() = emptySet<Map.Entry<String, Provider<Any>>>()
        /**
         * The key is loaded with Class.forName as a class name, and each call to the provider's
         * get calls ViewModelCreator.create again, with the scope objects spread as extra
         * arguments.
         */
        override fun get(key: String): Provider<Any> =
            Provider { ViewModelCreator.create(Class.forName(key), *scope.toTypedArray()) }
    }

    private companion object {
        /**
         * These are the framework interfaces every component implements, so that Hilt's managers
         * can cast it to their entry points. An interface named in neither this list nor INJECTORS
         * is never implemented by the proxies.
         */
        val HILT_TYPES = listOf(
            "dagger.hilt.internal.GeneratedComponent",
            "dagger.hilt.components.SingletonComponent",
            "dagger.hilt.android.components.ActivityRetainedComponent",
            "dagger.hilt.android.components.ActivityComponent",
            "dagger.hilt.android.components.FragmentComponent",
            "dagger.hilt.android.components.ViewComponent",
            "dagger.hilt.android.components.ViewWithFragmentComponent",
            "dagger.hilt.android.components.ViewModelComponent",
            "dagger.hilt.android.internal.managers.ActivityRetainedComponentManager\$ActivityRetainedComponentBuilderEntryPoint",
            "dagger.hilt.android.internal.managers.ActivityRetainedComponentManager\$ActivityRetainedLifecycleEntryPoint",
            "dagger.hilt.android.internal.managers.ActivityComponentManager\$ActivityComponentBuilderEntryPoint",
            "dagger.hilt.android.internal.managers.FragmentComponentManager\$FragmentComponentBuilderEntryPoint",
            "dagger.hilt.android.internal.managers.ViewComponentManager\$ViewComponentBuilderEntryPoint",
            "dagger.hilt.android.internal.managers.ViewComponentManager\$ViewWithFragmentComponentBuilderEntryPoint",
            "dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories\$ActivityEntryPoint",
            "dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories\$FragmentEntryPoint",
            "dagger.hilt.android.internal.lifecycle.HiltViewModelFactory\$ViewModelFactoriesEntryPoint",
            "dagger.hilt.android.internal.lifecycle.HiltViewModelFactory\$ActivityCreatorEntryPoint",
            "dagger.hilt.android.flags.FragmentGetContextFix\$FragmentGetContextFixEntryPoint",
        )

        /** The injector interfaces of the screens' Hilt bases. */
        val INJECTORS = listOf(
            "app.activity.save.ComponentInjector",
            "app.auth.HiltActivityInjector",
            "app.auth.HiltFragmentInjector",
            "app.profile.photo.PhotoPickerInjector",
            "app.auth.HiltDialogInjector",
            "co.lanvevio.lanvevio.ui.collections.collection_edit.EditCollectionInjector",
            "co.lanvevio.lanvevio.ui.custom.share_to_sm.ScoreClickListenerBuilder",
            "co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog.FragmentInjector",
            "co.lanvevio.lanvevio.ui.during_activity.taptostart_monitor.TapToStartGeneratedInjector",
            "co.lanvevio.lanvevio.ui.filters.BackHandlerFragmentGeneratedInjector",
            "co.lanvevio.lanvevio.ui.filters.FiltersActivityGeneratedInjector",
            "co.lanvevio.lanvevio.ui.filters.FiltersFragmentGeneratedInjector",
            "co.lanvevio.lanvevio.ui.main.fragment.FragmentComponentInjector",
            "co.lanvevio.lanvevio.ui.main.fragment.FragmentInjector",
            "co.lanvevio.lanvevio.ui.main.fragment.ScreenInjector",
            "co.lanvevio.lanvevio.ui.manage_players.ManageParticipantsActivityInjector",
            "co.lanvevio.lanvevio.ui.manage_players.ManageParticipantsFragmentInjector",
            "co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditParticipantActivityInjector",
            "co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditParticipantFragmentInjector",
            "co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.ParticipantFragmentComponentInjector",
            "co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.ParticipantFragmentInjector",
            "co.lanvevio.lanvevio.ui.pod_settings.ActivityInjector",
            "co.lanvevio.lanvevio.ui.pod_settings.FragmentInjector",
            "co.lanvevio.lanvevio.ui.prepare_activity.create.CreateActivityInjectable",
            "co.lanvevio.lanvevio.ui.prepare_activity.create.CreateEngineFragmentHost",
            "co.lanvevio.lanvevio.ui.prepare_activity.create.CreateListFragmentHost",
            "co.lanvevio.lanvevio.ui.prepare_activity.create.CreateSettingsFragmentHost",
            "co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media.AttachMediaActivityInjector",
            "co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media.FragmentInjector",
            "co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs.ParticipantDialogInjector",
            "co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs.SelectPodDialogInjector",
            "co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters.SaveFiltersEntryPoint",
            "co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDetailsInjector",
            "co.lanvevio.lanvevio.ui.prepare_activity.details.VideoItemListener",
            "co.lanvevio.lanvevio.ui.score_history.AnalyticsActivityComponent",
            "co.lanvevio.lanvevio.ui.score_history.AnalyticsDayInjector",
            "co.lanvevio.lanvevio.ui.score_history.DetailFragmentComponent",
            "co.lanvevio.lanvevio.ui.score_history.ListFragmentComponent",
            "co.lanvevio.lanvevio.ui.score_history.ScoreHistoryActivityComponent",
            "co.lanvevio.lanvevio.ui.score_history.StatsFragmentComponent",
            "co.lanvevio.lanvevio.ui.score_history.SupportFragmentComponent",
            "co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists.FragmentInjector",
            "co.lanvevio.lanvevio.ui.see_all.SeeAllActivityInjector",
            "co.lanvevio.lanvevio.ui.see_all.SeeAllFragmentInjector",
            "co.lanvevio.lanvevio.ui.support_center.SupportCenterActivityInjector",
            "co.lanvevio.lanvevio.ui.support_center.SupportCenterFragmentInjector",
            "co.lanvevio.lanvevio.ui.tests.FragmentInjector",
            "co.lanvevio.lanvevio.ui.views.ViewInjector",
            "color.ColorPickerViewInjector",
            "email.EmailViewInjector",
            "highlights.HighlightsActivityInjector",
            "initialflow.InitialFlowActivityInjector",
            "injectors.WalkthroughGetToKnowYourPodsActivityInjector",
            "leaderboard.Interest",
            "leaderboard.ScoreColorInjector",
            "leaderboard.WebLeaderboardActivityInjector",
            "leaderboard.WebLeaderboardFragmentInjector",
            "login.NicknameViewInjector",
            "maininjection.MainComponent",
            "membership.BlockedFrameLayoutInjector",
            "co.lanvevio.lanvevio.ui.membership.MembershipInjector",
            "onboarding.AutoAdvanceWatcherInjector",
            "onboarding.CollectionScreenListener",
            "onboarding.GetToKnowFragment3Injector",
            "onboarding.GetToKnowFragment4Injector",
            "onboarding.GetToKnowFragment5Injector",
            "onboarding.GetToKnowMainBusinessProfessionFragmentInjector",
            "onboarding.SignInViewModel",
            "podview.TopPodViewInjector",
            "prefs.PreferencesActivityComponent",
            "prefs.PreferencesFragmentComponent",
            "profilepicture.ProfilePictureCustomViewInjector",
            "resetpasswordinjection.ResetPasswordComponent",
            "running.ActivityInjector",
            "splashinjection.SplashComponent",
            "onboarding.CycleListener",
        )
    }
}
