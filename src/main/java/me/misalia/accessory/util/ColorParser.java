package me.misalia.accessory.util;

public class ColorParser {

    public static String parse(final String message) {
        return parseColor(message);
    }

    // Turns '&' into the section sign; a doubled "&&" comes out as a literal '&'
    public static String parseColor(final String message) {
        // A "§§" already in the input also becomes '&'; "&&&" yields "&§".
        return message.replaceAll("&", "§").replace("§§", "&");
    }

}
