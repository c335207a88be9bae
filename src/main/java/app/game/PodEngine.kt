/*
 * Maps grid positions to pods row by row and binds each player's pods to hit styles in order, then
 * starts the player.
 */
package app.game

import app.workout.engine.EngineType
import app.workout.engine.Player
import avatar.AvatarStrokeStyle
import pod.bluetooth.Pod

class PodEngine(engineType: EngineType) : GameEngine(engineType) {
    override fun getPod(row: Int, column: Int): Pod {
        // With 4 columns, row 1 column 2 reads index 6.
        return podSet.pods[(gameConfig.columns * row) + column]
    }

    override fun assignPods(player: Player) {
        var podIndex = 0
        val it: Iterator<*> = player.pods.iterator()
        while (it.hasNext()) {
            val pod = it.next() as Pod
            // The style index is podIndex plus podOffset minus the pod count; with offset 3 and 2
            // pods it reads indexes 1 and 2.
            val hitValue = player.hitValues[
                    (podIndex + gameConfig.podOffset) - player
                        .pods
                        .size
            ] as AvatarStrokeStyle
            bindPod(pod, hitValue)
            player.addHitValue(hitValue)
            podIndex++
        }
        player.start()
    }

    override fun initPlayer(player: Player) {
        player.setLayout(podCount, podLayout.layout)
    }
}
