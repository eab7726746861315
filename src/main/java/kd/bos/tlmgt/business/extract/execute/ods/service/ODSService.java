/*
 * The word store of the scheme runs. batchSaveExtractEntity writes each extracted file of a scope
 * as one row with its words as entries; a file stored again replaces its earlier row of the same
 * scope and file code, and a stored file of the scope that the run neither stored, found unchanged
 * nor failed on is removed, unless the whole scope failed. queryFileVersion gives the stored file
 * versions of a scope, for incremental extraction, and queryApplyWord the stored words of a scope
 * that have a text in one language, for applying. A scope's rows are found by its seven fields; a
 * missing field is stored and matched as an empty string, and the word data type in lower case, as
 * the extract request passes it on.
 */
package kd.bos.tlmgt.business.extract.execute.ods.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.i18n.api.model.dto.apply.ApplyFileEntity;
import kd.bos.i18n.api.model.dto.apply.ApplyWordEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.tlmgt.business.extract.execute.dto.QueryApplyWordResult;
import kd.bos.tlmgt.business.extract.execute.ods.model.dto.OriginalExtractScopeResult;
import kd.bos.tlmgt.business.extract.execute.ods.model.entity.OriginalResourceEntity;
import kd.bos.tlmgt.business.extract.execute.ods.model.entity.OriginalWord;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 抽取源数据存储服务
 */
public class ODSService {

    private static final Log LOGGER = LogFactory.getLog(ODSService.class);

    /**
     * 源资源文件实体及其词条分录
     */
    private static final String ORIGINAL_RESOURCE = "tlmgt_original_resource";
    /**
     * The entry collection is addressed by this name when a row is built, and when rows are loaded
     * for applying; ORIGINAL_WORD is the type of each entry object.
     */
    private static final String WORDS = "words";
    private static final String ORIGINAL_WORD = "tlmgt_original_word";

    /**
     * 批量保存抽取的源数据
     *
     * @param results 各抽取范围的结果
     */
    public void batchSaveExtractEntity(List<OriginalExtractScopeResult> results) {
        // A null or empty list returns before any query, delete or save.
        if (CollectionUtils.isEmpty(results)) {
            return;
        }
        // Rows of all scopes are collected and saved in one call after every scope's delete, so a
        // later result of the same scope queries only the old rows and cannot delete rows saved by
        // this call.
        List<DynamicObject> rows = new ArrayList<>(16);
        for (OriginalExtractScopeResult result : results) {
            List<OriginalResourceEntity> resourceEntities = result.getOriginalResourceEntities();
            // The results' getters must not return null lists here: the entities, the unchanged
            // codes and the failed codes are all streamed or passed to removeAll.
            QFilter scopeFilter = scopeFilter(result.getResourceType(), result.getResourceFileType(), result.getDomainIdentifier(),
                    result.getModuleIdentifier(), result.getResourceIdentifier(), result.getWordType(), result.getWordDataType());
            // 本次存储的文件替换旧行；范围未整体失败时，本次未找到的文件（非无变更、非失败）一并移除
            Set<String> deleteFileCodes = resourceEntities.stream().map(OriginalResourceEntity::getFileCode).collect(Collectors.toSet());
            // A blank failed code marks the whole scope failed; then only the files stored now are
            // deleted. Example: stored A, B, C; run stores A, B unchanged, no failures: set
            // {A,B,C} minus {B} gives {A,C}, A is saved again and C is gone. With a blank failed
            // code the set stays {A}. An empty failed list passes this check.
            if (result.getFailFileCodes().stream().noneMatch(StringUtils::isBlank)) {
                // Only the file code of the scope's rows is read; their words are not loaded.
                for (DynamicObject dynamicFile : QueryServiceHelper.query(ORIGINAL_RESOURCE, "filecode", scopeFilter.toArray())) {
                    deleteFileCodes.add(dynamicFile.getString("filecode"));
                }
                deleteFileCodes.removeAll(result.getUnChangeFileCodes());
                deleteFileCodes.removeAll(result.getFailFileCodes());
            }
            // Skipped when the set is empty, for instance when a failed scope stored nothing.
            if (!deleteFileCodes.isEmpty()) {
                DeleteServiceHelper.delete(ORIGINAL_RESOURCE, scopeFilter.and(new QFilter("filecode", "in", deleteFileCodes)).toArray());
            }
            // Each file is written as a new row; its earlier row was removed above, not updated.
            for (OriginalResourceEntity resourceEntity : resourceEntities) {
                rows.add(toRow(resourceEntity));
            }
        }
        // When no scope had files, the deletes above still ran, but nothing is saved.
        if (rows.isEmpty()) {
            return;
        }
        SaveServiceHelper.save(rows.toArray(new DynamicObject[0]));
        LOGGER.info("ODSService_batchSaveExtractEntity, files:{}", rows.size());
    }

