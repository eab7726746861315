/*
 * Loads a fixed set of apps, resource types and base-data configs into the in-memory DataStore,
 * then checks what BaseDataConfigService.queryBaseData returns. The data covers resource types "6"
 * and "7", the optional system filter "0" or "1", and the number, system, app and cloud fields of
 * the returned DTOs.
 */
package kd.bos.tlmgt.business.extract.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.store.DataStore;
import kd.bos.tlmgt.business.extract.dto.BaseDataConfigDTO;

import org.junit.jupiter.api.Test;

class BaseDataConfigServiceTest {

    /**
     * Config 3 is disabled and config 4 belongs to disabled resource type 62. Only configs 1 and 2
     * should come back for type "6", and type "7" should yield nothing.
     */
    private static final String DATA = "{'devportal_bizapp':[{'id':'a1','number':'demo_app','bizcloud':{'id':'c1','number':'demo_cloud'}}],"
            + "'tlmgt_resource_type':[{'id':61,'number':'6','enable':true},{'id':62,'number':'7','enable':false}],"
            + "'tlmgt_basedata_config':["
            + "{'id':1,'number':'order','resourcetype':{'id':61,'number':'6'},'app':{'id':'a1','number':'demo_app'},'issystem':true,'enable':true},"
            + "{'id':2,'number':'staff.properties','resourcetype':{'id':61,'number':'6'},'app':{'id':'a2','number':'other'},'issystem':false,'enable':true},"
            + "{'id':3,'number':'off','resourcetype':{'id':61,'number':'6'},'app':{'id':'a1','number':'demo_app'},'issystem':true,'enable':false},"
            + "{'id':4,'number':'typeoff','resourcetype':{'id':62,'number':'7'},'app':{'id':'a1','number':'demo_app'},'issystem':true,'enable':true}]}";

    @Test
    void queryBaseDataListsEnabledConfigsOfEnabledTypes() {
        // Clearing first keeps rows loaded by other tests out of these results.
        DataStore.clear();
        DataStore.loadJson(DATA);
        BaseDataConfigService service = new BaseDataConfigService();

        List<BaseDataConfigDTO> all = service.queryBaseData(Collections.singletonList("6"), null);
        assertEquals(2, all.size());
        BaseDataConfigDTO order = all.get(0);
        // The stored number "order" is expected back as "order.properties", while
        // "staff.properties" is expected unchanged.
        assertEquals("order.properties", order.getNumber());
        assertEquals("6", order.getResourceType());
        // issystem true is expected as "1" and false as "0"; app and cloud come back as the
        // numbers of app a1 and its cloud.
        assertEquals("1", order.getSystem());
        assertEquals("demo_app", order.getApp());
        assertEquals("demo_cloud", order.getCloud());
        assertEquals("staff.properties", all.get(1).getNumber());
        assertEquals("0", all.get(1).getSystem());

        // Filter "0" keeps only the non-system config and "1" only the system one, each yielding
        // exactly one number.
        assertEquals(Collections.singletonList("staff.properties"), numbers(service.queryBaseData(Collections.singletonList("6"), "0")));
        assertEquals(Collections.singletonList("order.properties"), numbers(service.queryBaseData(Collections.singletonList("6"), "1")));
        assertTrue(service.queryBaseData(Collections.singletonList("7"), null).isEmpty());
    }

    /**
     * Reduces DTOs to their numbers, in list order, so whole result lists can be compared with a
     * single assertion.
     */
    private static List<String> numbers(List<BaseDataConfigDTO> dtos) {
        return dtos.stream().map(BaseDataConfigDTO::getNumber).collect(Collectors.toList());
    }
}
