package cn.zenbedex.android.dispatch.handler.registry;

import cn.zenbedex.android.dispatch.handler.NestedTask;
import cn.zenbedex.android.device.probe.Task;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Creates a NestedTask for the given class each time invoke is called; the registry calls it only
 * when nothing is cached.
 */
public class NestedTaskHandler implements InvokeHandler {

    public final Class targetClass;

    public NestedTaskHandler(Class cls) {
        this.targetClass = cls;
    }

    @Override
    public Object invoke() {
        return create();
    }

    public Task create() {
        return new NestedTask(targetClass);
    }
}
