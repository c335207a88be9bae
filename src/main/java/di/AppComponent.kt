/*
 * Forwards every injection to the graph under two names, so callers using either name reach it.
 */
package di

/**
 * The component the older screens get from App.getComponent(), App.getAppComponent() and App.a():
 * inject(screen), also called as a(screen), fills the screen's @Inject fields from the graph.
 */
class AppComponent(private val graph: ObjectGraph) {
    fun inject(target: Any) = graph.inject(target)

    fun a(target: Any) = inject(target)
}
