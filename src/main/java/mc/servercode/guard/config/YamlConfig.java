/*
 * Stores settings in a .yml file through Bukkit's YamlConfiguration. The file is fixed at
 * construction and create makes it on disk. load must run before save or any getter, since those
 * use the yaml object, which stays null until the first load. Later loads refill that same object.
 * I/O and parse failures are logged rather than thrown.
 */
package mc.servercode.guard.config;

import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class YamlConfig implements Config<YamlConfiguration, String> {

    private static final Logger LOGGER = Logger.getLogger("YamlConfig");


    private final File file;
    private final String fileName;
    private YamlConfiguration yaml;

    public YamlConfig(File parent, String fileName){
        // Appends the extension, so a fileName of "zones" under a data folder gives zones.yml in
        // that folder.
        this.file = new File(parent+ File.separator +fileName+".yml");
        this.fileName = fileName;
    }



    public YamlConfig(File file){
        Preconditions.checkArgument(file.getName().endsWith(".yml"), "Invalid file extension!");
        this.file = file;
        // replace removes every ".yml" in the name, not just the suffix; "zones.yml" yields
        // "zones".
        this.fileName = file.getName().replace(".yml","");
    }

    public String getName(){
        return fileName;
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public void create() {
        if (!exists()) {
            try {
                // Does not create missing parent directories, and a failure here is only logged.
                file.createNewFile();
            } catch (IOException e) {
                LOGGER.warning("Unable to create this file! Details: " + e.getMessage());
            }
        }

    }

    @Override
    public void load() {
        if (yaml == null) {
            // The first load builds the object from the file; later calls reuse it, so references
            // handed out by getType see the reloaded data.
            yaml = YamlConfiguration.loadConfiguration(file);
        } else {
            try {
                yaml.load(file);
            } catch (FileNotFoundException e) {
                LOGGER.warning("File not found! Details: " + e.getMessage());
            } catch (IOException e) {
                LOGGER.severe("Error while loading data from file! Details: " + e.getMessage());
            } catch (InvalidConfigurationException e) {
                LOGGER.warning("Unable to load data from file! Details: " + e.getMessage());
            }
        }
    }

    @Override
    public void save() {
        try {
            yaml.save(file);
        } catch (IOException e) {
            LOGGER.severe("Unable to save data to file! Details: " + e.getMessage());

        }
    }

    @Override
    public void remove() {
        // Only the file goes; loaded values remain in memory until the next load.
        file.delete();
    }

    @Override
    public YamlConfiguration getType() {
        return yaml;
    }

    @Override
    public boolean getBoolean(String path) {
        // Missing paths give YamlConfiguration's defaults, such as false here.
        return yaml.getBoolean(path);
    }

    @Override
    public int getInteger(String path) {
        return yaml.getInt(path);
    }

    @Override
    public long getLong(String path) {
        return yaml.getLong(path);
    }

    @Override
    public String getString(String path) {
        return yaml.getString(path);
    }

    @Override
    public List<String> getStringList(String path) {
        return yaml.getStringList(path);
    }

    @Override
    public Object getObject(String path) {
        return yaml.get(path);
    }
}
