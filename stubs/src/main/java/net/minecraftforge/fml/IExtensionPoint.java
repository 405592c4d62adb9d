// Stand-in for Forge 47's IExtensionPoint: a kind of extension a mod hands the loader.
package net.minecraftforge.fml;

public interface IExtensionPoint<T extends Record> {
}
