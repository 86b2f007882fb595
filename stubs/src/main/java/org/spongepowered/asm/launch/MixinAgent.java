// Stand-in for SpongePowered Mixin's runtime: a Java agent that applies the mod's mixins at class load.
package org.spongepowered.asm.launch;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.*;

/**
 * Reads the mixin configs named by every fabric.mod.json on the class path (with their refmaps) and,
 * when a target class loads, merges its mixins into it: @Shadow members are resolved on the target,
 * the other mixin methods are copied in (prefixed), and @Inject handlers are called at HEAD (first
 * instruction), TAIL (last return) or RETURN (every return), with CallbackInfo / CallbackInfoReturnable.
 */
public final class MixinAgent implements ClassFileTransformer, Opcodes {
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    private static final String[] BOX = {null, "Boolean", "Character", "Byte", "Short", "Integer", "Float", "Long", "Double"};

    /** A mixin class (its bytes, read as a resource, never loaded) and its refmap entries. */
    private record Mixin(String name, byte[] bytes, Map<?, ?> refs) {}

    private final Map<String, List<Mixin>> byTarget = new HashMap<>();

    public static void premain(String args, Instrumentation inst) throws IOException {
        MixinAgent agent = new MixinAgent();
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        Set<String> seen = new HashSet<>();
        for (URL url : Collections.list(cl.getResources("fabric.mod.json"))) {
            Object configs;
            try (InputStream in = url.openStream()) {
                configs = ((Map<?, ?>) Json.parse(text(in))).get("mixins");
            }
            if (configs instanceof List<?> list) {
                for (Object c : list) {
                    String name = (String) (c instanceof Map<?, ?> m ? m.get("config") : c);
                    if (seen.add(name)) agent.loadConfig(cl, name);
                }
            }
        }
        if (!agent.byTarget.isEmpty()) inst.addTransformer(agent);
    }

