// Stand-in for Minecraft 1.20.1's ResourceLocation (with Forge's fromNamespaceAndPath backport).
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        // This rejects an empty path, which the game accepts, and an empty namespace, which the
        // game's parsing maps to minecraft; the game also throws ResourceLocationException
        // instead.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }

    public static ResourceLocation m_135820_(String location) {
        int colon = location.indexOf(':');
        try {
            return colon < 0 ? new ResourceLocation("minecraft", location) : new ResourceLocation(location.substring(0, colon), location.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String m_135815_() { return path; }
    public String m_135827_() { return namespace; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return toString().hashCode(); }
    /**
     * This orders by the whole namespace:path text, while the game compares paths first and
     * namespaces only on a tie.
     */
    @Override public int compareTo(ResourceLocation o) { return toString().compareTo(o.toString()); }
}
