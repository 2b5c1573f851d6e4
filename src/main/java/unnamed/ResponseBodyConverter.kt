/*
 * Makes Retrofit read each response body as an outer Envelope and return only its data field.
 * ResponseFactory gets the next converter able to parse Envelope of the declared type, then wraps
 * it so that convert unwraps data.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * 从响应体解析外层容器，并取出其中的 data
 */
class ResponseBodyConverter<T>(private val delegate: Converter<ResponseBody, Envelope<T>>) :
    Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T? {
        // Gives null when the delegate returns null or the envelope's data is absent.
        return delegate.convert(value)?.data
    }

    class ResponseFactory : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type, annotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            // Passing this factory makes Retrofit search only the factories after it; a declared
            // User type is asked for as Envelope<User>.
            val delegate: Converter<ResponseBody, Envelope<Any?>> =
                retrofit.nextResponseBodyConverter(this, EnvelopeType(type), annotations)
            return ResponseBodyConverter<Any?>(delegate)
        }

        class EnvelopeType(
            private val type: Type
        ) : ParameterizedType {

            override fun getActualTypeArguments(): Array<Type> {
                return arrayOf(type)
            }

            override fun getRawType(): Type {
                return Envelope::class.java
            }

            override fun getOwnerType(): Type? {
                return null
            }
        }
    }

    open class Envelope<T> {
        var data: T? = null
    }
}
