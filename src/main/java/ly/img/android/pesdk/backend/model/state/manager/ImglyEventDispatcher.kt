package ly.img.android.pesdk.backend.model.state.manager

import androidx.annotation.Keep
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import accessor.AccessorConfig
import accessor.StateAccessor
import generated.LegendItem

class ImglyEventDispatcher @Keep constructor(
  stateHandler: StateHandler
) : StateEventListener {
  /**
   * Guards the registration and removal of objects
   */
  private var lock = ReentrantLock(true)
  private val stateHandler: StateHandler = stateHandler

  /**
   * Names of all events that have been dispatched
   */
  private val registeredEvents = HashSet<String>()
  private val eventsLock = ReentrantReadWriteLock()

  /**
   * Event dispatchers by event name
   */
  private val eventsByName = HashMap<String, EventDispatcher>()


  /**
   * Registered objects with their state holders, weakly referenced
   */
  private val registeredObjects = WeakHashMap<Any, StateHolder>()

  /**
   * Returns the dispatcher of an event, creating it if there is none yet
   *
   * @param eventName the event name to search for
   * @return the found or newly created event dispatcher
   */
  private fun getEventEntry(eventName: String): EventDispatcher =
      (eventsLock.read { eventsByName[eventName] } ?: eventsLock.write {
        // Rechecks under the write lock because another thread may have created the dispatcher
        // after the read lock was released. Without it, two dispatchers could exist for one name
        // and listeners would be split between them. The read lock cannot be upgraded, so it must
        // end first.
        eventsByName[eventName] ?: EventDispatcher(eventName)
            .also { eventsByName[eventName] = it }
      })

  /**
   * Returns the cached handler registry of the given class, creating it on first use
   *
   * @param clazz the class that should be analyzed
   */
  private fun getEventHandlerRegistry(clazz: Class<*>): EventHandlerRegistry =
      (accessorCacheLock.read { accessorCache[clazz] } ?: accessorCacheLock.write {
        // Same double-check as for event dispatchers, so each class is analyzed only once even
        // when several threads register holders at the same time.
        accessorCache[clazz] ?: EventHandlerRegistry(clazz)
            .also { accessorCache[clazz] = it }
      })

  override fun onStateChanged(event: String, isChanged: Boolean) {
    // The same set is handed to every StateHolder created in register.
    registeredEvents.add(event)
    getEventEntry(event).dispatch(isChanged)
  }

  override fun onValueChanged(instanceOf: Any) {
    lock.withLock {
      // Dropping the entry lets a later register build a new StateHolder for this object.
      registeredObjects.remove(instanceOf)?.clearInstance()
    }
  }

  override fun register(holder: Any) {
    val holderClass: Class<*> = holder.javaClass
    // Taken before acquiring lock; the registry cache has its own lock.
    val cache: EventHandlerRegistry = getEventHandlerRegistry(holderClass)
    lock.withLock {
      // Registering the same object twice is a no-op, so its listeners are never added twice.
      if (registeredObjects[holder] == null) {
        val stateHolder = StateHolder(holder, cache, registeredEvents, stateHandler).also {
          for (name in cache.synchronyCalls.keys)
            getEventEntry(name).addListener(it)

          for (name in cache.mainThreadCalls.keys)
            getEventEntry(name).addMainListener(it)

          for (name in cache.workerThreadCalls.keys)
            getEventEntry(name).addWorkerListener(it)
        }
        registeredObjects[holder] = stateHolder
      }
    }
  }

  /**
   * Holder over Cached registry over existing Event Handler
   */
  internal class EventHandlerRegistry constructor(instanceClass: Class<*>) : AccessorConfig {
    /**
     * Init call of the nearest class in the hierarchy that has generated accessors
     */
    override lateinit var initCall: AccessorConfig.Call

    /**
     * Handlers called synchronously, by event name
     */
    override val synchronyCalls = HashMap<String, AccessorConfig.Call>()

    /**
     * Handlers called on the main thread, by event name
     */
    override val mainThreadCalls = HashMap<String, AccessorConfig.Call>()

    /**
     * Handlers called on a worker thread, by event name
     */
    override val workerThreadCalls = HashMap<String, AccessorConfig.Call>()

    private class NoOpInitCall : AccessorConfig.Call {
      override fun call(caller: StateAccessor, rawObject: Any, isGlobalUpdate: Boolean) {}
    }

    init {
      // if the class is an sub class we need to search for parent definitions
      var canaryClass: Class<*> = instanceClass
      var wasFound = false

      // Walk up the class hierarchy; handlers of a subclass take precedence over those of its parents
      while (canaryClass.simpleName != "Object" && canaryClass.simpleName != "Any") {
        accessors[canaryClass]?.let { slot ->
          if (!wasFound) {
            initCall = slot.initCall
            wasFound = true
          }
          for ((key, value) in slot.synchronyCalls) {
            synchronyCalls.getOrPut(key) { value }
          }
          for ((key, value) in slot.mainThreadCalls) {
            mainThreadCalls.getOrPut(key) { value }
          }
          for ((key, value) in slot.workerThreadCalls) {
            workerThreadCalls.getOrPut(key) { value }
          }
        }
        canaryClass = canaryClass.superclass
      }

      // No class in the hierarchy has accessors, so initCall gets a no-op and is never left
      // uninitialized.
      if (!wasFound)
        initCall = NoOpInitCall()
    }
  }

  companion object {
    /**
     * Shared by every dispatcher instance, so registries built for one dispatcher are reused by
     * all.
     */
    private val accessorCacheLock = ReentrantReadWriteLock()
    /**
     * Cached handler registries by class
     *
     * @see EventHandlerRegistry
     */
    private var accessorCache = HashMap<Class<*>, EventHandlerRegistry>()

    /**
     * Generated event accessors by class
     */
    private var accessors: HashMap<Class<*>, AccessorConfig> = try {
      // Fails during companion initialization, so the first use of this class reports the setup
      // error instead of a bare NoClassDefFoundError.
      LegendItem.eventAccessors as HashMap<Class<*>, AccessorConfig>
    } catch (exception: NoClassDefFoundError) {
      throw createSdkError()
    }

    @JvmStatic
    fun registerSettingsHolder(settingsHolder: SettingsHolder) {
      try {
        LegendItem.applySettings(settingsHolder)
      } catch (exception: NoClassDefFoundError) {
        throw createSdkError()
      }
    }

    private fun createSdkError(): RuntimeException = RuntimeException("""-->
            ┌─────────────────────────────────────────────────────────────────────────────────┐
            │ Error: Unable to find autogenerated SDK classes!                                │
            │ This issue is likely due to a misconfiguration in Gradle.                       │
            │                                                                                 │
            │ To resolve this issue, please follow our Getting Started guide to properly      │
            │ set up the SDK. Visit:                                                          │
            │ https://img.ly/docs/vesdk/android/getting-started/integration/                  │
            │                                                                                 │
            │ If you use Kotlin 1.7.0 - 1.7.20 and KAPT, this is a source path bug in kotlin, │   
            │ you should update to 1.7.21, manually add the source path or use KSP.           │
            │                                                                                 │
            │ If you already use KSP, ensure that the KSP (Kotlin Symbol Processing) plugin   │
            │ is configured and applied correctly to your project.                            │
            └─────────────────────────────────────────────────────────────────────────────────┘""".trimIndent())
  }
}
