/*
 * Maps the build's channel-name string resource to a fixed numeric channel id. The lookup table is
 * static, and INSTANCE is a stateless singleton.
 */
package photo.jigsaw.cutting.tool.model;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;

import photo.jigsaw.cutting.tool.App;
import photo.jigsaw.cutting.tool.R;

public final class ChannelIdConfig {
    public static final ChannelIdConfig INSTANCE = new ChannelIdConfig();

    private ChannelIdConfig() {
    }

    /**
     * Keys must match the _channel_id resource text exactly, including case. Each Chinese comment
     * labels the entry just above it.
     */
    private static final HashMap<String, Integer> values = MapsKt.hashMapOf(
            TuplesKt.to("huawei", 8),
            //华为
            TuplesKt.to("vivo", 9),
            //vivo
            TuplesKt.to("xiaomi", 11),
            //小米
            TuplesKt.to("oppo", 12),
            //oppo
            TuplesKt.to("tecent", 13),
            //应用宝
            TuplesKt.to("wandoujia", 14),
            //豌豆荚
            TuplesKt.to("three", 15),//360
            TuplesKt.to("baidu", 16),
            //百度
            TuplesKt.to("meizu", 17)
            //魅族
    );

    /**
     * Returns null when the resource text is not a key, for example "Huawei" with a capital H, so
     * callers must check for null before unboxing. The resource is read through App.getInstance().
     */
    public static final Integer getValue() {
        return values.get(App.getInstance().getString(R.string._channel_id));
    }
}
