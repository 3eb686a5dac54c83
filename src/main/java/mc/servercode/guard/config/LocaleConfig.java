package mc.servercode.guard.config;

import java.io.File;
import java.util.List;

import mc.servercode.guard.util.ColorUtil;

/**
 * Player-facing messages read from locale.yml in the plugin's data folder, with '&' colour codes
 * turned into '§'. A key missing from the file gives the key itself.
 */
public class LocaleConfig extends YamlConfig {

    public LocaleConfig(File dataFolder) {
        super(dataFolder, "locale");
        // Messages are available as soon as the object exists.
        load();
    }

    public String getMessage(String key) {
        String message = getString(key);
        // Returning the key makes a missing entry show up in chat instead of failing.
        return message == null ? key : ColorUtil.colorize(message);
    }

    public List<String> getMessages(String key) {
        return ColorUtil.colorize(getStringList(key));
    }
}
