// Stand-in for the Bukkit API's ConfigurationSection.
package org.bukkit.configuration;

import java.util.*;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    String getString(String path);

}
