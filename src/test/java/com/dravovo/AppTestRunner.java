package com.dravovo;

import com.dravovo.server.StandInServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the stand-in server started before the app is created, so the app's hosts point
 * at it; the server's classes stay outside the sandbox, so tests and server share one instance.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // The server starts in the constructor, before Robolectric creates the application,
        // because the app reads its hosts while it is being created.
        StandInServer.get();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // This package is left to the parent class loader, so the sandbox does not load a second
        // copy of the server classes.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.dravovo.server")
                .build();
    }
}
