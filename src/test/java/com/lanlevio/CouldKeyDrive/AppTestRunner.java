package com.lanlevio.CouldKeyDrive;

import android.os.Looper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server (stubs/server), which it starts when
 * nothing listens on port 443 yet. org.apache.http is left to httpclient's jar (ahead of android-all
 * on the class path): android-all holds older copies of some of its classes that would shadow it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static Process server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }

    private static synchronized void startServer() throws InitializationError {
        if (server != null || listening()) {
            return;
        }
        try {
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("standin.classes", "target/classes"), "carservice.StandInServer")
                    .redirectErrorStream(true)
                    .redirectOutput(new File(System.getProperty("standin.classes", "target/classes"), "../stub-server.log"))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            for (int i = 0; i < 600 && !listening(); i++) {
                Thread.sleep(100);
            }
        } catch (Exception e) {
            throw new InitializationError(e);
        }
        if (!listening()) {
            throw new InitializationError("stand-in server did not start, see target/stub-server.log");
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, giving the network threads time to answer. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
