// The mixin agent: weaves the mod's mixins into the stand-in classes as they load, as the loader does.
package examplehost.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    public static final String CONFIG = "selralix.mixins.json";

    /** Classes whose weaving threw, as "class: error"; the JVM would otherwise load them unwoven in silence. */
    public static final List<String> FAILURES = new CopyOnWriteArrayList<>();

    /** Classes the transformer changed, in load order. */
    public static final List<String> TRANSFORMED = new CopyOnWriteArrayList<>();

    private static final String[] SKIPPED_PREFIXES = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "examplehost/agent/"
    };

    private MixinAgent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) {
        // Without this Mixin picks its own launch-wrapper service, whose failure aborts the JVM.
        System.setProperty("mixin.service", AgentMixinService.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(Side.CLIENT);
        AgentMixinService.gotoPhase(Phase.INIT);
        AgentMixinService.gotoPhase(Phase.DEFAULT);
        Mixins.addConfiguration(CONFIG);

        AgentMixinService service = (AgentMixinService) org.spongepowered.asm.service.MixinService.getService();
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                    ProtectionDomain protectionDomain, byte[] classBytes) {
                if (className == null || isSkipped(className)) {
                    return null;
                }
                String name = className.replace('/', '.');
                try {
                    byte[] woven = transformer.transformClassBytes(name, name, classBytes);
                    if (woven == null || woven == classBytes) {
                        return null;
                    }
                    TRANSFORMED.add(name);
                    return woven;
                } catch (Throwable throwable) {
                    // Mixin wraps the real reason (say, a missing target method) in layers of its own.
                    Throwable cause = throwable;
                    while (cause.getCause() != null) {
                        cause = cause.getCause();
                    }
                    FAILURES.add(name + ": " + cause);
                    System.err.println("[mixin agent] weaving " + name + " failed: " + throwable);
                    throwable.printStackTrace(System.err);
                    return null;
                }
            }
        });
    }

    private static boolean isSkipped(String className) {
        for (String prefix : SKIPPED_PREFIXES) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
