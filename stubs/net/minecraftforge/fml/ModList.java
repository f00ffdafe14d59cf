// Stand-in for Forge's ModList: answers which mod ids the host loaded.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    /** Filled by the host as it loads mods. */
    public final Set<String> loadedIds = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loadedIds.contains(modId);
    }
}
