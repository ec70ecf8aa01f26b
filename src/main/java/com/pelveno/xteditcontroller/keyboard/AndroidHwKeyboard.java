/*
 * Looks up the PC scan code for an Android key event. KEY_TABLE lists the pairs, the static block
 * copies them once into a SparseIntArray when the class loads, and getMappedKeyCode reads that
 * array by the event's key code. Nothing writes to the map after the static block, so the class
 * keeps no state that changes between calls.
 */
package com.pelveno.xteditcontroller.keyboard;

import android.util.SparseIntArray;
import android.view.KeyEvent;

/**
 * Maps an Android hardware key to the scan code of the same key on a PC keyboard (scan code set
 * 1, make codes), as the remote side's keyboard messages carry it. Extended keys, sent after an
 * 0xE0 byte, carry that byte too: the up arrow is 0xE048. Keys with no PC equivalent map to 0.
 */
public class AndroidHwKeyboard {
    /**
     * Each row is {Android key code, scan code}. Every row after the extended marker holds 0xE0 in
     * the byte above the scan code, so any value above 0xFF marks an extended key and the rest fit
     * in one byte. Left and right modifiers stay apart this way: CTRL_LEFT gives 0x1D, CTRL_RIGHT
     * gives 0xE01D.
     */
    private static final int[][] KEY_TABLE = {
            {KeyEvent.KEYCODE_ESCAPE, 0x01},
            {KeyEvent.KEYCODE_1, 0x02}, {KeyEvent.KEYCODE_2, 0x03}, {KeyEvent.KEYCODE_3, 0x04},
            {KeyEvent.KEYCODE_4, 0x05}, {KeyEvent.KEYCODE_5, 0x06}, {KeyEvent.KEYCODE_6, 0x07},
            {KeyEvent.KEYCODE_7, 0x08}, {KeyEvent.KEYCODE_8, 0x09}, {KeyEvent.KEYCODE_9, 0x0A},
            {KeyEvent.KEYCODE_0, 0x0B}, {KeyEvent.KEYCODE_MINUS, 0x0C},
            {KeyEvent.KEYCODE_EQUALS, 0x0D}, {KeyEvent.KEYCODE_DEL, 0x0E},
            {KeyEvent.KEYCODE_TAB, 0x0F},
            {KeyEvent.KEYCODE_Q, 0x10}, {KeyEvent.KEYCODE_W, 0x11}, {KeyEvent.KEYCODE_E, 0x12},
            {KeyEvent.KEYCODE_R, 0x13}, {KeyEvent.KEYCODE_T, 0x14}, {KeyEvent.KEYCODE_Y, 0x15},
            {KeyEvent.KEYCODE_U, 0x16}, {KeyEvent.KEYCODE_I, 0x17}, {KeyEvent.KEYCODE_O, 0x18},
            {KeyEvent.KEYCODE_P, 0x19}, {KeyEvent.KEYCODE_LEFT_BRACKET, 0x1A},
            {KeyEvent.KEYCODE_RIGHT_BRACKET, 0x1B}, {KeyEvent.KEYCODE_ENTER, 0x1C},
            {KeyEvent.KEYCODE_CTRL_LEFT, 0x1D},
            {KeyEvent.KEYCODE_A, 0x1E}, {KeyEvent.KEYCODE_S, 0x1F}, {KeyEvent.KEYCODE_D, 0x20},
            {KeyEvent.KEYCODE_F, 0x21}, {KeyEvent.KEYCODE_G, 0x22}, {KeyEvent.KEYCODE_H, 0x23},
            {KeyEvent.KEYCODE_J, 0x24}, {KeyEvent.KEYCODE_K, 0x25}, {KeyEvent.KEYCODE_L, 0x26},
            {KeyEvent.KEYCODE_SEMICOLON, 0x27}, {KeyEvent.KEYCODE_APOSTROPHE, 0x28},
            {KeyEvent.KEYCODE_GRAVE, 0x29}, {KeyEvent.KEYCODE_SHIFT_LEFT, 0x2A},
            {KeyEvent.KEYCODE_BACKSLASH, 0x2B},
            {KeyEvent.KEYCODE_Z, 0x2C}, {KeyEvent.KEYCODE_X, 0x2D}, {KeyEvent.KEYCODE_C, 0x2E},
            {KeyEvent.KEYCODE_V, 0x2F}, {KeyEvent.KEYCODE_B, 0x30}, {KeyEvent.KEYCODE_N, 0x31},
            {KeyEvent.KEYCODE_M, 0x32}, {KeyEvent.KEYCODE_COMMA, 0x33},
            {KeyEvent.KEYCODE_PERIOD, 0x34}, {KeyEvent.KEYCODE_SLASH, 0x35},
            {KeyEvent.KEYCODE_SHIFT_RIGHT, 0x36}, {KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 0x37},
            {KeyEvent.KEYCODE_ALT_LEFT, 0x38}, {KeyEvent.KEYCODE_SPACE, 0x39},
            {KeyEvent.KEYCODE_CAPS_LOCK, 0x3A},
            {KeyEvent.KEYCODE_F1, 0x3B}, {KeyEvent.KEYCODE_F2, 0x3C}, {KeyEvent.KEYCODE_F3, 0x3D},
            {KeyEvent.KEYCODE_F4, 0x3E}, {KeyEvent.KEYCODE_F5, 0x3F}, {KeyEvent.KEYCODE_F6, 0x40},
            {KeyEvent.KEYCODE_F7, 0x41}, {KeyEvent.KEYCODE_F8, 0x42}, {KeyEvent.KEYCODE_F9, 0x43},
            {KeyEvent.KEYCODE_F10, 0x44}, {KeyEvent.KEYCODE_NUM_LOCK, 0x45},
            {KeyEvent.KEYCODE_SCROLL_LOCK, 0x46},
            {KeyEvent.KEYCODE_NUMPAD_7, 0x47}, {KeyEvent.KEYCODE_NUMPAD_8, 0x48},
            {KeyEvent.KEYCODE_NUMPAD_9, 0x49}, {KeyEvent.KEYCODE_NUMPAD_SUBTRACT, 0x4A},
            {KeyEvent.KEYCODE_NUMPAD_4, 0x4B}, {KeyEvent.KEYCODE_NUMPAD_5, 0x4C},
            {KeyEvent.KEYCODE_NUMPAD_6, 0x4D}, {KeyEvent.KEYCODE_NUMPAD_ADD, 0x4E},
            {KeyEvent.KEYCODE_NUMPAD_1, 0x4F}, {KeyEvent.KEYCODE_NUMPAD_2, 0x50},
            {KeyEvent.KEYCODE_NUMPAD_3, 0x51}, {KeyEvent.KEYCODE_NUMPAD_0, 0x52},
            {KeyEvent.KEYCODE_NUMPAD_DOT, 0x53},
            {KeyEvent.KEYCODE_F11, 0x57}, {KeyEvent.KEYCODE_F12, 0x58},
            // extended keys
            {KeyEvent.KEYCODE_NUMPAD_ENTER, 0xE01C}, {KeyEvent.KEYCODE_CTRL_RIGHT, 0xE01D},
            {KeyEvent.KEYCODE_NUMPAD_DIVIDE, 0xE035}, {KeyEvent.KEYCODE_SYSRQ, 0xE037},
            {KeyEvent.KEYCODE_ALT_RIGHT, 0xE038}, {KeyEvent.KEYCODE_MOVE_HOME, 0xE047},
            {KeyEvent.KEYCODE_DPAD_UP, 0xE048}, {KeyEvent.KEYCODE_PAGE_UP, 0xE049},
            {KeyEvent.KEYCODE_DPAD_LEFT, 0xE04B}, {KeyEvent.KEYCODE_DPAD_RIGHT, 0xE04D},
            {KeyEvent.KEYCODE_MOVE_END, 0xE04F}, {KeyEvent.KEYCODE_DPAD_DOWN, 0xE050},
            {KeyEvent.KEYCODE_PAGE_DOWN, 0xE051}, {KeyEvent.KEYCODE_INSERT, 0xE052},
            {KeyEvent.KEYCODE_FORWARD_DEL, 0xE053}, {KeyEvent.KEYCODE_META_LEFT, 0xE05B},
            {KeyEvent.KEYCODE_META_RIGHT, 0xE05C}, {KeyEvent.KEYCODE_MENU, 0xE05D},
    };

    /**
     * Sized to the row count, so the puts in the static block need no growth. SparseIntArray keeps
     * its keys sorted and finds them by binary search, so the table's row order does not matter
     * for lookups.
     */
    private static final SparseIntArray KEY_MAP = new SparseIntArray(KEY_TABLE.length);

    static {
        for (int[] key : KEY_TABLE) {
            // put replaces an existing key, so a key code listed twice would keep the scan code of
            // its later row.
            KEY_MAP.put(key[0], key[1]);
        }
    }

    /**
     * The scan code of the event's key, the same for key down and key up; 0 for a null event or
     * a key with no PC equivalent.
     */
    public static int getMappedKeyCode(KeyEvent event) {
        // A null event gives 0, the same as an unmapped key, so a caller cannot tell the two apart
        // by the result.
        if (event == null) {
            return 0;
        }
        // The default 0 covers any key outside the table, e.g. KEYCODE_VOLUME_UP. Only the key
        // code is read: action, meta state and repeat count never change the result, so a shifted
        // A still gives 0x1E.
        return KEY_MAP.get(event.getKeyCode(), 0);
    }
}
