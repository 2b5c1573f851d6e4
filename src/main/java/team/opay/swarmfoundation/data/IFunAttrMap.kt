/*
 * Builds a map of attribute values from the implementing object by reflection and posts it to a
 * callback on the main thread. The private attributeMap property reads values from methods that
 * return a supported type. Methods that return LiveData and carry a MethodProperty annotation are
 * observed through one MergedLiveData, and each value they emit is added to that same map. A
 * pending counter, shared by the source callbacks and the merged observer, decides when every
 * source has reported. application runs before any reflection.
 */
package team.opay.swarmfoundation.data

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import team.opay.KeepNoProguard
import team.opay.swarmfoundation.ScopeExecutors
import unnamed.AttrTypes
import unnamed.LiveDataMethod
import unnamed.LiveDataResult
import unnamed.MergedLiveData
import unnamed.MethodProperty

interface IFunAttrMap: KeepNoProguard {

    /**
     * Simple values are stored as they are, while any other emitted value has one named field read
     * out of it.
     */
    private val Any.isSimpleValue: Boolean
        get() {
            return when (this) {
                is Int -> true
                is Short -> true
                is Byte -> true
                is Char -> true
                is Double -> true
                is Float -> true
                is Boolean -> true
                is String -> true
                else -> false
            }
        }

    private val attributeMap: MutableMap<String, Any>
        get() {
            val result = mutableMapOf<String, Any>()
            // This is the runtime class, so only methods declared by the implementing class itself
            // are seen, not inherited ones.
            val klass: Class<*> = this::class.java
            // accessors of declared fields are not treated as attributes
            val skips = mutableListOf<String>()
            klass.declaredFields.forEach {
                // For a field named count this adds getCount and setCount.
                val getter = "get${it.name.substring(0, 1)
                    .uppercase()}${it.name.substring(1)}"
                skips.add(getter)
                val setter = "set${it.name.substring(0, 1)
                    .uppercase()}${it.name.substring(1)}"
                skips.add(setter)
            }
            klass.declaredMethods.forEach {
                if ("syncAttributeMap" == it.name) return@forEach
                // Keeps only methods whose return type name is listed by AttrTypes and that are
                // not field accessors.
                if (!AttrTypes
                        .supportedTypes()
                        .contains(it.returnType.name) || skips.contains(it.name)
                ) return@forEach
                // The annotation's name is used only when it is the method's sole annotation;
                // otherwise the method name becomes the key.
                val propName = if (it.annotations.size == 1 && it.annotations[0] is MethodProperty) {
                    (it.annotations[0] as MethodProperty).name
                } else {
                    it.name
                }
                // A Map result is merged entry by entry under its own keys, skipping empty keys,
                // so propName plays no part.
                if ("java.util.Map" == it.returnType.name) {
                    val data = it.invoke(this) as Map<String, Any>
                    for (entry in data.entries) {
                        if ("" != entry.key) {
                            result[entry.key] = entry.value
                        }
                    }
                } else {
                    if ("" != propName) {
                        // A method that throws is logged and left out, and the remaining methods
                        // are still read.
                        try {
                            val data = it.invoke(this)
                            result[propName] = data
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            return result
        }

    private fun fetchLiveData(liveDataMethods: List<LiveDataMethod>,
                              callback: (Map<String, Any>) -> Unit,
                              result: MutableMap<String, Any>) {
        // Counts sources that have not reported yet; it is changed only on the main thread, by
        // both the source callbacks and the observer.
        var pending = liveDataMethods.size
        // With no LiveData methods the map of plain values is delivered at once, still posted to
        // the main thread.
        if (pending == 0) {
            ScopeExecutors().mainThread.execute(Runnable {
                callback(result)
            })
            return
        }
        val mediator = MergedLiveData<LiveDataResult>()
        ScopeExecutors().mainThread.execute(Runnable {
            liveDataMethods.forEach {
                val source = it.method.invoke(this) as LiveData<Any>
                // A null emission counts as reported with nothing stored; a non-null value is
                // wrapped and forwarded to the merged observer.
                mediator.addSource(source) { data ->
                    if (data == null) {
                        pending--
                        if (pending == 0) {
                            ScopeExecutors().mainThread.execute(Runnable {
                                callback(result)
                            })
                        }
                    } else {
                        val value = LiveDataResult(data, it.name, it.propName, source)
                        mediator.value = value
                    }
                }
            }
            mediator.observeForever(Observer<LiveDataResult> {
                try {
                    // Each source is detached after its first value, so its later emissions cannot
                    // decrement pending again.
                    pending--
                    mediator.removeSource(it.source)
                    result[it.name] = if (it.data.isSimpleValue) {
                        it.data
                    } else {
                        // For a non-simple value, the field named by propName is read
                        // reflectively, with access forced on for private fields.
                        val field = it.data.javaClass.getDeclaredField(it.propName)
                        if (!field.isAccessible) field.isAccessible = true
                        field.get(it.data)
                    }
                } catch (e: NoSuchFieldException) {
                    // values without the named field are left out
                } finally {
                    // This also runs when the field is missing, so a skipped value still lets the
                    // callback fire once the last source reports.
                    if (pending == 0) {
                        ScopeExecutors().mainThread.execute(Runnable {
                            callback(result)
                        })
                    }
                }
            })
        })
    }

    @SuppressLint("RestrictedApi")
    fun attributeMap(application: Application, block: (Map<String, Any>) -> Unit) {
        this.application(application)
        ScopeExecutors().diskIO.execute {
            val liveDatas = mutableListOf<LiveDataMethod>()
            this::class.java.declaredMethods.forEach {
                // The exact type name is compared, so methods declared to return a LiveData
                // subclass are not picked.
                if (it.returnType.name != LiveData::class.java.name) return@forEach
                //is LiveData
                var getter = ""
                var setter = ""
                if (it.annotations.size == 1 && it.annotations[0] is
                        MethodProperty
                ) {
                    setter = (it.annotations[0] as MethodProperty).propName
                    getter = (it.annotations[0] as MethodProperty).name
                }
                // Both annotation values must be non-empty for the method to be observed.
                if (setter == "" || getter == "") return@forEach
                liveDatas.add(LiveDataMethod(it, setter, getter))
            }
            // The map of plain values is built here, on the disk IO thread, before observation
            // moves to the main thread.
            fetchLiveData(liveDatas, block, this.attributeMap)
        }
    }

    fun application(application: Application)
}
