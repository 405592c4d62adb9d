// The host's Mixin launcher, standing in for the mod loader's Mixin bootstrap: a java agent that
// starts the real Mixin runtime, adds the configs named in its argument (as Forge reads
// MixinConfigs from a mod jar's manifest) and weaves net/minecraft classes as they load.
package host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class MixinAgent {
    public static void premain(String args, Instrumentation inst) throws ReflectiveOperationException {
        // Classes that Mixin makes from a mixin's anonymous classes are defined next to their
        // target, as a launcher's class loader would ask the transformer for them.
        inst.redefineModule(Object.class.getModule(), Set.of(), Map.of(), Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        Method define = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        define.setAccessible(true);
        Set<String> generated = new HashSet<>();

        MixinBootstrap.init();
        for (String config : (args == null ? "" : args).split(",")) {
            if (!config.isBlank()) Mixins.addConfiguration(config.trim());
        }
        MixinService.phaseSetter.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                try {
                    byte[] woven = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    ClassNode node = new ClassNode();
                    new ClassReader(woven).accept(node, 0);
                    for (MethodNode method : node.methods) {
                        for (AbstractInsnNode insn : method.instructions) {
                            if (insn instanceof TypeInsnNode type && type.desc.contains("$Anonymous$") && generated.add(type.desc)) {
                                String synthetic = type.desc.replace('/', '.');
                                byte[] code = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), synthetic);
                                define.invoke(loader, synthetic, code, 0, code.length);
                            }
                        }
                    }
                    return woven;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
