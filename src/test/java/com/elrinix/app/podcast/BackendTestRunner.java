/*
 * Robolectric runner that starts one Backend for the JVM in its constructor and publishes its URL
 * and credentials as system properties. Each test method gets a class loader of its own, with
 * stub.server classes shared with the runner, and AppHost wraps each test. Before each test the
 * backend is reset and content-provider installation is switched on, and only then is the
 * application created.
 */
package com.elrinix.app.podcast;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.IOException;
import java.lang.reflect.Method;

import stub.server.Backend;

/**
 * Runs Robolectric tests against the backend stand-in (stubs/server):
 * {@code @RunWith(BackendTestRunner.class)}.
 * <p>
 * One stand-in per test JVM, on a free loopback port, started before any application is created.
 * The system properties pbconfig.baseUrl, pbconfig.apiKey and pbconfig.apiSec, which the native
 * pbconfig stand-in hands to PbConf, point the app at it with the test key and secret below, which
 * the stand-in expects in the login calls. Before each test the stand-in goes back to its seed data
 * (stubs/server/data/seed.json; user user@demo.example, password password1) and forgets all tokens.
 * <p>
 * The sandbox shares the stub.server classes with this runner, so a test reaches the running
 * stand-in through {@code Backend.running()}: expireAccessTokens(), revokeRefreshTokens(),
 * setTokenTtlSeconds(), setPremiumPaid(), addEpisode(), and dump() for its whole state as JSON.
 */
public class BackendTestRunner extends RobolectricTestRunner {
    /**
     * The same pair goes to Backend.start and to the system properties, so the app's login calls
     * carry exactly what the backend accepts.
     */
    public static final String API_KEY = "test-api-key";
    public static final String API_SECRET = "test-api-secret";

    public BackendTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Runners for several test classes may be built concurrently; the null check and the start
        // are done together under this lock, so only one Backend starts.
        synchronized (BackendTestRunner.class) {
            if (Backend.running() == null) {
                try {
                    // Port 0 lets the socket pick a free port; baseUrl() then reports the real
                    // one.
                    Backend backend = Backend.start(0, API_KEY, API_SECRET, 3600);
                    // Set only after start, because the URL's port is known only then, and before
                    // any test's App is created.
                    System.setProperty("pbconfig.baseUrl", backend.baseUrl());
                    System.setProperty("pbconfig.apiKey", API_KEY);
                    System.setProperty("pbconfig.apiSec", API_SECRET);
                } catch (IOException e) {
                    // A failed start turns into an InitializationError, so the test class reports
                    // an error instead of running against no server.
                    throw new InitializationError(e);
                }
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A class loader of its own for each test (the name is no class): each test is a new process
        // of the app, with no static state left from the one before (PodcastDao, PlayerManager...).
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stub.server")
                .doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName()).build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return AppHost.class;
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Reset happens before super.beforeTest, so the seed data is already in place when
        // App.onCreate runs.
        Backend.running().reset();
        // As on Android, the manifest's content providers start before App.onCreate.
        TestEnvironment environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The setter is found by name on the environment's runtime class; if it is missing,
        // getMethod throws and the test errors before starting.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
