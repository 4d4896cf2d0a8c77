/*
 * Parses the raw module resource with ModuleManager.Analysis and checks that it gives fifteen
 * modules. Each module must have id 1 and a name that loads as a class implementing
 * IModuleManager.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelberix.cex.module.R;

import cw.cex.ui.ModuleManager.Analysis;
import cw.cex.ui.ModuleManager.IModuleManager;
import cw.cex.ui.ModuleManager.ModuleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModuleListTest {

    /** R.raw.module, under the id R.java holds, lists screens the main screen can open. */
    @Test
    public void moduleListReadFromRawResource() throws Exception {
        List<ModuleInfo> modules = new Analysis().analysisModule(
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.module));
        assertEquals(15, modules.size());
        for (ModuleInfo m : modules) {
            assertEquals(1, m.getId());
            // Class.forName makes the test fail with ClassNotFoundException for a name that
            // matches no class.
            assertTrue(m.getName(), IModuleManager.class.isAssignableFrom(Class.forName(m.getName())));
        }
    }
}
