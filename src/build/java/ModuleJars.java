// Build step: a jar for each module that desktop.Class_Modulos_Atalho maps, at
// MODULOS/<MODULE>/<MODULE>.jar, the files that "Novo Atalho" (desktop.Class_Atalhos_Permissao)
// offers. A shortcut opens its module's screen in this process, so each jar holds only a manifest.
// Run by the build after the compile (exec-maven-plugin, source-file launch):
// java -cp <classpath> ModuleJars.java MODULOS
import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class ModuleJars {

    public static void main(String[] args) throws Exception {
        File out = new File(args.length > 0 ? args[0] : "MODULOS");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        for (String modulo : desktop.Class_Modulos_Atalho.TELAS.keySet()) {
            File jar = new File(out, modulo + "/" + modulo + ".jar");
            // An existing jar is kept, so a rerun only adds jars for newly mapped modules.
            if (jar.isFile()) continue;
            jar.getParentFile().mkdirs();
            // Opening and closing the stream writes a jar holding just the manifest.
            new JarOutputStream(new FileOutputStream(jar), manifest).close();
        }
        // The count is every mapped module, not just the jars written in this run.
        System.out.println("Module jars: " + desktop.Class_Modulos_Atalho.TELAS.size() + " in " + out.getPath());
    }
}