    /**
     * 查询范围内已存储文件的版本
     *
     * @param scope 执行范围
     * @return 文件编码 -> 文件版本
     */
    public Map<String, String> queryFileVersion(ExecuteScopeDTO scope) {
        // Returns file code to version in query order; if two rows share a code, the one read last
        // wins. A null result gives an empty map.
        DynamicObjectCollection dynamicFiles = QueryServiceHelper.query(ORIGINAL_RESOURCE, "filecode,fileversion", scopeFilter(scope).toArray());
        Map<String, String> fileVer = new LinkedHashMap<>(16);
        if (dynamicFiles == null) {
            return fileVer;
        }
        for (DynamicObject dynamicFile : dynamicFiles) {
            fileVer.put(dynamicFile.getString("filecode"), dynamicFile.getString("fileversion"));
        }
        return fileVer;
    }

    /**
     * 查询范围内在指定语言下有文本的已存储词条
     *
     * @param scope 执行范围，给定fileCodes时只取这些文件
     * @param lang  语言
     * @return 待应用的文件及其词条，没有词条的文件不加入
     */
    public QueryApplyWordResult queryApplyWord(ExecuteScopeDTO scope, String lang) {
        // The result takes the language and the scope's type, domain and module.
        QueryApplyWordResult result = new QueryApplyWordResult(lang, scope.getResourceType(), scope.getDomainIdentifier(), scope.getModuleIdentifier());
        QFilter filter = scopeFilter(scope);
        // A null or empty list means every file of the scope; the codes are not part of the
        // seven-field scope filter.
        if (CollectionUtils.isNotEmpty(scope.getFileCodes())) {
            filter.and(new QFilter("filecode", "in", scope.getFileCodes()));
        }
        // Whole rows are loaded with their entries, so the words of each file can be walked
        // through that file's collection.
        DynamicObject[] dynamicFiles = BusinessDataServiceHelper.load(ORIGINAL_RESOURCE, "id,filecode," + WORDS, filter.toArray());
        if (dynamicFiles == null) {
            return result;
        }
        for (DynamicObject dynamicFile : dynamicFiles) {
            List<ApplyWordEntity> applyWordEntities = new ArrayList<>(16);
            for (DynamicObject dynamicWord : dynamicFile.getDynamicObjectCollection(WORDS)) {
                // langtext holds a JSON object of language to text. Example:
                // {"zh_CN":"保存","en_US":"Save"} with lang "en_US" gives "Save"; with "ja_JP" the
                // word is skipped. Blank text is skipped, and text that does not parse as JSON
                // throws.
                String langText = dynamicWord.getString("langtext");
                JSONObject langTexts = StringUtils.isBlank(langText) ? null : JSON.parseObject(langText);
                String text = langTexts == null ? null : langTexts.getString(lang);
                if (StringUtils.isBlank(text)) {
                    continue;
                }
                ApplyWordEntity applyWordEntity = new ApplyWordEntity();
                applyWordEntity.setWordKey(dynamicWord.getString("wordkey"));
                applyWordEntity.setLang(lang);
                applyWordEntity.setLangText(text);
                applyWordEntities.add(applyWordEntity);
            }
            // A file with no word left is not added, so a scope whose files lack the language
            // returns no files and the apply pre-processor drops it.
            if (applyWordEntities.isEmpty()) {
                continue;
            }
            ApplyFileEntity applyFileEntity = new ApplyFileEntity();
            applyFileEntity.setFileCode(dynamicFile.getString("filecode"));
            applyFileEntity.setApplyWordEntities(applyWordEntities);
            result.addApplyFileEntity(applyFileEntity);
        }
        return result;
    }

