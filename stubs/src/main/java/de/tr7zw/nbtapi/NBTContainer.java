// Stand-in for item-nbt-api's NBTContainer: an SNBT compound, by adventure-nbt.
package de.tr7zw.nbtapi;

import java.io.*;

import net.kyori.adventure.nbt.*;

public class NBTContainer {

    final CompoundBinaryTag tag;

    public NBTContainer(String nbt) {
        try {
            // Malformed SNBT throws UncheckedIOException here, where item-nbt-api throws its
            // NbtApiException.
            tag = TagStringIO.get().asCompound(nbt);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    NBTContainer(CompoundBinaryTag tag) {
        this.tag = tag;
    }

    public String toString() {
        try {
            return TagStringIO.get().asString(tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
