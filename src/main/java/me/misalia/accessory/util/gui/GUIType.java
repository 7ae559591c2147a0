/*
 * Enumerates seven GUI types: six named by grid size, plus CANCEL.
 */
package me.misalia.accessory.util.gui;

public enum GUIType {
    ONE_BY_NINE, TWO_BY_NINE, THREE_BY_NINE, FOUR_BY_NINE, FIVE_BY_NINE, SIX_BY_NINE, CANCEL
}