    /**
     * The scope fields go through the same normalizing as scopeFilter, so the row can be found
     * again; the scheme id, execute number and file fields are stored as given, null included.
     */
    private static DynamicObject toRow(OriginalResourceEntity resourceEntity) {
        DynamicObject row = BusinessDataServiceHelper.newDynamicObject(ORIGINAL_RESOURCE);
        row.set("schemeid", resourceEntity.getSchemeId());
        row.set("executeno", resourceEntity.getExecuteNo());
        row.set("resourcetype", keyValue(resourceEntity.getResourceType()));
        row.set("resourcefiletype", keyValue(resourceEntity.getResourceFileType()));
        row.set("domainidentifier", keyValue(resourceEntity.getDomainIdentifier()));
        row.set("moduleidentifier", keyValue(resourceEntity.getModuleIdentifier()));
        row.set("resourceidentifier", keyValue(resourceEntity.getResourceIdentifier()));
        row.set("wordtype", keyValue(resourceEntity.getWordType()));
        row.set("worddatatype", wordDataTypeValue(resourceEntity.getWordDataType()));
        row.set("filecode", resourceEntity.getFileCode());
        // A null name map leaves the LocaleString empty.
        LocaleString fileName = new LocaleString();
        if (resourceEntity.getFileName() != null) {
            fileName.putAll(resourceEntity.getFileName());
        }
        row.set("filename", fileName);
        row.set("fileattr", resourceEntity.getFileAttr());
        row.set("fileinherit", resourceEntity.getFileInherit());
        row.set("filedependence", resourceEntity.getFileDependence());
        row.set("fileisv", resourceEntity.getFileIsv());
        row.set("fileversion", resourceEntity.getFileVersion());
        // The entries are added to the new row's own collection; a null word list gives a row with
        // none.
        DynamicObjectCollection dynamicWords = row.getDynamicObjectCollection(WORDS);
        if (resourceEntity.getOriginalWords() != null) {
            for (OriginalWord originalWord : resourceEntity.getOriginalWords()) {
                // Each entry stores the word's own scheme id, not the file's.
                DynamicObject dynamicWord = new DynamicObject(ORIGINAL_WORD);
                dynamicWord.set("wordkey", originalWord.getWordKey());
                dynamicWord.set("langtext", originalWord.getLangText());
                dynamicWord.set("itemtype", originalWord.getItemType());
                dynamicWord.set("status", originalWord.getStatus());
                dynamicWord.set("schemeid", originalWord.getSchemeId());
                dynamicWords.add(dynamicWord);
            }
        }
        return row;
    }

    /**
     * The scope's file codes are not included; queryApplyWord adds them as a separate condition.
     */
    private static QFilter scopeFilter(ExecuteScopeDTO scope) {
        return scopeFilter(scope.getResourceType(), scope.getResourceFileType(), scope.getDomainIdentifier(), scope.getModuleIdentifier(),
                scope.getResourceIdentifier(), scope.getWordType(), scope.getWordDataType());
    }

    /**
     * Seven equality conditions joined with and; stored values are normalized the same way.
     * Example: a null domain becomes "" and matches rows saved with null or "", and the word data
     * type "Json" becomes "json".
     */
    private static QFilter scopeFilter(String resourceType, String resourceFileType, String domainIdentifier, String moduleIdentifier,
                                       String resourceIdentifier, String wordType, String wordDataType) {
        return new QFilter("resourcetype", "=", keyValue(resourceType))
                .and(new QFilter("resourcefiletype", "=", keyValue(resourceFileType)))
                .and(new QFilter("domainidentifier", "=", keyValue(domainIdentifier)))
                .and(new QFilter("moduleidentifier", "=", keyValue(moduleIdentifier)))
                .and(new QFilter("resourceidentifier", "=", keyValue(resourceIdentifier)))
                .and(new QFilter("wordtype", "=", keyValue(wordType)))
                .and(new QFilter("worddatatype", "=", wordDataTypeValue(wordDataType)));
    }

    /**
     * Only null is changed, to ""; no trimming, so " " stays " " and does not match "".
     */
    private static String keyValue(String value) {
        return StringUtils.defaultString(value);
    }

    /**
     * Locale.ROOT keeps the lower-casing the same under any default locale, for example where a
     * Turkish default would change how "I" is lowered.
     */
    private static String wordDataTypeValue(String wordDataType) {
        return keyValue(wordDataType).toLowerCase(Locale.ROOT);
    }

}
