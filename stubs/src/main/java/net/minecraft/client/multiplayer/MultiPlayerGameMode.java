// Stand-in for Minecraft (not served here): the client's side of an attack. It applies the mods'
// client mixins as the game would: each @Inject(method = "attack", at = @At("HEAD")) handler runs
// first, on an instance of a subclass generated with ASM, since a mixin class is abstract.
package net.minecraft.client.multiplayer;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class MultiPlayerGameMode {
    private final Map<Method, Object> attackHandlers = new LinkedHashMap<>();

    public void applyMixin(Class<?> mixin) throws Throwable {
        MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup());
        Class<?> applied;
        try {
            // Made once a process: a second start of the game finds the subclass already there.
            applied = Class.forName(mixin.getName() + "$Applied", true, mixin.getClassLoader());
        } catch (ClassNotFoundException notYet) {
            applied = lookup.defineClass(subclass(Type.getInternalName(mixin)));
        }
        Object instance = lookup.findConstructor(applied, MethodType.methodType(void.class)).invoke();
        for (Method method : mixin.getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            if (inject != null && Arrays.asList(inject.method()).contains("attack")
                    && inject.at()[0].value().equals("HEAD")) {
                method.setAccessible(true);
                attackHandlers.put(method, instance);
            }
        }
    }

    /** A class that only extends the mixin, with a constructor that calls the mixin's. */
    private static byte[] subclass(String superName) {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        writer.visit(Opcodes.V17, Opcodes.ACC_SUPER, superName + "$Applied", null, superName, null);
        MethodVisitor init = writer.visitMethod(0, "<init>", "()V", null, null);
        init.visitCode();
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(0, 0);
        init.visitEnd();
        writer.visitEnd();
        return writer.toByteArray();
    }

    public void attack(Player player, Entity target) throws ReflectiveOperationException {
        String attack = player.getName().getString() + " attacks " + target.getName().getString();
        CallbackInfo callback = new CallbackInfo("attack", true);
        for (Map.Entry<Method, Object> handler : attackHandlers.entrySet()) {
            handler.getKey().invoke(handler.getValue(), player, target, callback);
            if (callback.isCancelled()) {
                break;
            }
        }
        if (callback.isCancelled() || AttackEntityCallback.EVENT.invoker().interact(player,
                Minecraft.getInstance().level, null, target, new EntityHitResult(target)) == class_1269.field_5814) {
            System.out.println(attack + ": cancelled on the client");
            return;
        }
        Main.serverAttack(player.getName().getString(), target.getName().getString());
    }
}
