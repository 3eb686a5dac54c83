package __relocated__.invui.window;

import __relocated__.invui.gui.Gui;

import org.bukkit.entity.Player;

/**
 * Stand-in for InvUI's Window (relocated): a titled GUI shown to one viewer.
 */
public interface Window {

    void open();

    void close();

    static Builder.Normal.Single single() {
        return new WindowView.SingleBuilder();
    }

    interface Builder {

        interface Normal {

            interface Single {

                Single setViewer(Player viewer);

                Single setTitle(String title);

                Single setGui(Gui gui);

                Window build();
            }
        }
    }
}
