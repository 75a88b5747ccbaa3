/*
 * Holds modules in a copy-on-write list and runs one lifecycle step over each, in registration
 * order, through a shared loop. That loop catches a RuntimeException per module and logs it with
 * the action's name. Because the list is copy-on-write, a pass iterates a snapshot: a module
 * registered during a pass is not reached by that pass.
 */
package com.vallaren.common.module;

import com.vallaren.api.module.OmniModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Keeps modules in registration order and enables or disables them all; one module's failure is
 * logged and does not stop the others.
 */
public class ModuleManager {

    private final Logger logger;
    private final List<OmniModule> modules = new CopyOnWriteArrayList<>();

    public ModuleManager(Logger logger) {
        this.logger = logger;
    }

    public void registerModule(OmniModule module) {
        modules.add(module);
    }

    public void enableAll() {
        forEach("enable", OmniModule::onEnable);
    }

    public void disableAll() {
        forEach("disable", OmniModule::onDisable);
    }

    private void forEach(String action, Consumer<OmniModule> step) {
        for (OmniModule module : modules) {
            try {
                step.accept(module);
            } catch (RuntimeException e) {
                logger.log(Level.SEVERE, "Could not " + action + " module " + module.getName(), e);
            }
        }
    }

    @Override
    public String toString() {
        // Names are joined with a comma and a space in registration order, giving for example
        // "Core, Home".
        return modules.stream().map(OmniModule::getName).collect(Collectors.joining(", "));
    }
}
