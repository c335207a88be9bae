package app.gating

import pod.bluetooth.Pod

object PodSorter {

    /**
     * Sorts the pods and schedules at most 15 of them with delays of `index * 300`.
     * Returns the number of pods scheduled before the first failure and whether none failed.
     */
    @JvmStatic
    fun checkPodSchedule(pods: List<Pod>): Pair<Int, Boolean> {
        val allPods = pods.toMutableList()
        // Higher rank comes first, and equal ranks are ordered by ascending sortKey. The copy
        // leaves the caller's list untouched.
        allPods.sortWith { o1: Pod, o2: Pod -> comparePods(o1, o2) }

        var sortedCount = 0
        for (i in allPods.indices) {
            // Only the first 15 are scheduled. The rest are ignored and the result is still true.
            if (15 <= i) {
                return sortedCount to true
            }
            // Delays run 0, 300, …, 4200 for index 14. The first failure stops the loop, and
            // earlier pods stay scheduled.
            if (!allPods[i].schedule(i * 300)) return sortedCount to false
            sortedCount++
        }

        return sortedCount to true
    }

    private fun comparePods(o1: Pod, o2: Pod): Int {
        var compare = o2.rank() - o1.rank()
        if (0 == compare) {
            compare = o1.sortKey().compareTo(o2.sortKey())
        }
        return compare
    }
}
