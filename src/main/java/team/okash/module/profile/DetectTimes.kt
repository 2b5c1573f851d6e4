/*
 * Declares three ordered constants, FIRST to THIRD, each holding its number 1 to 3 in detect.
 */
package team.okash.module.profile

enum class DetectTimes(val detect: Int) {
    FIRST(1),
    SECOND(2),
    THIRD(3);
}
