// The mixin agent's logger: Mixin's messages go to stderr only, since stdout during premain corrupts Surefire's channel.
package examplehost.agent;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

public final class StderrLogger extends LoggerAdapterAbstract {
    // Debug and trace lines are dropped unless the run asks for them.
    private static final boolean VERBOSE = Boolean.getBoolean("examplehost.mixin.verbose");

    public StderrLogger(String id) {
        super(id);
    }

    @Override
    public String getType() {
        return "stderr";
    }

    @Override
    public void catching(Level level, Throwable throwable) {
        log(level, "Catching " + throwable, throwable);
    }

    @Override
    public void log(Level level, String message, Object... params) {
        if (!shouldPrint(level)) {
            return;
        }
        FormattedMessage formatted = new FormattedMessage(message, params);
        System.err.println("[mixin/" + level + "] " + formatted.getMessage());
        if (formatted.hasThrowable()) {
            formatted.getThrowable().printStackTrace(System.err);
        }
    }

    @Override
    public void log(Level level, String message, Throwable throwable) {
        if (!shouldPrint(level)) {
            return;
        }
        System.err.println("[mixin/" + level + "] " + message);
        if (throwable != null) {
            throwable.printStackTrace(System.err);
        }
    }

    @Override
    public <T extends Throwable> T throwing(T throwable) {
        log(Level.WARN, "Throwing " + throwable, throwable);
        return throwable;
    }

    private static boolean shouldPrint(Level level) {
        return VERBOSE || (level != Level.DEBUG && level != Level.TRACE);
    }
}
