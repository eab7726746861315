/*
 * Chooses and instantiates the translation processor that best fits a request. select loads every
 * enabled row of tlmgt_frm_config, turns each row into a ResourceScope and scores it with
 * computeMatchDegree. That method rejects a mismatch with -1 and otherwise adds a weight, read
 * from the cached tlmgt_frm_match table, for each dimension the row narrows. The highest
 * non-negative score wins, and instanceProcessor creates that row's class by reflection and
 * injects its processparam text. Word types are compared on a tree rebuilt from the cached
 * tlmgt_wordtype rows under a virtual root.
 */
package kd.bos.tlmgt.business.frm.selector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.i18n.api.TranslateProcessor;
import kd.bos.i18n.api.model.dto.ExecuteProcessParam;
import kd.bos.i18n.api.model.dto.ResourceScope;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.tlmgt.business.frm.model.enums.ExecuteStateEnum;
import kd.bos.tlmgt.business.frm.selector.dto.WordTreeNode;

import org.apache.commons.collections4.CollectionUtils;

public class ProcessSelector {

    private static final Log LOGGER = LogFactory.getLog(ProcessSelector.class);

    public TranslateProcessor select(ExecuteProcessParam executeProcessParam) {
        List<DynamicObject> processors = getAllProcessors();
        // The map is keyed by score, so a later processor with the same score replaces an earlier
        // one. Only the last one loaded for a given score can be chosen.
        Map<Integer, DynamicObject> degreeProcessMap = new HashMap<>(processors.size());
        for (DynamicObject obj : processors) {
            ResourceScope handleScope = new ResourceScope();
            handleScope.setResourceFileType(obj.getString("resourcefiletype"));
            handleScope.setDomainIdentifier(obj.getString("domain"));
            handleScope.setModuleIdentifier(obj.getString("module"));
            handleScope.setResourceIdentifier(obj.getString("resource"));
            DynamicObject wordTypeDynamic = obj.getDynamicObject("wordtype");
            // A row without a word type gets an empty string, which computeMatchDegree treats as
            // no word-type constraint.
            handleScope.setWordType(ObjectUtils.isEmpty(wordTypeDynamic) ? "" : wordTypeDynamic.getString("number"));
            handleScope.setWordDataType(obj.getString("datatype"));
            int degree = computeMatchDegree(handleScope, executeProcessParam);
            degreeProcessMap.put(degree, obj);
        }

        // A score of -1 marks a rejected row. If no row is left, a PROCESSOR_ISNULL error is
        // thrown.
        Map.Entry<Integer, DynamicObject> maxDegreeClass = degreeProcessMap.entrySet().stream()
                .filter((data) -> data.getKey() >= 0)
                .max(Map.Entry.comparingByKey())
                .orElseThrow(() -> new KDException(new ErrorCode(ExecuteStateEnum.PROCESSOR_ISNULL.getCode(), "the corresponding processor has not been found")));

        // The instance is cast here, so the configured class must implement TranslateProcessor.
        return (TranslateProcessor) instanceProcessor(maxDegreeClass.getValue());
    }

