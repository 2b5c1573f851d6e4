/*
 * Maps each upgrade level to an integer code held in value.
 */
package team.okash.bean

enum class OKashUpgradeType(val value: Int) {
    NO(0),
    NORMAL(1),
    FORCE(2)
}
