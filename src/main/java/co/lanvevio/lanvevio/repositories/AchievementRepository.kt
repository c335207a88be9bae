/*
 * Writes a user achievement under a key through the shared BPNetwork instance; saveAchievement is
 * an alias, and when no achievement is passed a default-constructed BPUserAchievement is sent.
 */
package co.lanvevio.lanvevio.repositories

import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPUserAchievement

class AchievementRepository {

    fun saveUserAchievement(
        achievementKey: String,
        achievement: BPUserAchievement = BPUserAchievement()
    ) {

        val instance = BPNetwork.getInstance()
        instance.setUserAchievement(achievementKey, achievement)
    }

    fun saveAchievement(achievementKey: String, achievement: BPUserAchievement = BPUserAchievement()) =
        saveUserAchievement(achievementKey, achievement)
}
