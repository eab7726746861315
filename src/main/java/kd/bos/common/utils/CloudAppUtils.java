/*
 * Looks up the host's business apps and clouds for the translation processors. An app or a cloud
 * is found by its number and handed back as its id, or null when the host has no such row. The
 * app-to-cloud map pairs every app number with the number of the cloud the app belongs to.
 */
package kd.bos.common.utils;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 业务云、应用查询工具类
 */
public class CloudAppUtils {

    private static final String BIZ_APP = "devportal_bizapp";
    private static final String BIZ_CLOUD = "devportal_bizcloud";
    private static final String ID = "id";
    private static final String NUMBER = "number";
    private static final String CLOUD_NUMBER = "bizcloud.number";

    private CloudAppUtils() {
    }

    /**
     * 按应用编码查询应用ID
     *
     * @param appNumber 应用编码
     * @return 应用ID，不存在时为null
     */
    public static String queryBizAppInfo(String appNumber) {
        return queryIdByNumber(BIZ_APP, appNumber);
    }

    /**
     * 按云编码查询云ID
     *
     * @param cloudNumber 云编码
     * @return 云ID，不存在时为null
     */
    public static String queryBizCloudInfo(String cloudNumber) {
        return queryIdByNumber(BIZ_CLOUD, cloudNumber);
    }

    /**
     * 查询所有应用所属的云
     *
     * @return 应用编码 -> 云编码
     */
    public static Map<String, String> queryAllAppOfCloudMap() {
        DynamicObjectCollection apps = QueryServiceHelper.query(BIZ_APP, NUMBER + "," + CLOUD_NUMBER, null);
        Map<String, String> appCloudMap = new HashMap<>(apps.size());
        for (DynamicObject app : apps) {
            appCloudMap.put(app.getString(NUMBER), app.getString(CLOUD_NUMBER));
        }
        return appCloudMap;
    }

    private static String queryIdByNumber(String entity, String number) {
        if (StringUtils.isBlank(number)) {
            return null;
        }
        DynamicObjectCollection rows = QueryServiceHelper.query(entity, ID, new QFilter(NUMBER, "=", number).toArray());
        return rows.isEmpty() ? null : rows.get(0).getString(ID);
    }
}
