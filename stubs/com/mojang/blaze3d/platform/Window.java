// Stand-in of Minecraft's Window (see README): only the GLFW handle.
package com.mojang.blaze3d.platform;

public class Window {
    private final long handle;

    public Window(long handle) { this.handle = handle; }

    public long m_85439_() { return handle; }
}
