/*
 * Guards the module lifecycle: the final onEnable and onDisable run the subclass hooks only on a
 * change of state, so a repeated enable or disable does nothing.
 */
package com.vallaren.common.module;

import com.vallaren.api.module.OmniModule;

public abstract class AbstractModule implements OmniModule {

    private boolean enabled = false;

    @Override
    public final void onEnable() {
        if (!this.enabled) {
            // The flag flips only after enable returns, so an exception leaves the module marked
            // disabled and a later onEnable retries.
            this.enable();
            this.enabled = true;
        }
    }

    @Override
    public final void onDisable() {
        if (this.enabled) {
            this.disable();
            this.enabled = false;
        }
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    protected abstract void enable();

    protected abstract void disable();
}
