// Build step: compiles every .jrxml under the report sources folder into a .jasper at the same
// relative path under the reports folder (the folder database.ini names). Run by the build
// (exec-maven-plugin, source-file launch): java -cp <classpath> CompileReports.java reports-src reports
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.sf.jasperreports.engine.JasperCompileManager;

public class CompileReports {

    /**
     * Arguments are the source folder then the output folder; both default to folders under the
     * working directory.
     */
    public static void main(String[] args) throws Exception {
        File src = new File(args.length > 0 ? args[0] : "reports-src");
        File out = new File(args.length > 1 ? args[1] : "reports");
        List<File> files = new ArrayList<>();
        collect(src, files);
        int compiled = 0;
        List<String> failed = new ArrayList<>();
        for (File jrxml : files) {
            String rel = src.toPath().relativize(jrxml.toPath()).toString();
            // Swaps only the extension on the relative path, so reports-src/sub/A.jrxml becomes
            // reports/sub/A.jasper.
            File jasper = new File(out, rel.substring(0, rel.length() - ".jrxml".length()) + ".jasper");
            // An up-to-date .jasper is kept, so a rebuild only compiles the changed files.
            if (jasper.isFile() && jasper.lastModified() >= jrxml.lastModified()) continue;
            jasper.getParentFile().mkdirs();
            try {
                JasperCompileManager.compileReportToFile(jrxml.getPath(), jasper.getPath());
                compiled++;
            } catch (Exception e) {
                // Deleting the older .jasper here means the next build sees it as missing and
                // tries the compile again.
                jasper.delete();
                failed.add(rel + ": " + e.getMessage());
            }
        }
        System.out.println("Reports: " + files.size() + " sources, " + compiled + " compiled into " + out.getPath());
        if (!failed.isEmpty()) {
            failed.forEach(System.err::println);
            // A nonzero exit fails the build, after every failed report has been listed.
            System.exit(1);
        }
    }

    private static void collect(File dir, List<File> files) {
        File[] list = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, which counts as zero sources.
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) collect(f, files);
            else if (f.getName().endsWith(".jrxml")) files.add(f);
        }
    }
}
