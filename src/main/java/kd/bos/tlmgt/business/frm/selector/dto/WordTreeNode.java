/*
 * A node of the word-type tree the processor selector builds: the word type's id, its parent's id,
 * its data (the word type number) and its children.
 */
package kd.bos.tlmgt.business.frm.selector.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 词条类型树节点
 */
public class WordTreeNode {

    private final Long id;
    private final Long parentId;
    private final Object data;
    private final List<WordTreeNode> children = new ArrayList<>();

    public WordTreeNode(Long id, Long parentId, Object data) {
        this.id = id;
        this.parentId = parentId;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public Long getParentId() {
        return parentId;
    }

    public Object getData() {
        return data;
    }

    public List<WordTreeNode> getChildren() {
        return children;
    }

    public void addChild(WordTreeNode child) {
        children.add(child);
    }
}
