package eu.decentsoftware.holograms.api;

import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.List;

import org.bukkit.Location;

/**
 * Stand-in for DecentHolograms' DHAPI: creates and changes holograms.
 */
public final class DHAPI {

    /**
     * @throws IllegalArgumentException when a hologram of that name exists
     */
    public static Hologram createHologram(String name, Location location, List<String> lines) {
        if (Hologram.getCachedHologram(name) != null) {
            throw new IllegalArgumentException("Hologram with that name already exists!");
        }
        return new Hologram(name, location, lines);
    }

    public static void setHologramLines(Hologram hologram, List<String> lines) {
        hologram.setLines(lines);
    }

    public static Hologram getHologram(String name) {
        return Hologram.getCachedHologram(name);
    }

    private DHAPI() {
    }
}
