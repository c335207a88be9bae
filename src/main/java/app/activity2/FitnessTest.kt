/*
 * Names each fitness test with a fixed id string, and looks a test up from an id that may carry a
 * "test_" prefix.
 */
package app.activity2

enum class FitnessTest(val id: String) {
    BEEP_TEST("4b1c56cd-015c-4c7a-87bc-fc7034460893"),
    SHUTTLE_TEST("38e99cdf-4ebb-4412-9a84-7f0083c856c8"),
    PRO_AGILITY_TEST("5a600d1c-865b-4a42-99c8-21107625c42a"),
    SPEED_BOX_TEST("36b9178c-d314-4c5d-8eeb-72becea22efc"),
    REACH_OUT_TOE_TAP_TEST("342f7ddc-df79-4b78-b119-f2d9c1e7f4f7"),
    PLYO_BOX_JUMP_TEST("d8b373da-a283-434c-8835-dd4463555c66"),
    AGILITY_T_TEST_TEST("1e0c9623-06e8-4267-82a1-93cecae20ab6"),
    AK_PENDULUM_TEST("c61cda71-4d48-4090-b51e-81cfaaabc4c6");

    companion object {
        /**
         * The prefix is stripped before an exact match on id; a null id or no match returns null.
         */
        @JvmStatic
        fun fromGuid(id: String?) = id?.removePrefix("test_")?.let { guid ->
            entries.find { it.id == guid }
        }
    }
}
