package rabbit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Display;

/** Shared by the tests: a main in a child JVM, and the SWT event loop for a while. */
public class TestUtil {

    /**
     * Runs cls's main in a child JVM with the test class path, in dir, and returns what it printed
     * (stdout and stderr), ending with a line "[exit N]" when it ended by itself. A program still
     * running after ms milliseconds is stopped, and the line is "[stopped]".
     */
    public static String runMain(File dir, long ms, Class<?> cls, String... args) throws Exception {
        // The child uses this JVM's java binary, class path and native library path, so classes
        // and native libraries resolve as they do in the test JVM.
        List<String> cmd = new ArrayList<>(Arrays.asList(
            System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "-Djava.library.path=" + System.getProperty("java.library.path"), cls.getName()));
        cmd.addAll(Arrays.asList(args));
        File out = File.createTempFile("main", ".txt");
        // Stderr is merged into the file, so the order of the output is kept and a full pipe can
        // never block the child.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
            .redirectOutput(out).start();
        String end = "[stopped]\n";
        if (p.waitFor(ms, TimeUnit.MILLISECONDS)) {
            end = "[exit " + p.exitValue() + "]\n";
        } else {
            // The wait after the kill lets the child end before its file is read.
            p.destroyForcibly().waitFor();
        }
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        out.delete();
        return text + end;
    }

    /** Runs the SWT event loop of display for ms milliseconds. */
    public static void pump(Display display, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // readAndDispatch returns false when no event was waiting; the short sleep keeps the
            // loop from spinning, and an interrupt ends the pump early.
            if (!display.readAndDispatch()) {
                try { Thread.sleep(5); } catch (InterruptedException e) { return; }
            }
        }
    }
}
