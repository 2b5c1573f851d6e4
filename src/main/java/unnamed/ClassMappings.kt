package unnamed

import kotlin.reflect.KClass

/**
 * Returns the Java [Class] corresponding to the given Kotlin [KClass].
 */
public val <T : Any> KClass<T>.java: Class<T> get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/**
 * Returns the Java class representing the primitive wrapper class of the given Kotlin class,
 * or the original class otherwise.
 */
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() = when (val jClass = (this as ClassBasedDeclarationContainer).jClass as Class<T>) {
        // Primitive classes map to their wrappers, e.g. a KClass whose jClass is int.class yields
        // java.lang.Integer.
        java.lang.Boolean.TYPE -> java.lang.Boolean::class.java
        java.lang.Character.TYPE -> java.lang.Character::class.java
        java.lang.Byte.TYPE -> java.lang.Byte::class.java
        java.lang.Short.TYPE -> java.lang.Short::class.java
        java.lang.Integer.TYPE -> java.lang.Integer::class.java
        java.lang.Float.TYPE -> java.lang.Float::class.java
        java.lang.Long.TYPE -> java.lang.Long::class.java
        java.lang.Double.TYPE -> java.lang.Double::class.java
        // Void.TYPE maps to java.lang.Void; non-primitive classes come back unchanged.
        java.lang.Void.TYPE -> java.lang.Void::class.java
        else -> jClass
    } as Class<T>

/**
 * Returns the Kotlin class for the given Java class.
 */
public val <T : Any> Class<T>.kotlin: KClass<T> get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>
