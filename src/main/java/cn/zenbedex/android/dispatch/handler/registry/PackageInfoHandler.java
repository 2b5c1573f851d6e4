package cn.zenbedex.android.dispatch.handler.registry;

import cn.zenbedex.android.device.probe.PackageInfoCollector;
import cn.zenbedex.android.device.probe.Task;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Creates a PackageInfoCollector for the given class each time invoke is called; the registry
 * calls it only when nothing is cached.
 */
public class PackageInfoHandler implements InvokeHandler {

    public final Class targetClass;

    public PackageInfoHandler(Class cls) {
        this.targetClass = cls;
    }

    @Override
    public Object invoke() {
        return create();
    }

    public Task create() {
        return new PackageInfoCollector(targetClass);
    }
}
