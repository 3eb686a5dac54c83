/*
 * Each constructed hologram is stored in a static map by name, so a second one with the same name
 * replaces the first; delete only removes that entry.
 */
package eu.decentsoftware.holograms.api.holograms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

/**
 * Stand-in for DecentHolograms' Hologram: named lines of text at a location. The holograms that
 * exist are kept by name until deleted.
 */
public class Hologram {

    private static final Map<String, Hologram> CACHE = new LinkedHashMap<>();

    private final String name;
    private final Location location;
    private List<String> lines;
    private boolean downOrigin;

    public Hologram(String name, Location location, List<String> lines) {
        this.name = name;
        this.location = location;
        this.lines = new ArrayList<>(lines);
        CACHE.put(name, this);
    }

    public static Hologram getCachedHologram(String name) {
        return CACHE.get(name);
    }

    public static Collection<Hologram> getCachedHolograms() {
        return new ArrayList<>(CACHE.values());
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = new ArrayList<>(lines);
    }

    public boolean isDownOrigin() {
        return downOrigin;
    }

    public void setDownOrigin(boolean downOrigin) {
        this.downOrigin = downOrigin;
    }

    public void delete() {
        CACHE.remove(name);
    }
}
