/*
 * Holds the client-only quick-stack key mapping, which defaults to Enter, is registered by
 * ClientEvents and is polled in its key handler.
 */
package com.obdenix.pageable_chests_k.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class KeyBindings {
        /**
         * Both strings are translation keys for the mapping and its category; the KEYSYM type
         * makes the default a keyboard key.
         */
        public static final KeyMapping STACK_TO = new KeyMapping(
                "key.pageable_chests_k.stack_to",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_ENTER,
                "key.categories.pageable_chests_k"
        );
    }
