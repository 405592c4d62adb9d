// Replacement for the maker's library Logger_k: prints debug lines while its debug flag is set.
package com.obdenix.kozhin_lib_k.class_library_k;

import net.minecraft.ChatFormatting;

public class Logger_k {
    private boolean debug;
    private boolean info;
    private String modId = "";

    public void setFlags(boolean debug, boolean info, String modId) {
        this.debug = debug;
        this.info = info;
        this.modId = modId;
    }

    public void SendToLoggerDebug(String message, ChatFormatting color) {
        if (debug) System.out.println("[" + modId + "/DEBUG] " + message);
    }
}
