// Stand-in for Okio's Okio class under its obfuscated name: hands on to okio.Okio, giving f / e_2 views of its objects.
package d;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public final class n {

    private n() {
    }

    public static f a(t source) {
        return wrap(Okio.buffer(source));
    }

    public static Sink b(File file) throws FileNotFoundException {
        return Okio.sink(file);
    }

    public static e_2 a(Sink sink) {
        final BufferedSink real = Okio.buffer(sink);
        return (e_2) Proxy.newProxyInstance(e_2.class.getClassLoader(), new Class<?>[] {e_2.class},
                (proxy, method, args) -> method.getName().equals("a")
                        ? real.writeAll((Source) args[0]) : invoke(real, method, args));
    }

    public static f wrap(final BufferedSource real) {
        return (f) Proxy.newProxyInstance(f.class.getClassLoader(), new Class<?>[] {f.class},
                (proxy, method, args) -> invoke(real, method, args));
    }

    private static Object invoke(Object real, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(real, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
