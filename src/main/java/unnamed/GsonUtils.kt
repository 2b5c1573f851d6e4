package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

object GsonUtils {
    private val gson = Gson()
    private val plainGson by lazy { GsonBuilder().disableHtmlEscaping().create() }

    fun toJson(any: Any?): String = gson.toJson(any)

    /** JSON text with characters such as < > = & left unescaped. */
    fun convertToStringWithoutEncoding(any: Any?): String = plainGson.toJson(any)

    /** Null for null, empty or malformed text. */
    fun <T> fromJson(json: String?, cls: Class<T>): T? =
        if (json.isNullOrEmpty()) null else try { gson.fromJson(json, cls) } catch (e: Exception) { null }

    fun <T> fromJson(json: String?, type: Type): T? =
        if (json.isNullOrEmpty()) null else try { gson.fromJson<T>(json, type) } catch (e: Exception) { null }
}
