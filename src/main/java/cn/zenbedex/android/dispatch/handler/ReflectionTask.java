/*
 * Adds nothing to ReflectiveBase: the class it is built with decides what it reflects over.
 */
package cn.zenbedex.android.dispatch.handler;

import cn.zenbedex.android.device.probe.ReflectiveBase;

/**
 * Reflective task over the class that HandlerRegistry found for this type's key.
 */
public class ReflectionTask extends ReflectiveBase {

    public ReflectionTask(Class cls) {
        super(cls);
    }
}
