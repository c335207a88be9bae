package co.lanvevio.lanvevio.repositories

/**
 * The user's achievements are saved through [AchievementRepository].
 */
typealias AchievementsRepository = AchievementRepository
