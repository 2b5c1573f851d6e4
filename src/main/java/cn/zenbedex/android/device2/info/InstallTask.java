/*
 * Runnable that reads an Installer's options and passes them, with a Context, first to
 * Installer.create and then to Installer.register.
 */
package cn.zenbedex.android.device2.info;

import android.content.Context;

public class InstallTask implements Runnable {

    public final Installer installer;
    public final Context context;

    public InstallTask(Installer installer, Context context) {
        this.installer = installer;
        this.context = context;
    }

    @Override
    public void run() {
        // Options are read separately for each call, and any Exception is swallowed, so a failing
        // create skips register while run still returns normally.
        try {
            Installer.create(context, Installer.getOptions(installer));
            Installer.register(context, Installer.getOptions(installer));
        } catch (Exception ignored) {
        }
    }
}