    private void loadConfig(ClassLoader cl, String config) throws IOException {
        Map<?, ?> json = (Map<?, ?>) Json.parse(text(resource(cl, config)));
        String pkg = (String) json.get("package");
        Map<?, ?> refmap = Map.of();
        if (json.get("refmap") instanceof String r) {
            Object mappings = ((Map<?, ?>) Json.parse(text(resource(cl, r)))).get("mappings");
            if (mappings instanceof Map<?, ?> m) refmap = m;
        }
        // A config's server list is never read here, whereas Mixin applies it when running as a
        // dedicated server.
        for (String key : new String[] {"mixins", "client"}) { // a single-player game applies both
            if (!(json.get(key) instanceof List<?> names)) continue;
            for (Object n : names) {
                String name = (pkg + "." + n).replace('.', '/');
                byte[] bytes;
                try (InputStream in = resource(cl, name + ".class")) {
                    bytes = in.readAllBytes();
                }
                ClassNode mn = node(bytes, ClassReader.SKIP_CODE);
                AnnotationNode ann = find(mn.invisibleAnnotations, MIXIN);
                if (ann == null) throw new IllegalStateException(name + " has no @Mixin");
                Map<?, ?> refs = refmap.get(name) instanceof Map<?, ?> m ? m : Map.of();
                List<?> targets = value(ann, "value") instanceof List<?> l ? l : List.of();
                for (Object t : targets) {
                    byTarget.computeIfAbsent(((Type) t).getInternalName(), k -> new ArrayList<>()).add(new Mixin(name, bytes, refs));
                }
            }
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
        List<Mixin> mixins = className == null ? null : byTarget.get(className);
        if (mixins == null) return null;
        try {
            ClassNode tn = node(bytes, ClassReader.SKIP_FRAMES);
            // Mixins are applied in the order their configs were read, without regard to the
            // priority that Mixin lets a config or @Mixin set.
            for (Mixin m : mixins) apply(tn, m);
            ClassWriter cw = new Writer(loader);
            tn.accept(cw);
            for (Mixin m : mixins) {
                System.err.println("[mixin] applied " + m.name.substring(m.name.lastIndexOf('/') + 1) + " to " + className.replace('/', '.'));
            }
            return cw.toByteArray();
        } catch (Throwable t) {
            // On any failure the target loads unchanged, because a transformer that returns null
            // leaves the class as it was; Mixin itself raises an error instead.
            System.err.println("[mixin] FAILED to apply mixins to " + className.replace('/', '.') + ": " + t);
            t.printStackTrace();
            return null;
        }
    }

    private static void apply(ClassNode tn, Mixin mx) {
        ClassNode mn = node(mx.bytes, ClassReader.SKIP_FRAMES);
        String prefix = "mixin$" + mn.name.substring(mn.name.lastIndexOf('/') + 1) + "$";
        for (FieldNode f : mn.fields) {
            boolean present = tn.fields.stream().anyMatch(g -> g.name.equals(f.name));
            if (find(f.invisibleAnnotations, SHADOW) != null) {
                if (!present) throw new IllegalStateException("@Shadow field " + f.name + " not in " + tn.name);
            } else if (present) {
                throw new IllegalStateException("field " + f.name + " already in " + tn.name);
            } else {
                f.desc = fixDesc(f.desc, mn.name, tn.name);
                tn.fields.add(f);
            }
        }
        for (String i : mn.interfaces) if (!tn.interfaces.contains(i)) tn.interfaces.add(i);
        Map<String, String> renamed = new HashMap<>();
        List<MethodNode> copied = new ArrayList<>();
        for (MethodNode m : mn.methods) {
            if (m.name.equals("<init>") || (m.access & ACC_ABSTRACT) != 0 || find(m.invisibleAnnotations, SHADOW) != null) continue;
            // Mixin merges a mixin's static initializer into the target's; this stub refuses any
            // mixin that has one.
            if (m.name.equals("<clinit>")) throw new UnsupportedOperationException("static initializer in " + mn.name);
            // Every copied method gets the prefix, handlers and plain methods alike, whereas Mixin
            // keeps the names of merged methods that are not injector handlers.
            renamed.put(m.name + m.desc, prefix + m.name);
            copied.add(m);
        }
        for (MethodNode h : copied) {
            AnnotationNode inj = find(h.invisibleAnnotations, INJECT);
            if (inj == null) continue;
            boolean cancellable = Boolean.TRUE.equals(value(inj, "cancellable"));
            for (Object ref : (List<?>) value(inj, "method")) {
                String sel = mx.refs.get(ref) instanceof String s ? s : (String) ref;
                if (sel.startsWith("L") && sel.indexOf(';') >= 0 && sel.indexOf(';') < sel.indexOf('(')) sel = sel.substring(sel.indexOf(';') + 1);
                int p = sel.indexOf('(');
                String name = p < 0 ? sel : sel.substring(0, p), desc = p < 0 ? null : sel.substring(p);
                int hits = 0;
                for (MethodNode t : tn.methods) {
                    if (!t.name.equals(name) || (desc != null && !t.desc.equals(desc))) continue;
                    for (Object at : (List<?>) value(inj, "at")) inject(tn, t, h, renamed.get(h.name + h.desc), (String) value((AnnotationNode) at, "value"), cancellable);
                    hits++;
                }
                // Here an @Inject that matches no method always fails, whereas Mixin treats that
                // as an error only for injections it counts as required.
                if (hits == 0) throw new IllegalStateException("@Inject " + h.name + ": no method " + sel + " in " + tn.name);
            }
        }
        for (MethodNode m : copied) {
            for (AbstractInsnNode n : m.instructions) {
                if (n instanceof FieldInsnNode f) {
                    f.owner = fixOwner(f.owner, mn.name, tn.name);
                    f.desc = fixDesc(f.desc, mn.name, tn.name);
                } else if (n instanceof MethodInsnNode c) {
                    if (c.owner.equals(mn.name)) c.name = renamed.getOrDefault(c.name + c.desc, c.name);
                    c.owner = fixOwner(c.owner, mn.name, tn.name);
                    c.desc = fixDesc(c.desc, mn.name, tn.name);
                } else if (n instanceof TypeInsnNode t) {
                    t.desc = fixDesc(fixOwner(t.desc, mn.name, tn.name), mn.name, tn.name);
                } else if (n instanceof LdcInsnNode c && c.cst instanceof Type ty) {
                    c.cst = Type.getType(fixDesc(ty.getDescriptor(), mn.name, tn.name));
                } else if (n instanceof InvokeDynamicInsnNode d) {
                    d.desc = fixDesc(d.desc, mn.name, tn.name);
                    for (int k = 0; k < d.bsmArgs.length; k++) {
                        if (d.bsmArgs[k] instanceof Handle h && h.getOwner().equals(mn.name)) {
                            d.bsmArgs[k] = new Handle(h.getTag(), tn.name, renamed.getOrDefault(h.getName() + h.getDesc(), h.getName()),
                                    fixDesc(h.getDesc(), mn.name, tn.name), h.isInterface());
                        }
                    }
                }
            }
            if (m.localVariables != null) for (LocalVariableNode v : m.localVariables) v.desc = fixDesc(v.desc, mn.name, tn.name);
            m.name = renamed.get(m.name + m.desc);
            m.desc = fixDesc(m.desc, mn.name, tn.name);
            m.signature = m.signature == null ? null : fixDesc(m.signature, mn.name, tn.name);
            for (MethodNode t : tn.methods) {
                if (t.name.equals(m.name) && t.desc.equals(m.desc)) throw new IllegalStateException("method " + m.name + " already in " + tn.name);
            }
        }
        tn.methods.addAll(copied);
    }

    /** Calls handler h (renamed hName) in target method t at HEAD, TAIL (last return) or RETURN (every return). */
    private static void inject(ClassNode tn, MethodNode t, MethodNode h, String hName, String at, boolean cancellable) {
        List<AbstractInsnNode> returns = new ArrayList<>();
        for (AbstractInsnNode n : t.instructions) if (n.getOpcode() >= IRETURN && n.getOpcode() <= RETURN) returns.add(n);
        // Only HEAD, TAIL and RETURN are handled; Mixin's other injection points, such as INVOKE
        // or FIELD, end in UnsupportedOperationException here.
        switch (at) {
            case "HEAD" -> t.instructions.insert(callback(tn, t, h, hName, cancellable));
            case "TAIL" -> t.instructions.insertBefore(returns.get(returns.size() - 1), callback(tn, t, h, hName, cancellable));
            case "RETURN" -> { for (AbstractInsnNode r : returns) t.instructions.insertBefore(r, callback(tn, t, h, hName, cancellable)); }
            default -> throw new UnsupportedOperationException("@At(\"" + at + "\") in " + h.name);
        }
    }

    private static InsnList callback(ClassNode tn, MethodNode t, MethodNode h, String hName, boolean cancellable) {
        Type[] hArgs = Type.getArgumentTypes(h.desc), tArgs = Type.getArgumentTypes(t.desc);
        Type ret = Type.getReturnType(t.desc);
        String ciType = hArgs.length == 0 ? null : hArgs[hArgs.length - 1].getInternalName();
        if (!CI.equals(ciType) && !CIR.equals(ciType) || hArgs.length - 1 > tArgs.length) {
            throw new IllegalStateException("handler " + h.name + h.desc + " does not fit " + t.name + t.desc);
        }
        int ci = t.maxLocals++;
        InsnList l = new InsnList();
        l.add(new TypeInsnNode(NEW, ciType));
        l.add(new InsnNode(DUP));
        l.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        l.add(new MethodInsnNode(INVOKESPECIAL, ciType, "<init>", "(Z)V", false));
        l.add(new VarInsnNode(ASTORE, ci));
        boolean staticHandler = (h.access & ACC_STATIC) != 0;
        if (!staticHandler) l.add(new VarInsnNode(ALOAD, 0));
        int slot = (t.access & ACC_STATIC) != 0 ? 0 : 1;
        for (int k = 0; k < hArgs.length - 1; k++) {
            l.add(new VarInsnNode(tArgs[k].getOpcode(ILOAD), slot));
            slot += tArgs[k].getSize();
        }
        l.add(new VarInsnNode(ALOAD, ci));
        int op = staticHandler ? INVOKESTATIC : (h.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL;
        l.add(new MethodInsnNode(op, tn.name, hName, h.desc, (tn.access & ACC_INTERFACE) != 0));
        if (cancellable) {
            LabelNode go = new LabelNode();
            l.add(new VarInsnNode(ALOAD, ci));
            l.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z", false));
            l.add(new JumpInsnNode(IFEQ, go));
            if (ret.getSort() != Type.VOID) {
                l.add(new VarInsnNode(ALOAD, ci));
                l.add(new TypeInsnNode(CHECKCAST, CIR));
                l.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;", false));
                if (ret.getSort() >= Type.ARRAY) {
                    l.add(new TypeInsnNode(CHECKCAST, ret.getInternalName()));
                } else {
                    String box = "java/lang/" + BOX[ret.getSort()];
                    l.add(new TypeInsnNode(CHECKCAST, box));
                    l.add(new MethodInsnNode(INVOKEVIRTUAL, box, ret.getClassName() + "Value", "()" + ret.getDescriptor(), false));
                }
            }
            l.add(new InsnNode(ret.getOpcode(IRETURN)));
            l.add(go);
        }
        return l;
    }

    /** Computes frames, finding common super classes from class files rather than by loading classes. */
    private static final class Writer extends ClassWriter {
        private final ClassLoader loader;

        Writer(ClassLoader loader) {
            super(COMPUTE_FRAMES);
            this.loader = loader != null ? loader : ClassLoader.getSystemClassLoader();
        }

        @Override
        protected String getCommonSuperClass(String a, String b) {
            try {
                List<String> chain = new ArrayList<>();
                for (String c = a; c != null; c = superName(c)) chain.add(c);
                for (String c = b; c != null; c = superName(c)) if (chain.contains(c)) return c;
            } catch (IOException | RuntimeException e) {
                // fall through: Object is always a common super class
            }
            return "java/lang/Object";
        }

        private String superName(String name) throws IOException {
            try (InputStream in = resource(loader, name + ".class")) {
                return new ClassReader(in).getSuperName();
            }
        }
    }

    private static ClassNode node(byte[] bytes, int flags) {
        ClassNode n = new ClassNode();
        new ClassReader(bytes).accept(n, flags);
        return n;
    }

    private static AnnotationNode find(List<AnnotationNode> list, String desc) {
        if (list != null) for (AnnotationNode a : list) if (a.desc.equals(desc)) return a;
        return null;
    }

    private static Object value(AnnotationNode a, String key) {
        for (int k = 0; a.values != null && k < a.values.size(); k += 2) if (a.values.get(k).equals(key)) return a.values.get(k + 1);
        return null;
    }

    private static String fixOwner(String owner, String from, String to) {
        return owner.equals(from) ? to : owner;
    }

    private static String fixDesc(String desc, String from, String to) {
        return desc.replace("L" + from + ";", "L" + to + ";");
    }

    private static InputStream resource(ClassLoader cl, String name) throws IOException {
        InputStream in = cl.getResourceAsStream(name);
        if (in == null) throw new FileNotFoundException(name);
        return in;
    }

    private static String text(InputStream in) throws IOException {
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
