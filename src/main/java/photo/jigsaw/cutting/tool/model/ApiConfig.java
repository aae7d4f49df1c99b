/*
 * Holds the server base address, which ends in a slash, and relative endpoint paths that join
 * directly onto it.
 */
package photo.jigsaw.cutting.tool.model;

public class ApiConfig {
    //接口地址
    public static final String baseUrl = "http://ads.example/m/";
    //隐私政策
    public static final String getPolicyInfo = "api/getPolicyInfo";
    /**
     * 广告配置查询
     */
    public static final String queryConfigByKey = "api/queryConfigByKey";

}
