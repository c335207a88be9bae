/*
 * onCreate must assign graph before anything reads component, because the lazy component is built
 * from the companion graph, and a lateinit throws if it is read while unset.
 */
package di

import android.app.Application
import com.google.firebase.FirebaseApp
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The application base in the role of Hilt_App: it builds the object graph and the singleton
 * component once, which every Hilt base reaches through getApplication(), and injects the
 * application's @Inject fields before its onCreate runs.
 */
abstract class DetailBarBinding : Application(), GeneratedComponentManager<Any> {

    /**
     * Built on the first generatedComponent() call, with the application as its only scope object.
     */
    private val component: Any by lazy { HiltComponents(graph).component(listOf(this)) }

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        // On a device FirebaseInitProvider has started Firebase already (then this is a no-op);
        // a host that runs no content providers, such as Robolectric, starts it here.
        FirebaseApp.initializeApp(this)
        graph = ObjectGraph(this)
        graph.inject(this)
        super.onCreate()
    }

    companion object {
        /** The running application's graph, for the older screens' App.getComponent(). */
        lateinit var graph: ObjectGraph
            /**
             * The private setter leaves onCreate as the only writer of graph.
             */
            private set
    }
}
