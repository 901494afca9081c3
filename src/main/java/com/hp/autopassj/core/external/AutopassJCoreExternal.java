package com.hp.autopassj.core.external;

/* The life cycle of a module that the licensing core loads. */
public interface AutopassJCoreExternal {

    void load();

    void start();

    void stop();
}
