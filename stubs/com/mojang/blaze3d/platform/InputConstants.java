// Stand-in of Minecraft's InputConstants (see README): key names as the game gives them.
package com.mojang.blaze3d.platform;

import java.util.Locale;

public class InputConstants {
    public record Key(Type type, int value, String name) {
    }

    public enum Type {
        KEYSYM, MOUSE;

        /** Letters and digits are "key.keyboard.r"; mouse buttons "key.mouse.left" and on. */
        public Key getOrCreate(int code) {
            String name = this == MOUSE ? "key.mouse." + (code < 3 ? new String[]{"left", "right", "middle"}[code] : String.valueOf(code + 1))
                    : "key.keyboard." + (Character.isLetterOrDigit(code) ? String.valueOf((char) code).toLowerCase(Locale.ROOT) : "unknown");
            return new Key(this, code, name);
        }
    }
}