    private List<DynamicObject> getAllProcessors() {
        QFilter[] qFilters = {new QFilter("enable", "=", "1")};
        // 查询所有启用的处理器
        DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load("tlmgt_frm_config", "resourcefiletype,domain,module,resource,wordtype,datatype,processor,processparam", qFilters);
        List<DynamicObject> enableProcessors = Arrays.stream(dynamicObjects).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(enableProcessors)) {
            // Having no enabled rows at all is reported as an error with code 9999 rather than as
            // an empty list, so select never scores an empty set.
            throw new KDException(new ErrorCode("9999", ResManager.loadKDString("启用的处理器为空", "ProcessSelector_0", "bos-tlmgt-business")));
        }
        return enableProcessors;
    }

    /**
     * @param processConfigObj 处理方案图实体
     * @return 返回实例
     */
    protected Object instanceProcessor(DynamicObject processConfigObj) {
        // The class name is read from the "processor" field of the referenced processor record.
        // The class needs a no-argument constructor that reflection can call.
        String className = processConfigObj.getDynamicObject("processor").getString("processor");
        //处理器处理参数
        String processParam = processConfigObj.getString("processparam");
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
            Object processorInstance = clazz.getDeclaredConstructor().newInstance();
            // 获取处理器实例中所有的属性
            try {
                // Only fields declared on the class itself are searched, not inherited ones. The
                // first field named commonProcessParam receives the raw processparam string.
                Field[] fields = clazz.getDeclaredFields();
                if (ArrayUtils.isNotEmpty(fields)) {
                    for (Field field : fields) {
                        // 仅注入处理器参数，其他参数暂不支持
                        if ("commonProcessParam".equals(field.getName())) {
                            field.set(processorInstance, processParam);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // If the assignment fails, for example because the field is not accessible, the
                // error is logged and the instance is returned without its parameter.
                LOGGER.error("处理器注入执行参数commonProcessParam异常，异常原因：" + e.getMessage(), e);
                return processorInstance;
            }
            return processorInstance;
        } catch (Exception e) {
            LOGGER.error("instanceProcessor error", e);
            // Any failure to load or construct the class becomes PROCESSOR_ISNULL, and the cause
            // is only logged.
            throw new KDException(new ErrorCode(ExecuteStateEnum.PROCESSOR_ISNULL.getCode(), "instanceProcessor error"));
        }
    }

    /**
     * 计算当前节点与request的匹配度
     * @param handleScope 当前处理方案
     * @param executeProcessParam 请求匹配的处理方案
     * @return int 匹配度
     */
    private static int computeMatchDegree(ResourceScope handleScope, ExecuteProcessParam executeProcessParam) {
        int matchDegree = -1;
        // 查询匹配度设置
        Map<String, Integer> resMap = queryResourceScopeInfo();

        // The resource file type must always match, ignoring case. It contributes 0, so a row that
        // narrows nothing else scores 0 and still qualifies.
        if (!handleScope.getResourceFileType().equalsIgnoreCase(executeProcessParam.getResourceFileType())) {
            return -1;
        } else {
            matchDegree = 0;
        }

        // 域标识比较
        if (!handleScope.getDomainIdentifier().equalsIgnoreCase("all")) {
            // 可能有多个
            String[] domains = handleScope.getDomainIdentifier().split(",");
            // The configured list is split on commas and upper-cased without trimming. For
            // example, "fi,gl" accepts a request for "GL", but " gl" would not.
            Set<String> sets = Arrays.stream(domains).map(String::toUpperCase).collect(Collectors.toSet());

            if (!sets.contains(executeProcessParam.getDomainIdentifier().toUpperCase(Locale.ROOT))) {
                return -1;
            }
            matchDegree += resMap.get("domainIdentifier");
        }

        // 应用标识 可使用,号
        if (!handleScope.getModuleIdentifier().equalsIgnoreCase("all")) {
            String[] modules = handleScope.getModuleIdentifier().split(",");
            Set<String> sets = Arrays.stream(modules).map(String::toUpperCase).collect(Collectors.toSet());

            if (!sets.contains(executeProcessParam.getModuleIdentifier().toUpperCase(Locale.ROOT))) {
                return -1;
            }
            matchDegree += resMap.get("moduleIdentifier");
        }

        // 支持正则
        if (!handleScope.getResourceIdentifier().equalsIgnoreCase("all")) {
            String regex = handleScope.getResourceIdentifier().trim();
            // The entire request identifier must match the pattern, since matches is used rather
            // than find. "all" in any case skips this check.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(executeProcessParam.getResourceIdentifier());
            if (!matcher.matches()){
                return -1;
            }
            matchDegree += resMap.get("resourceIdentifier");
        }

        if(StringUtils.isNotBlank(handleScope.getWordType())) {
            // The word tree is rebuilt for each row scored.
            WordTreeNode root = queryWordInfo();
            WordTreeNode handleNode = findNodeById(root, handleScope.getWordType());
            WordTreeNode requestNode = findNodeById(root, executeProcessParam.getWordType());
            // Identical nodes add the weight. Otherwise the row passes only when
            // hasParentChildRelation holds, and a word type missing from the tree on either side
            // rejects the row.
            if (handleNode != null && requestNode != null && handleNode == requestNode) {
                matchDegree += resMap.get("wordType");
            } else if (!hasParentChildRelation(handleNode, requestNode)) {
                return -1;
            } else {
                matchDegree += resMap.get("wordType");
            }
        }

        if (StringUtils.isNotBlank(handleScope.getWordDataType())) {
            if (!handleScope.getWordDataType().equalsIgnoreCase(executeProcessParam.getWordDataType())) {
                return -1;
            }
            matchDegree += resMap.get("wordDataType");
        }

        // With weights domain 10 and module 20, a row with domain "fi" and module "all" scores
        // 0+10=10 for a request in domain FI. A row naming module "gl" as well scores 30 for a
        // request in FI and GL, so that row wins.
        return matchDegree;
    }

    /**
     * 判断两个节点是否为父子关系
     *
     * @return boolean true是
     */
    public static boolean hasParentChildRelation(WordTreeNode node1, WordTreeNode node2) {
        if (node1 == null || node2 == null) {
            return false;
        }

        if (isParent(node1, node2)) {
            return true;
        }

        for (WordTreeNode child : node2.getChildren()) {
            if (hasParentChildRelation(node1, child)) {
                return true;
            }
        }

        if (isChild(node1, node2)) {
            return true;
        }

        return false;
    }

    private static boolean isParent(WordTreeNode node1, WordTreeNode node2) {
        for (WordTreeNode child : node1.getChildren()) {
            if (child == node2 || isParent(child, node2)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isChild(WordTreeNode node1, WordTreeNode node2) {
        // node1 being a direct child of node2, through the list's contains, so it relies on
        // equals instead of identity.
        if (node2.getChildren().contains(node1)) {
            return true;
        }
        return false;
    }

    public static Map<String, Integer> queryResourceScopeInfo() {
        Map resources = BusinessDataServiceHelper.loadFromCache(
                "tlmgt_frm_match","number,name,matchdegree", null);
        Map<String, Integer> matchDegreeMap = new HashMap<>(16);
        for (Object obj: resources.values()) {
            DynamicObject res = (DynamicObject) obj;
            // Maps each match row's number to its weight. If two rows share a number, the last one
            // read is kept.
            matchDegreeMap.put(res.getString("number"), res.getInt("matchdegree"));
        }
        return matchDegreeMap;
    }

    public static WordTreeNode queryWordInfo() {

        Map resources = BusinessDataServiceHelper.loadFromCache(
                "tlmgt_wordtype","number,parent", null);
        List<WordTreeNode> treeNodes = new ArrayList<>(16);
        for (Object obj: resources.values()) {
            DynamicObject res = (DynamicObject) obj;
            // Word types without a parent get parent id 1, so they hang under the virtual root
            // created below.
            WordTreeNode info = new WordTreeNode(Long.parseLong(res.getPkValue().toString()), res.get("parent")== null ? 1L: Long.parseLong(res.getDynamicObject("parent").getPkValue().toString()), res.getString("number"));
            treeNodes.add(info);
        }
        WordTreeNode virtualRoot = new WordTreeNode(1L, 0L, "root");
        treeNodes.add(virtualRoot);
        return buildTree(treeNodes);
    }

    private static WordTreeNode buildTree(List<WordTreeNode> nodes) {
        Map<Long, WordTreeNode> idNodeMap = new HashMap<>(16);
        for (WordTreeNode node : nodes) {
            idNodeMap.put(node.getId(), node);
        }

        WordTreeNode root = null;
        for (WordTreeNode node : nodes) {
            // The node whose parent id has no entry becomes the root, which is normally the
            // virtual root with parent id 0. If several nodes qualify, the last one wins.
            WordTreeNode parent = idNodeMap.get(node.getParentId());
            if (parent == null) {
                root = node;
            } else {
                parent.addChild(node);
            }
        }
        return root;
    }

    public static WordTreeNode findNodeById(WordTreeNode root, String number) {
        if (root == null) {
            return null;
        }
        // The search is depth-first by number, ignoring case, and the first hit is returned. A
        // null number matches no node.
        if (root.getData().toString().equalsIgnoreCase(number)) {
            return root;
        }

        for (WordTreeNode child : root.getChildren()) {
            WordTreeNode foundNode = findNodeById(child, number);
            if (foundNode != null) {
                return foundNode;
            }
        }
        return null;
    }
}
