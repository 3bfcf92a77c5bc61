// Rewrites support-library references to their androidx names (what the Android Gradle plugin's
// Jetifier does) in classes unzipped from AARs that were built on the support library.
// SmartRefreshLayout 2 (io.github.scwang90) is: without this its SmartRefreshLayout implements
// android.support.v4.view.NestedScrollingParent, which no class on the class path provides.
// Usage: java -cp asm.jar:asm-commons.jar Jetify.java classesDir packageDir...
// Each packageDir (e.g. com/scwang/smart) is rewritten in place; running it twice changes nothing.
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Jetify {
    /** support name or package prefix -> androidx name; the longest matching key wins. */
    static final Map<String, String> MAP = new LinkedHashMap<>();
    static {
        MAP.put("android/support/annotation/", "androidx/annotation/");
        MAP.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        MAP.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        MAP.put("android/support/v4/app/", "androidx/fragment/app/");
        MAP.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        MAP.put("android/support/v4/view/", "androidx/core/view/");
        MAP.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        MAP.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        MAP.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                String key = null;
                for (String k : MAP.keySet()) {
                    if (name.startsWith(k) && (key == null || k.length() > key.length())) key = k;
                }
                return key == null ? name : MAP.get(key) + name.substring(key.length());
            }
        };
        Path root = Paths.get(args[0]);
        int rewritten = 0;
        for (String dir : Arrays.copyOfRange(args, 1, args.length)) {
            Path base = root.resolve(dir);
            if (!Files.isDirectory(base)) continue;
            List<Path> classes;
            try (Stream<Path> walk = Files.walk(base)) {
                classes = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : classes) {
                byte[] before = Files.readAllBytes(file);
                if (!new String(before, StandardCharsets.ISO_8859_1).contains("android/support/")) continue;
                ClassWriter cw = new ClassWriter(0);
                new ClassReader(before).accept(new ClassRemapper(cw, remapper), 0);
                Files.write(file, cw.toByteArray());
                rewritten++;
            }
        }
        System.out.println("Jetify: " + rewritten + " classes rewritten under " + root);
    }
}
