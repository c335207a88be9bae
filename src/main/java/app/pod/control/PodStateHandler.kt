/*
 * Handles message 1 on the given looper by reading a WorkoutModel from the message, picking one of
 * four runners from RunnerFactory by engine type and variation, and restarting that runner with
 * the pod sets and players taken from the model's engines. A missing or not-ready model stops
 * RunnerFactory.shared instead. If any engine's result is not ready, the handler returns without
 * touching any runner. Each branch clears the runner's counters, assigns its data, clears
 * machine.stopped, then calls reset() and start() on its machine, in that order.
 */
package app.pod.control

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.workout.engine.EngineType
import app.workout.engine.EngineVariation
import app.workout.engine.Player
import app.workout.engine.WorkoutModel
import activity_pods.HomeBaseActivityPods
import activity_pods.SequenceActivityPods
import podsets.PodSet
import runners.RunnerFactory
import avatar.AvatarStrokeStyle
import pod.bluetooth.Pod

class PodStateHandler(looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        // The cast runs before the what check and yields null when obj is not a WorkoutModel; a
        // null model only matters for message 1, where it stops the shared runner.
        val model = msg.obj as? WorkoutModel
        // Only message 1 starts a pod sync
        if (msg.what != 1) return

        if (model == null || !model.isReady) {
            RunnerFactory.shared.stop()
            return
        }

        val engineType = model.engineType
        // FOCUS with no variation or ORIGINAL is handled like RANDOM, and FOCUS with HOME_BASE
        // goes to the home-base branch; FOCUS with any other variation matches no branch and the
        // message is ignored.
        val isRandomLike = engineType === EngineType.RANDOM
                || engineType === EngineType.ALL_AT_ONCE
                || (engineType === EngineType.FOCUS
                    && (model.variation == null || model.variation == EngineVariation.ORIGINAL))

        if (isRandomLike) {
            val pods = ArrayList<PodSet>()
            val selections = ArrayList<List<Player>>()
            for (engine in model.engines) {
                // Returning here leaves every runner with its previous data, because nothing is
                // assigned until all engines are ready.
                if (!engine.result.isReady()) return
                pods.add(engine.result)
                selections.add(engine.getItems())
            }

            if (model.variation === EngineVariation.STABLE) {
                // One map per pod set, giving each pod the color it shows
                val frames = ArrayList<Map<Pod, AvatarStrokeStyle>>()
                for ((engineIdx, engine) in pods.withIndex()) {
                    val podsInRole = engine.pods
                    val playersForRole = selections[engineIdx]
                    val uiEngine = model.engines[engineIdx]
                    val strokeStyleForPod = LinkedHashMap<Pod, AvatarStrokeStyle>()
                    for ((playerIdx, player) in playersForRole.withIndex()) {
                        // Each player owns rangeMin consecutive pods in the pod set, and its
                        // colors fill them in order; with rangeMin 2, player 1's first color goes
                        // to pod index 2 and its second to pod index 3.
                        player.colors.forEachIndexed { choiceIdx, strokeStyle ->
                            val podIdx = uiEngine.rangeMin * playerIdx + choiceIdx
                            // A pod hit twice keeps the later color, and the LinkedHashMap keeps
                            // the order in which pods were first added.
                            strokeStyleForPod[podsInRole[podIdx] as Pod] = strokeStyle
                        }
                    }
                    frames.add(strokeStyleForPod)
                }
                val stable = RunnerFactory.stable
                // The index is zeroed before start so the restarted cycle begins at the first
                // frame.
                stable.index = 0
                stable.machine.stopped = false
                stable.machine.reset()
                stable.frames = frames
                stable.machine.start()
            } else {
                val random = RunnerFactory.random
                random.cancel()
                random.round = 0
                random.step = 0
                random.tick = 0
                random.pods = pods
                random.items = selections
                random.machine.stopped = false
                random.machine.reset()
                random.machine.start()
            }
            return
        }

        if (engineType === EngineType.HOME_BASE
            || (engineType === EngineType.FOCUS && model.variation == EngineVariation.HOME_BASE)
        ) {
            val pods = ArrayList<HomeBaseActivityPods>()
            val players = ArrayList<Player?>()
            for (engine in model.engines) {
                if (!engine.result.isReady()) return
                pods.add(engine.result as HomeBaseActivityPods)
                // Engines with no items add no player, so players can end up shorter than pods and
                // their indices may no longer line up.
                val firstPlayer = engine.getItems().firstOrNull()
                if (firstPlayer != null) players.add(firstPlayer)
            }
            val homeBase = RunnerFactory.homeBase
            homeBase.cancel()
            homeBase.round = 0
            homeBase.step = 0
            homeBase.pods = pods
            homeBase.players = players
            homeBase.machine.stopped = false
            homeBase.machine.reset()
            homeBase.machine.start()
            return
        }

        // Same steps as the home-base branch, except that tick is also reset.
        if (engineType === EngineType.SEQUENCE) {
            val pods = ArrayList<SequenceActivityPods>()
            val players = ArrayList<Player?>()
            for (engine in model.engines) {
                if (!engine.result.isReady()) return
                pods.add(engine.result as SequenceActivityPods)
                val firstPlayer = engine.getItems().firstOrNull()
                if (firstPlayer != null) players.add(firstPlayer)
            }
            val sequence = RunnerFactory.sequence
            sequence.cancel()
            sequence.round = 0
            sequence.step = 0
            sequence.tick = 0
            sequence.pods = pods
            sequence.players = players
            sequence.machine.stopped = false
            sequence.machine.reset()
            sequence.machine.start()
        }
    }
}
