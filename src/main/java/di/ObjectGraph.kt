/*
 * Builds and hands out the app's objects by reflection. get answers a request, in order, with the
 * application, the view-model factory, a matching extra, a new view model, a kept instance, a
 * module provider, a Kotlin object or static getInstance, and last a new instance from create.
 * create resolves each constructor parameter through get and then calls inject, which resolves
 * each field through get, so the three recurse down the dependency tree with the same extras list.
 * The extrasUsed counter is shared across that recursion, and get reads it to decide whether a
 * result is kept.
 */
package di

import android.app.Application
import androidx.lifecycle.ViewModel
import app.lifecycle.ViewModelFactory
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import javax.inject.Inject

/**
 * The app's object graph, in place of the code a Hilt compiler would generate. An object is
 * built from its @Inject constructor (or its only, else its widest, constructor), its @Inject
 * fields are filled, and it is kept as the one instance of its type unless building it took an
 * extra; view models are made anew
 * each time. AppModule's provide* methods supply the types they return. Objects handed in as
 * extras (the activity, fragment, view or SavedStateHandle of a component) are used before
 * anything is built.
 */
class ObjectGraph(private val app: Application) {

    /**
     * Kept instances are keyed by the class that was asked for, not the object's own class: a
     * provider that returns an implementation for an interface is kept under the interface only.
     */
    private val singletons = HashMap<Class<*>, Any>()

    // Counts the extras handed out, so that an object built from one is not kept.
    private var extrasUsed = 0

    /**
     * Made once with the module's no-argument constructor. When the module class is absent, the
     * graph runs with no providers and builds everything from constructors; any other failure here
     * propagates out of ObjectGraph's constructor.
     */
    private val module: Any? = try {
        Class.forName("app.di2.AppModule").getDeclaredConstructor().newInstance()
    } catch (e: ClassNotFoundException) {
        null
    }

    // provideFallbackVideoPlayer gives the same type as provideVideoPlayer; the primary one is kept.
    private val providers = module?.javaClass?.declaredMethods.orEmpty()
        .filter { it.name.startsWith("provide") && !it.name.contains("Fallback") }
        .associateBy { it.returnType }

    /**
     * The JVM monitor is reentrant, so the nested get calls made by create and inject on the same
     * thread do not block each other, while other threads wait for a whole build.
     */
    @Synchronized
    fun <T> get(type: Class<T>, extras: List<Any> = emptyList()): T {
        // A Context is the application's, as Hilt's @ApplicationContext, never a screen's.
        if (type.isInstance(app)) return type.cast(app)
        // Checked before the extras, so a factory among the extras is never used for this type.
        if (type == androidx.lifecycle.ViewModelProvider.Factory::class.java) return type.cast(ViewModelFactory)
        // The first matching extra wins, so order matters: with extras [fragment, activity], a
        // request for a type both implement gets the fragment. Raising the counter tells the
        // enclosing build that it depended on an extra.
        extras.firstOrNull { type.isInstance(it) }?.let { extrasUsed++; return type.cast(it) }
        // View models skip both the cache and the providers and are always built fresh.
        if (ViewModel::class.java.isAssignableFrom(type)) return create(type, extras)
        singletons[type]?.let { return type.cast(it) }
        val provider = providers[type]
        // Snapshot of the counter; any extra taken anywhere in the recursive build below raises it
        // past this value.
        val usedBefore = extrasUsed
        val made: Any = when {
            // Provider parameters are resolved through get with the same extras; a provider that
            // returns null throws at !!.
            provider != null ->
                provider.invoke(module, *provider.parameterTypes.map { get(it, extras) }.toTypedArray())!!
            else -> objectInstance(type) ?: create(type, extras) as Any
        }
        // For example, a class whose constructor takes the fragment extra raises the counter from
        // 0 to 1, so it is built again on every request. A class that needs only kept objects
        // leaves the counter unchanged and is kept.
        if (extrasUsed == usedBefore) singletons[type] = made
        return type.cast(made)
    }

    /** Builds a new instance of [type] from its constructor and fills its @Inject fields. */
    fun <T> create(type: Class<T>, extras: List<Any> = emptyList()): T {
        // Synthetic constructors are left out of the choice.
        val constructors = type.declaredConstructors.filter { !it.isSynthetic }
        // An @Inject constructor wins; otherwise the one with the most parameters wins, the first
        // of them on a tie, so () and (a, b) give (a, b). A type with no constructors, such as an
        // interface without a provider, fails here with IllegalStateException.
        @Suppress("UNCHECKED_CAST")
        val constructor = (constructors.firstOrNull { it.isAnnotationPresent(Inject::class.java) }
            ?: constructors.maxByOrNull { it.parameterCount }
            ?: error("No constructor for ${type.name}")) as Constructor<T>
        // Lets private and internal constructors be called.
        constructor.isAccessible = true
        // Parameters are resolved in declaration order; an exception thrown by the constructor
        // arrives wrapped in InvocationTargetException.
        val instance = constructor.newInstance(
            *constructor.parameterTypes.map { get(it, extras) }.toTypedArray()
        )
        // Fields are filled only after the constructor returns, so they are still unset inside the
        // constructor and init blocks.
        inject(instance as Any, extras)
        return instance
    }

    /** Fills the @Inject fields of [target] and of its superclasses. */
    fun inject(target: Any, extras: List<Any> = emptyList()) {
        // Starts at the runtime class and climbs to Any, filling a subclass's fields before its
        // parents'. Private fields of superclasses are reached because each class's own
        // declaredFields are read.
        var type: Class<*>? = target.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                // Static fields are skipped; each field gets whatever get returns for its declared
                // type.
                if (field.isAnnotationPresent(Inject::class.java) && !Modifier.isStatic(field.modifiers)) {
                    field.isAccessible = true
                    field.set(target, get(field.type, extras))
                }
            }
            type = type.superclass
        }
    }

    // A Kotlin object is used as it is, and so is a class's own singleton (a static getInstance(),
    // as BPNetwork has).
    private fun objectInstance(type: Class<*>): Any? = try {
        // A static INSTANCE field marks a Kotlin object. A non-static INSTANCE field gives null
        // here, and then getInstance is not tried, so the type is built by create.
        type.getDeclaredField("INSTANCE").takeIf { Modifier.isStatic(it.modifiers) }?.get(null)
    } catch (e: NoSuchFieldException) {
        // Only a public, static, no-argument getInstance whose return type is exactly the
        // requested class counts; otherwise null sends the request on to create.
        type.methods.firstOrNull { it.name == "getInstance" && it.parameterCount == 0 && Modifier.isStatic(it.modifiers) && it.returnType == type }?.invoke(null)
    }
}
