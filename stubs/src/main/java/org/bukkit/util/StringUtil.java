// Stand-in for the Bukkit API's StringUtil.
package org.bukkit.util;

public class StringUtil {

    public static boolean startsWithIgnoreCase(String string, String prefix) {
        return string.regionMatches(true, 0, prefix, 0, prefix.length());
    }

}
