/*
 * Describes selectable frame and light items by three resource ids: a small icon, a checked icon
 * and a large image. The Companion builds a fresh list on every call by looking up resource names
 * at runtime with getIdentifier, and LightModel's static getters only delegate to it.
 * getIdentifier returns 0 for a name with no matching resource, so a missing file yields id 0
 * rather than an error.
 */
package photo.jigsaw.cutting.tool.model;

import java.util.ArrayList;

import photo.jigsaw.cutting.tool.App;

public final class LightModel {
    private final int icon;
    private final int checkIcon;
    private final int bigIcon;

    public LightModel(int icon, int checkIcon, int bigIcon) {
        this.icon = icon;
        this.checkIcon = checkIcon;
        this.bigIcon = bigIcon;
    }

    public static final ArrayList<LightModel> getFrameModel() {
        return Companion.getFrameModel();
    }

    public static final ArrayList<LightModel> getLightModel() {
        return Companion.getLightModel();
    }

    public final int getBigIcon() {
        return bigIcon;
    }

    public final int getCheckIcon() {
        return checkIcon;
    }

    public final int getIcon() {
        return icon;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * %02d pads the number to two digits. For example, i=3 looks up wxxkxiao03 and xzxkxiao03
         * in mipmap and xkda03 in raw, so the large frame image comes from raw.
         */
        public final ArrayList<LightModel> getFrameModel() {
            ArrayList<LightModel> frames = new ArrayList<LightModel>();
            for (int i = 1; i <= 25; i++) {
                // Skipping 14 leaves 24 frames, and list position stops matching the file number
                // after 13: position 13 holds item 15.
                if (i == 14) continue;
                frames.add(new LightModel(
                        App.getInstance().getResources().getIdentifier(String.format("wxxkxiao%02d", i), "mipmap", App.getInstance().getPackageName()),
                        App.getInstance().getResources().getIdentifier(String.format("xzxkxiao%02d", i), "mipmap", App.getInstance().getPackageName()),
                        App.getInstance().getResources().getIdentifier(String.format("xkda%02d", i), "raw", App.getInstance().getPackageName())));
            }
            return frames;
        }

        /**
         * Builds 17 lights. The checked icon reuses the small name with a _1 suffix, for example
         * gsxiao05 and gsxiao05_1, and the large image, gsda05, is also a mipmap rather than raw.
         */
        public final ArrayList<LightModel> getLightModel() {

            ArrayList<LightModel> lights = new ArrayList<LightModel>();
            for (int i = 1; i <= 17; i++) {
                String iconName = String.format("gsxiao%02d", i);
                lights.add(new LightModel(
                        App.getInstance().getResources().getIdentifier(iconName, "mipmap", App.getInstance().getPackageName()),
                        App.getInstance().getResources().getIdentifier(iconName + "_1", "mipmap", App.getInstance().getPackageName()),
                        App.getInstance().getResources().getIdentifier(String.format("gsda%02d", i), "mipmap", App.getInstance().getPackageName())));
            }
            return lights;
        }
    }
}
