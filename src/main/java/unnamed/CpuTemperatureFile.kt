/*
 * Holds a dir, path and value as mutable strings that the one constructor sets together; toString
 * prints all three.
 */
package unnamed

class CpuTemperatureFile{
    var dir: String
    var path: String
    var value: String

    constructor(dir: String, path: String, value: String) {
        this.dir = dir
        this.path = path
        this.value = value
    }

    override fun toString(): String {
        return "CpuTemperatureFile(dir='$dir', path='$path', value='$value')"
    }


}
