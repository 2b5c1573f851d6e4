package cn.zenbedex.android.device.probe;

import java.lang.reflect.Method;

/**
 * Base for the collectors. Methods are called reflectively on the wrapped class, and every failure
 * comes back as null.
 */
public abstract class ReflectiveBase implements Task {

    public Class clazz;
    public Method[] methods;
    public String nameKey;
    public String methodKey;

    public ReflectiveBase(Class clazz) {
        if (clazz == null) {
            throw new NullPointerException(decode("4576672f397d65212c6d68686f6b4c4567786a392968656a6b713e286d2f2471736a", 117));
        }
        this.clazz = clazz;
        // Cached once. findMethod reloads them only if this field has been set to null.
        this.methods = clazz.getDeclaredMethods();
    }

    // Hex-decodes the string and undoes a chained XOR with the given key.
    public static String decode(String str, int key) {

        try {
            int L = str.length() / 2;
            char[] C = str.toCharArray();
            byte[] B = new byte[L];
            for (int i = 0; i < L; i++) {
                B[i] = (byte) ((("0123456789abcdef".indexOf(C[i * 2]) << 4) | ("0123456789abcdef".indexOf(C[i * 2 + 1]))));
            }

            key ^= 0x1f;
            B[0] ^= 0x31;
            byte before = B[0];
            for (int i = 1; i < L; i++) {
                B[i] = (byte) (before ^ B[i] ^ key);
                before = B[i];
            }

            return new String(B, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }


    /**
     * Returns the first declared method with a matching name, so overloads are not told apart.
     * Returns null when nothing matches.
     */
    private Method findMethod(String name) {
        Method method = null;
        if (methods == null) {
            methods = clazz.getDeclaredMethods();
        }
        for (Method m : methods) {
            if (m.getName().equals(name)) {
                method = m;
                break;
            }
        }

        return method;
    }

    public Object invoke(String methodName, Class[] args, Object... result) {
        try {

            // Matches the exact parameter types, so it picks one overload, unlike the name-only
            // variant.
            Method method = clazz.getDeclaredMethod(methodName, args);
            method.setAccessible(true);
            // The class object is passed as the receiver, which is ignored only for static
            // methods.
            return method.invoke(clazz, result);

        } catch (Throwable e) {
            // Every failure, including a missing method, looks the same as a method that returned
            // null.
            return null;
        }
    }


    public Object invoke(String methodName, Object... result) {
        try {

            Method method = findMethod(methodName);

            // A null method throws here, and the catch below turns that into a null result.
            method.setAccessible(true);
            return method.invoke(clazz, result);

        } catch (Throwable e) {
            return null;
        }
    }


    /**
     * Forgets the method list, so the next lookup reads the class again.
     */
    @Override
    public void reset() {
        methods = null;
    }

    @Override
    public void run() {
        invoke(decode("5f570908", 23));
    }
}
