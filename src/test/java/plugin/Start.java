package plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.LuaState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part. Opens the Corona activity under Robolectric and runs the game
 * script named by -Dscript in its runtime, one chunk at a time (chunks are separated by blank
 * lines), idling the main looper after each as frames pass in a game. Then it finishes the
 * activity, so onExiting reaches the plug-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        String script = System.getProperty("script", "example/main.lua");
        List<String> lines = Files.readAllLines(Path.of(script));
        ActivityController<CoronaActivity> controller = Robolectric.buildActivity(CoronaActivity.class).setup();
        LuaState L = controller.get().getRuntime().getLuaState();
        int done = 0;
        for (int i = 0; i <= lines.size(); i++) {
            if (i == lines.size() || lines.get(i).isBlank()) {
                // The lines already run stay as blank lines, so errors give the script's line numbers.
                L.load("\n".repeat(done) + String.join("\n", lines.subList(done, i)), script);
                L.call(0, 0);
                shadowOf(Looper.getMainLooper()).idle();
                done = i;
            }
        }
        controller.pause().stop().destroy();
    }
}
