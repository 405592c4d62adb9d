// Stand-in for Jade's IPluginConfig: a type only.
package snownee.jade.api.config;

public interface IPluginConfig {
}
