package cn.zenbedex.android.dispatch.handler.registry;

import android.text.TextUtils;

import cn.zenbedex.android.dispatch.handler.NestedTask;
import cn.zenbedex.android.device.probe.PackageInfoCollector;
import cn.zenbedex.android.dispatch.handler.ReflectionTask;
import cn.zenbedex.android.device.probe.Task;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HandlerRegistry {

    public static final String KEY = decode("35724a63674e545c4c666247525e584e", 83);
    /** Tasks created so far, by key */
    public static final Map HANDLERS = new HashMap();

    static {
        registerAll();
    }

    public static void registerAll() {
        // Capacity (int)(3/0.75 + 1) = 5 holds the three entries without resizing; insertion order
        // fixes the registration order.
        final Map taskMap = new LinkedHashMap((int) (3/0.75f + 1.0f));

        taskMap.put(decode("050449531208000a1812494606031f140f044357180b01030f0b000c130e0e54c56928fa090909090909bb693ae8bb692848692848693a5a693a5a6928fabb693ae809bb692848693ae70615", 31), PackageInfoCollector.class);
        taskMap.put(decode("05216c76372d252f3d376c6323263a312a2166703b282938342b2d2767e04c0ddf2c2c2c2c2c2c9e4c1fcd9e4c0d6d4c0d6d4c1f7f4c1f7f4c0ddf9e4c1fcd2c9e4c0d6d4c1fc2212e", 58), NestedTask.class);
        taskMap.put(decode("057f322869737b716369323d7d78646f747f383e65607967251e45607967", 100), ReflectionTask.class);

        // A task is only registered when its target class can be loaded
        for(final Map.Entry entry : (Set<Map.Entry>) taskMap.entrySet()) {
            final String className = (String) entry.getKey();
            try {
                // A class that cannot be loaded throws and is skipped; only Exceptions are caught,
                // so an Error still propagates.
                final Class cls = Class.forName(className);
                resolve((Class) entry.getValue(), cls);
            } catch (final Exception e) {}
        }
    }

    /**
     * The cache key depends only on valueClass, so a later call with a different implClass returns
     * the first cached task. Returns null for an unknown valueClass.
     */
    public static Task resolve(final Class valueClass, final Class implClass) {
        final String key;
        InvokeHandler handler = null;
        if(PackageInfoCollector.class.equals(valueClass)){
            key = decode("0549041e5f454d47555f040b4b4e525942490e1a55464c4e42464d415e434319882465b7444444444444f62477a5f62465052465052477172477172465b7f62477a544f62465052477aa4b58", 82);
            handler = new PackageInfoHandler(implClass);
        } else if(NestedTask.class.equals(valueClass)){
            key = decode("0578352f6e747c76646e353a7a7f636873783f29627170616d72747e3eb9155486757575757575c7154694c7155434155434154626154626155486c715469475c715543415469b7877", 99);
            handler = new NestedTaskHandler(implClass);
        } else if(ReflectionTask.class.equals(valueClass)){
            key = decode("05216c76372d252f3d376c6323263a312a2166603b3e27397b401b3e2739", 58);
            handler = new ReflectionHandler(implClass);
        } else {
            return null;
        }
        return getOrCreate(key, handler);
    }


    /** Look up task by key */
    public static Task lookup(final String key) {
        // Null or empty keys return null without touching the map.
        if(TextUtils.isEmpty(key)){
            return null;
        }
        return (Task) HANDLERS.get(key);
    }

    /** Get or create task */
    public static Task getOrCreate(final String key, final InvokeHandler handler) {
        Task result = (Task) HANDLERS.get(key);
        // Null results are not cached, so the handler is tried again on the next call.
        if(result == null){
            result = (Task) handler.invoke();
            if(result != null){
                HANDLERS.put(key, result);
            }
        }
        return result;
    }

    /** XOR decode */
    public static String decode(final String input, final int key) {
        try {
            // An odd trailing character is ignored; empty input fails on bytes[0] and yields "".
            final int len = input.length() / 2;
            final char[] chars = input.toCharArray();
            final byte[] bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                final int x = i * 2;
                final byte a = (byte) ("0123456789abcdef".indexOf(chars[x]) << 4 | "0123456789abcdef".indexOf(chars[x + 1]));
                bytes[i] = a;
            }

            // For example, key 0x16 gives k = 0.
            final byte k = (byte) (key ^ 0x16);
            bytes[0] = (byte) (bytes[0] ^ 0x66);
            byte t = bytes[0];
            // Each byte is XORed with the previous decoded byte, so bytes must be decoded in
            // order.
            for (int i = 1; i < len - 0; i++) {
                bytes[i] = (byte) (t ^ bytes[i] ^ k);
                t = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static List getAll() {
        // Returns null rather than an empty list when nothing is registered; order follows the
        // HashMap.
        List list = null;
        Iterator it = HANDLERS.entrySet().iterator();
        while(it.hasNext()){
            Task value = (Task)((Map.Entry)it.next()).getValue();
            if(list == null){
                list = new ArrayList();
            }
            list.add(value);
        }
        return list;
    }
}
