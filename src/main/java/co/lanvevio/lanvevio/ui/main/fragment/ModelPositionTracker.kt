/*
 * Epoxy interceptor that, on every model build, records the index of each MainHomeModel under its
 * listKey.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel

class ModelPositionTracker : EpoxyController.Interceptor {
  private val modelCache: MutableMap<Any, Any> = mutableMapOf()
  private val modelPositions: MutableMap<String, Int> = mutableMapOf()

  /**
   * Both maps are cleared first, so keys from earlier builds disappear; models without a listKey
   * are skipped, and a repeated key keeps its last index.
   */
  override fun intercept(models: MutableList<EpoxyModel<*>?>) {
    modelCache.clear()
    modelPositions.clear()
    models.forEachIndexed { i, v ->
      when (v) {
        is MainHomeModel ->
          v.listKey?.let { modelPositions[it] = i }
      }
    }
  }

  /**
   * Returns the live map, which changes on the next build.
   */
  fun getModelPositions() = modelPositions
}
