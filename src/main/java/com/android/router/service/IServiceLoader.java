package com.android.router.service;

import android.app.Application;

/**
 * A module that starts itself with the application; found through java.util.ServiceLoader.
 */
public interface IServiceLoader {

    void load(Application application);
}
