package cw.cex.ui.ModuleManager;

/**
 * One &lt;module&gt; entry of the module list: the Activity class name and its isUsed flag
 * (0 hidden, 1 shown).
 */
public class ModuleInfo {

    private int id = 0;         // isUsed
    private String name = null; // 模块的Activity类名

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Two entries are the same module when flag and name match, so a custom entry that repeats a
     * base entry is not added twice.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ModuleInfo)) {
            return false;
        }
        ModuleInfo other = (ModuleInfo) o;
        // Two null names count as equal.
        return id == other.id && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, as hash sets and maps require; equal modules
        // get equal hashes.
        return 31 * id + (name == null ? 0 : name.hashCode());
    }
}
