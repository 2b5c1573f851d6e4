package cn.zenbedex.android.dispatch.handler.registry;

import cn.zenbedex.android.dispatch.handler.ReflectionTask;
import cn.zenbedex.android.device.probe.Task;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Creates a ReflectionTask for the given class each time invoke is called; the registry calls it
 * only when nothing is cached.
 */
public class ReflectionHandler implements InvokeHandler {

    public final Class targetClass;

    public ReflectionHandler(Class cls) {
        this.targetClass = cls;
    }

    @Override
    public Object invoke() {
        return create();
    }

    public Task create() {
        return new ReflectionTask(targetClass);
    }
}
