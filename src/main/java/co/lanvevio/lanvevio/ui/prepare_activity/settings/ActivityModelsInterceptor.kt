/*
 * Maps string keys to the adapter positions of certain settings rows. The map is rebuilt on every
 * model build, so a key always points into the latest list. intercept resets the map and the
 * participant counter, then walks the models once in order, keying the advanced button, the
 * top-actions row, the first participant row and one colors row.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityTopActionsModel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel

class ActivityModelsInterceptor : EpoxyController.Interceptor {
    
    val indexByKey: MutableMap<String, Int> = mutableMapOf()
    
    private var playerCount = 0
    
    override fun intercept(models: MutableList<EpoxyModel<*>>) {
        indexByKey.clear()
        playerCount = 0
        
        // Example: Participant at 0, Colors at 1, Colors at 2, Participant at 3 and Colors at 4
        // give player=0 and player.color=2. Index 4 is skipped because playerCount is then 2.
        for ((index, model) in models.withIndex()) {
            if(model is AdvancedButtonEpoxyModel) {
                indexByKey["advanced"] = index
            }
            
            // All four action keys share one position because the top-actions row carries all of
            // them.
            if(model is ActivityTopActionsModel) {
                indexByKey["activity.favorite"] = index
                indexByKey["activity.share"] = index
                indexByKey["activity.add_to_collection"] = index
                indexByKey["activity.benchmark"] = index
                
            }
            
            if(model is SettingsParticipantModel) {
                playerCount++
                if(!indexByKey.containsKey("player")) {
                    indexByKey["player"] = index
                }
            }
            
            if(model is SettingsColorsEpoxyModel) {
                // A colors row is recorded only while exactly one participant has been counted,
                // and a later index replaces an earlier one.
                if(playerCount == 1 && (indexByKey["player.color"] ?: 0 ) < index) {
                    indexByKey["player.color"] = index
                }
            }
        }
    }
}
