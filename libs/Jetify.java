/*
 * Rewrites compiled class files under a directory in place so that each android.support name
 * listed in MAP becomes its androidx or material counterpart. main walks the tree, skips classes
 * whose bytes lack the support prefix, and runs the rest through an ASM ClassRemapper that hands
 * each internal name to the static map method.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jdk.internal.org.objectweb.asm.ClassReader;
import jdk.internal.org.objectweb.asm.ClassWriter;
import jdk.internal.org.objectweb.asm.commons.ClassRemapper;
import jdk.internal.org.objectweb.asm.commons.Remapper;

/**
 * Jetifier for the unpacked classes of the served AARs that were built on the support library (SmartRefreshLayout
 * 2.x): each android.support name they use is pointed at its androidx class, as the code's own build did.
 * Run: java --add-exports java.base/jdk.internal.org.objectweb.asm=ALL-UNNAMED
 *      --add-exports java.base/jdk.internal.org.objectweb.asm.commons=ALL-UNNAMED Jetify.java CLASSES_DIR
 */
public class Jetify {

    /**
     * Insertion-ordered, and map stops at the first key that matches.
     */
    static final Map<String, String> MAP = new LinkedHashMap<>();

    static {
        MAP.put("android/support/annotation/", "androidx/annotation/");
        MAP.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        for (String name : new String[] {"NestedScrollingChild", "NestedScrollingChildHelper", "NestedScrollingParent",
                "NestedScrollingParentHelper", "ViewCompat", "ScrollingView"}) {
            MAP.put("android/support/v4/view/" + name, "androidx/core/view/" + name);
        }
        MAP.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        MAP.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        MAP.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        MAP.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        MAP.put("android/support/design/widget/CoordinatorLayout",
                "androidx/coordinatorlayout/widget/CoordinatorLayout");
    }

    /**
     * Keys ending in "/" rename a whole package prefix; other keys match only the exact class or a
     * nested class of it. For example "android/support/v4/view/ViewCompat$Foo" becomes
     * "androidx/core/view/ViewCompat$Foo", while "android/support/v4/view/ViewPagerX" matches no
     * key and comes back unchanged.
     */
    static String map(String name) {
        for (Map.Entry<String, String> e : MAP.entrySet()) {
            String from = e.getKey();
            if (name.startsWith(from) && (from.endsWith("/") || name.length() == from.length()
                    || name.charAt(from.length()) == '$')) {
                return e.getValue() + name.substring(from.length());
            }
        }
        return name;
    }

    public static void main(String[] args) throws IOException {
        List<Path> classes;
        // The stream holds the directory open, so it is closed before any file is rewritten.
        try (Stream<Path> walk = Files.walk(Paths.get(args[0]))) {
            classes = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String internalName) {
                return Jetify.map(internalName);
            }
        };
        // The prefix is ASCII, which has the same bytes in a class file's constant pool, so a raw
        // byte search finds the classes that mention support names; the others are left untouched.
        byte[] marker = "android/support/".getBytes(StandardCharsets.ISO_8859_1);
        int count = 0;
        for (Path p : classes) {
            byte[] bytes = Files.readAllBytes(p);
            if (!contains(bytes, marker)) {
                continue;
            }
            ClassReader reader = new ClassReader(bytes);
            // With flags 0 the writer recomputes neither max stack nor frames, so it needs no
            // class hierarchy lookup; the reader's values pass through with the names remapped.
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            Files.write(p, writer.toByteArray());
            count++;
        }
        System.out.println("Jetify: " + count + " classes");
    }

    static boolean contains(byte[] data, byte[] marker) {
        outer:
        for (int i = 0; i <= data.length - marker.length; i++) {
            for (int j = 0; j < marker.length; j++) {
                if (data[i + j] != marker[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
