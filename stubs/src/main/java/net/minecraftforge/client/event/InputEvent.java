// Stand-in for Forge 47's InputEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int keyCode, scanCode;

        public Key(int keyCode, int scanCode) { this.keyCode = keyCode; this.scanCode = scanCode; }

        public int getKey() { return keyCode; }
    }
}
