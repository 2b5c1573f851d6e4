/*
 * Holds one snapshot of battery readings as mutable integers that all default to zero. The three
 * name functions map the coded status, health and plugged values to short labels, and toString
 * calls them so the printed form shows labels instead of raw codes.
 */
package unnamed

class CurrBatteryInfo {
    var capacity: Int = 0
    var remainLevel: Int = 0
    var maxLevel: Int = 0
    //温度
    var temperature = 0
    //当前电压
    var voltage = 0
    //状况
    var status = 0

    /**
     * Maps its argument, not the field; any unlisted code, such as the default 0, yields
     * "unknown".
     */
    fun statusName(status: Int) : String {
        return when(status) {
            2 -> "charging"
            3 -> "discharging"
            4 -> "not_charging"
            5 -> "full"
            else -> "unknown"
        }
    }
    //健康状况
    var health = 0

    fun healthName(health: Int) : String {
        return when(health) {
            2 -> "good"
            3 -> "overheat"
            4 -> "dead"
            5 -> "over_voltage"
            6 -> "unspecified_failure"
            7 -> "cold"
            else -> "unknown"
        }
    }
    //充电电源（1交流充电；2USB充电；4无线充电）
    var plugged = 0

    /**
     * Any code other than 1, 2 or 4, including the default 0, prints as "battery".
     */
    fun pluggedName(plugged: Int) : String {
        return when(plugged) {
            1 -> "ac"
            2 -> "usb"
            4 -> "wireless"
            else -> "battery"
        }
    }
    //电池充放电总次数
    var cycleCount = 0

    override fun toString(): String {
        return "CurrBatteryInfo(capacity=$capacity, remainLevel=$remainLevel, maxLevel=$maxLevel, temperature=$temperature, voltage=$voltage, status=${statusName(status)}, health=${healthName(health)}, plugged=${pluggedName(plugged)}, cycleCount=$cycleCount)"
    }

}
