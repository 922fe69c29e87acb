/*
 * Keeps System.exit from ending the JVM of a Robolectric run (not a stand-in of anything): between
 * trap() and release(), a call to System.exit throws Exit instead, so the start example and the
 * tests can see that the app ended.
 */
package stubs;

import java.security.Permission;

public final class Exits {

    public static final class Exit extends SecurityException {
        public final int status;

        Exit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    private Exits() {
    }

    /** Runs action with System.exit trapped: the status the app exits with. */
    public static int statusOf(Runnable action) {
        trap();
        try {
            action.run();
        } catch (Exit exit) {
            return exit.status;
        } finally {
            release();
        }
        throw new AssertionError("the app did not end");
    }

    @SuppressWarnings("removal")
    public static void trap() {
        if (!(System.getSecurityManager() instanceof Trap)) {
            System.setSecurityManager(new Trap());
        }
    }

    @SuppressWarnings("removal")
    public static void release() {
        if (System.getSecurityManager() instanceof Trap) {
            System.setSecurityManager(null);
        }
    }

    @SuppressWarnings("removal")
    private static final class Trap extends SecurityManager {
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            throw new Exit(status);
        }
    }
}
